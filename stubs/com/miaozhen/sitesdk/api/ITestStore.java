// Stand-in for the Miaozhen ad-monitoring SDK: the storage that the app hands to the SDK for its values.
package com.miaozhen.sitesdk.api;

import android.content.Context;

public interface ITestStore {
    boolean putString(Context context, String key, String value);

    String getString(Context context, String key);

    boolean removeString(Context context, String key);
}
