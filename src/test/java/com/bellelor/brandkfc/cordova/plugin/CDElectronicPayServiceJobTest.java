/*
 * Checks the electronicPayService plugin when no wallet app is present. isInstalled answers false,
 * and pay shows a prompt offering the download on the container's screen instead of answering the
 * page.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDElectronicPayServiceJobTest {

    @Test
    public void withoutTheWalletPayOffersItsDownload() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);

        assertEquals("status 1: false\n", ProgramHost.callCordova(container, "electronicPayService", "isInstalled", "[]"));
        // tranType, tranCode, orderNo, amount
        PageCall pay = new PageCall(container, "electronicPayService", "pay", "[\"01\",\"P1\",\"N9\",\"10.00\"]");
        // runUntil with no target only lets the prompt appear, and the empty answer below shows
        // that pay is still pending.
        host.runUntil(null, 300);
        assertTrue(ProgramHost.screen(container).contains("暂未安装电子钱包，是否前往下载？"));
        assertEquals("", pay.answer.toString());
    }
}
