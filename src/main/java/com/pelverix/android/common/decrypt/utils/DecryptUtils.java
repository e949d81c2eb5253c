package com.pelverix.android.common.decrypt.utils;

/**
 * The code keeps some of its own keys (the WeChat app id and secret) only in encrypted form and reads them
 * through here. This build holds no decoder: every string gives back "", so the features that need those
 * keys are not usable.
 */
public class DecryptUtils {

    public static String getDecryptStr(String encrypted) {
        return "";
    }
}
