/*
 * Calls the alipayService plugin's pay with an order string from a container opened on the home,
 * and awaits the answer. The plugin must answer result 0 and carry the payment's resultStatus in
 * content.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDAlipayServiceJobTest {

    @Test
    public void payEndsNotPaid() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);

        JSONObject answer = PageCall.json(new PageCall(container, "alipayService", "pay", "[\"order=2&sign=s\"]").await(host, 10000));
        // result 0 is the plugin's own outcome, and the payment's status is kept separately inside
        // content.
        assertEquals(0, answer.getInt("result"));
        assertEquals("4000", answer.getJSONObject("content").getString("resultStatus"));   // the Alipay stand-in: not paid
    }
}
