package com.bellelor.android.superkfc.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The password encoding the log-in, registration and password-reset requests send: the UTF-8
 * bytes of the password, DES encrypted (ECB, PKCS5 padding) with KEY, as Base64 without line
 * breaks. The tree does not hold the app's key: KEY is a placeholder, so a real server could not
 * read these passwords.
 */
public class DesUtil {

    private static final byte[] KEY = "Pwd#Des8".getBytes(StandardCharsets.US_ASCII);

    /**
     * Returns null for a null password or when the cipher fails.
     */
    public static String encrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(KEY)));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
