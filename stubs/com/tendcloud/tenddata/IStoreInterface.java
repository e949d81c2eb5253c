// Stand-in for the TalkingData analytics SDK: the storage that the app hands to TCAgent.init, so the
// SDK keeps its own values (its device id) where the app wants them.
package com.tendcloud.tenddata;

import android.content.Context;

public interface IStoreInterface {
    boolean putString(Context context, String key, String value);

    String getString(Context context, String key);

    boolean removeString(Context context, String key);
}
