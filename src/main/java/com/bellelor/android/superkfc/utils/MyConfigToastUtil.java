/*
 * Forwards toast requests to ConfigToastUtil: two overloads pass a request URL with a result
 * string or string array unchanged, and the message-only overload wraps the text in a ToastMessage
 * with a null flag and swallows any Throwable it raises.
 */
package com.bellelor.android.superkfc.utils;

import android.content.Context;

import com.config.toast.utils.ConfigToastUtil;
import com.config.toast.utils.ToastMessage;

public class MyConfigToastUtil {
    public static void showToast(Context context, String requestUrl, String requestResult) {
        ConfigToastUtil.showToast(context, requestUrl, requestResult);
    }

    public static void showToast(Context context, String requestUrl, String[] requestResult) {
        ConfigToastUtil.showToast(context, requestUrl, requestResult);
    }

    public static void showToast(Context context, String message) {
        try {
            ToastMessage msg = new ToastMessage();
            msg.setMessage(message);
            msg.setFlag(null);
            ConfigToastUtil.showToast(context, msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
