// Stand-in for the iFlytek speech SDK: its engine is a native Android library that is not here, so no
// speech utility can be made (null, as when the engine fails to start).
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        Log.i("SpeechUtility", "no speech engine: " + params);
        return null;
    }
}
