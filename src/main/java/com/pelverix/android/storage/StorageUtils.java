/*
 * Stores and reads string entries in a private SharedPreferences file, passing both the entry name
 * and the value through AES.encryptCBC with fixed key and IV arguments before writing. Both
 * methods print and swallow any exception.
 */
package com.pelverix.android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelverix.android.crypto.aesrsa.AES;

/**
 * SharePreferences 存取操作
 */
public class StorageUtils {

    /**
     * Writes synchronously with commit. An empty key or value is stored as given, without
     * encryption, and any failure is only printed.
     */
    public static void putEncryptString(Context context, String diskName, String key, String value) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(diskName, Context.MODE_PRIVATE
                    | Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (!TextUtils.isEmpty(key)) {
                key = AES.encryptCBC(key, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
            }
            if (!TextUtils.isEmpty(value)) {
                value = AES.encryptCBC(value, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
            }
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the entry by encrypting the requested key with the same arguments the writer used, so
     * a name only matches if it was stored through putEncryptString. Returns null when the entry
     * is absent or decryption throws.
     */
    public static String getDecryptString(Context context, String diskName, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(diskName,
                    Context.MODE_PRIVATE | Context.MODE_PRIVATE);
            if (!TextUtils.isEmpty(key)) {
                key = AES.encryptCBC(key, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
            }
            String value = sharedPreferences.getString(key, null);
            if (value != null) {
                value = AES.decryptCBC(value, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
