package com.bellelor.android.sdstorage;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Strings kept on the shared external storage, so they outlive a reinstall of the app: one file
 * per module in the folder named by initExternalStorageName (the app's package until then),
 * values encrypted with AES under a key made from the app's package and the module.
 * Writes that fail (no storage, no permission) report false; reads of a missing value give null.
 */
public class ExternalStorageManager {
    private static ExternalStorageManager instance;
    private String storageName;

    public static synchronized ExternalStorageManager getInstance() {
        if (instance == null) {
            instance = new ExternalStorageManager();
        }
        return instance;
    }

    /** Names the folder on the external storage that holds the files. */
    public synchronized void initExternalStorageName(String storageName) {
        this.storageName = storageName;
    }

    public synchronized boolean putEncryptString(Context context, String module, String key, String value) {
        try {
            Properties props = load(context, module);
            props.setProperty(key, encrypt(context, module, value));
            return save(context, module, props);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized String getDecryptString(Context context, String module, String key) {
        try {
            String stored = load(context, module).getProperty(key);
            return stored == null ? null : decrypt(context, module, stored);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(Context context, String module, String key) {
        Properties props = load(context, module);
        if (props.remove(key) == null) {
            return false;
        }
        return save(context, module, props);
    }

    private File file(Context context, String module) {
        String dir = storageName != null ? storageName : context.getPackageName();
        return new File(new File(Environment.getExternalStorageDirectory(), dir), module + ".properties");
    }

    private Properties load(Context context, String module) {
        Properties props = new Properties();
        File f = file(context, module);
        if (f.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(f);
                props.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(in);
            }
        }
        return props;
    }

    private boolean save(Context context, String module, Properties props) {
        File f = file(context, module);
        OutputStream out = null;
        try {
            f.getParentFile().mkdirs();
            out = new FileOutputStream(f);
            props.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static SecretKeySpec key(Context context, String module) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + "/" + module).getBytes("UTF-8"));
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, 16);
        return new SecretKeySpec(key, "AES");
    }

    /** Base64 of a random 16-byte IV followed by the AES/CBC cipher text. */
    private static String encrypt(Context context, String module, String value) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context, module), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(value.getBytes("UTF-8"));
        byte[] all = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(body, 0, all, iv.length, body.length);
        return Base64.encodeToString(all, Base64.NO_WRAP);
    }

    private static String decrypt(Context context, String module, String stored) throws Exception {
        byte[] all = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(context, module), new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
    }
}
