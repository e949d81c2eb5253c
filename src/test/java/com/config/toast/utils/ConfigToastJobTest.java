/*
 * Checks that, after the home starts, the program fetches the server's toast rules from
 * LocalBackend. It asks for an index naming version 7, then the rules file for that version.
 * MyConfigToastUtil then shows a custom toast for an answer that matches. The rule matches the
 * host order.example, the method /pay/submit and an errCode of 12. A plain message is shown as an
 * ordinary toast text.
 */
package com.config.toast.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.utils.MyConfigToastUtil;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigToastJobTest {

    @Test
    public void theStartLoadsTheServersErrorRulesAndAScreenShowsTheMatchingToast() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/CRM/kfcad/ecmgt/index.json", "{\"version\":\"7\",\"bundles\":[\"KFC_Native\"]}");
            backend.answer("/CRM/kfcad/ecmgt/_7.json", "{\"projects\":[{\"hostReg\":\"order.example\",\"shortName\":\"ord\","
                    + "\"methodRules\":[{\"methodReg\":\"/pay/submit\",\"rules\":[{\"errPos\":\"errCode\",\"errReg\":\"12\","
                    + "\"thirdShort\":\"pay\",\"code\":\"12\",\"title\":\"Payment failed\",\"action\":{\"type\":1}}]}]}]}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            String url = "https://order.example/pay/submit";
            String answer = "{\"code\":200,\"errCode\":\"12\",\"errData\":\"A12-x\"}";
            // the rules come by two requests after the start
            host.waitFor(() -> ConfigToastUtil.valid(url, answer, null) != null, 10000);
            assertTrue(backend.request("/CRM/kfcad/ecmgt/index.json?timestamp=") != null);

            // a screen hands the server's answer to the toast rules, as the log-in screens do
            MyConfigToastUtil.showToast(home, url, answer);
            // The matched rule's toast carries its own view, read through ShadowToast.
            View shown = ShadowToast.getLatestToast().getView();
            assertEquals("Payment failed", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
            // Worked example: shortName ord, thirdShort pay and code 12 are joined with the part
            // of errData A12-x before the dash, giving ord_pay_12_A12.
            assertEquals("ord_pay_12_A12", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
            // a screen's own message, as the log-in screen's for an empty phone
            MyConfigToastUtil.showToast(home, "Enter your phone");
            // A message passed without a URL and answer appears as the toast's text.
            assertEquals("Enter your phone", ShadowToast.getTextOfLatestToast());
        }
    }
}
