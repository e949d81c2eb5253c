/*
 * Static accessors for the application context, taken from Env, and for fixed build constants.
 */
package com.prirovio.ttsdk;

import android.content.Context;

import com.prirovio.common.env.Env;

public class Runtime {

    public static Context getContext(){
        return Env.getApplicationContext();
    }

    public static String getVersion() {
        return "1.3.1.1";
    }

    public static String getBuildType() {
        return "release";
    }

    public static String getFlavor() {
        return "tL";
    }

    public static int getVersionCode() {
        return 1311;
    }
}
