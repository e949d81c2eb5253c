/*
 * Checks WXService when the client app isn't installed. isInstalled answers false. pay, given a
 * pay id and signing fields as JSON text, settles with code -1 and a message instead of a result.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXServiceJobTest {

    @Test
    public void weChatIsNotInstalledAndAWeChatPayIsRefused() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            WXService wx = rn.module(WXService.class);

            RnPage.Answer installed = new RnPage.Answer();
            wx.isInstalled(installed);
            assertEquals(false, installed.value);

            WritableMap pay = Arguments.createMap();
            pay.putString("payId", "wx-prepay-1");
            pay.putString("encryptedInfo", "{\"partnerId\":\"p\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
            RnPage.Answer paid = new RnPage.Answer();
            wx.pay(pay, paid);
            // pay may settle later, so the test waits up to ten seconds; the return value of await
            // is ignored, and code and message are read from the Answer.
            paid.await(10000);
            assertEquals("-1", paid.code);
            assertNotNull(paid.message);
        }
    }
}
