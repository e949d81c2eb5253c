// Stand-in for the JPush push SDK (JPushInterface): there is no push service, so the device never gets a
// registration id ("" = not registered) and setting alias and tags reports failure.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    /** The code handed to TagAliasCallback: the push service is not there. */
    private static final int NOT_REGISTERED = -1;

    public static void init(Context context) {
        Log.i(TAG, "init: no push service");
    }

    public static void onResume(Context activity) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(NOT_REGISTERED, alias, tags);
        }
    }
}
