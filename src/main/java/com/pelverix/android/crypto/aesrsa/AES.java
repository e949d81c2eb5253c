/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode. Both directions build their cipher in one
 * helper, so the same key and iv text always derive identical key and IV bytes.
 */
package com.pelverix.android.crypto.aesrsa;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding。密钥为 key 文本 UTF-8 的 SHA-256（AES-256），IV 为 iv 文本 UTF-8 的 MD5，
 * 所以任意长度的 key / iv 文本都可用。密文以 Base64（不换行）表示。
 */
public class AES {

    public static String encryptCBC(String plainText, String key, String iv) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptCBC(String cipherText, String key, String iv) throws Exception {
        // With a wrong key, a wrong iv or altered text, the padding check usually fails and
        // doFinal throws.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(out, "UTF-8");
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        // SHA-256 yields 32 bytes, selecting AES-256; MD5 yields exactly the 16-byte block size
        // that CBC needs for its IV.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        byte[] ivBytes = MessageDigest.getInstance("MD5").digest(iv.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
        return cipher;
    }
}
