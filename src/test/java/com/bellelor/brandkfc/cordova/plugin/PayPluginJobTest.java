/*
 * Runs the yum.pay plugin in the container opened from home: securepay answers at once that it is
 * installed, then alipay's later answer is awaited for up to ten seconds. Its content is read as
 * an unpaid result, with resultStatus "4000" and an empty result.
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
public class PayPluginJobTest {

    @Test
    public void securepayThenAlipayEndsNotPaid() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);

        assertEquals("status 1: {\"result\":0,\"message\":\"\",\"content\":{\"isInstalled\":true}}\n",
                ProgramHost.callCordova(container, "yum.pay", "securepay", "[]"));
        // payData is an order string of key=value pairs joined by &, passed inside an object.
        String answer = new PageCall(container, "yum.pay", "alipay", "[{\"payData\":\"order=1&sign=s\"}]").await(host, 10000);
        JSONObject paid = PageCall.json(answer).getJSONObject("content");
        assertEquals("4000", paid.getString("resultStatus"));   // the Alipay stand-in: not paid
        assertEquals("", paid.getString("result"));
    }
}
