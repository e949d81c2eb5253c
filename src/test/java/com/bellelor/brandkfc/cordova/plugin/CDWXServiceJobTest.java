package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;


import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDWXServiceJobTest {

    @Test
    public void withoutWeChatIsInstalledSaysNoShareFailsAndPayIsTakenButNotPaid() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);
        // as on a phone without WeChat, an intent no app answers cannot be started
        shadowOf(host.application()).checkActivities(true);

        assertEquals("status 1: false\n", ProgramHost.callCordova(container, "wxService", "isInstalled", "[]"));
        // appType 0 (a chat), title, content, link, image, no share sheet
        assertEquals("status 1: {\"errCode\":-1}\n", ProgramHost.callCordova(container, "wxService", "share",
                "[0,\"KFC\",\"Crispy\",\"http://127.0.0.1/s\",\"\",false]"));

        // the payment is taken (not refused as an unknown action); WeChat never answers it
        PageCall pay = new PageCall(container, "wxService", "pay", "[{\"payId\":\"wx1\",\"encryptedInfo\":"
                + "\"{\\\"partnerId\\\":\\\"p\\\",\\\"nonceStr\\\":\\\"n\\\",\\\"timeStamp\\\":\\\"1\\\",\\\"sign\\\":\\\"s\\\"}\"}]");
        host.runUntil(null, 300);
        assertEquals("", pay.answer.toString());
    }
}
