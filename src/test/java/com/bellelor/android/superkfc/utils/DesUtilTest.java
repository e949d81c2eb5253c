package com.bellelor.android.superkfc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The log-in requests send the password as Base64 of its DES (ECB, PKCS5) encryption with the
 * app's key; the server decodes it the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DesUtilTest {

    @Test
    public void passwordIsDesEncryptedWithTheAppKeyAsBase64() throws Exception {
        String encoded = DesUtil.encrypt("Abc12345密码");
        assertNotEquals("Abc12345密码", encoded);

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("Pwd#Des8".getBytes(StandardCharsets.US_ASCII))));
        byte[] decoded = cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP));
        assertEquals("Abc12345密码", new String(decoded, StandardCharsets.UTF_8));
    }
}
