package com.bellelor.android.cityselected;

import com.google.gson.Gson;

/**
 * Gson helpers of the city picker.
 */
public class GsonTools {

    /**
     * Maps a JSON text onto a bean of the given class; null when the text is empty or not valid
     * for that class.
     */
    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        if (gsonString == null || gsonString.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(gsonString, cls);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
