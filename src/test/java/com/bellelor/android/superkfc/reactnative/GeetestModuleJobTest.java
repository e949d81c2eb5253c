/*
 * Robolectric tests of GeetestModule.JYSMSSend on a page opened with openOld. One checks that the
 * phone number is POSTed to /api/smscode and that the server's raw body is resolved unchanged. The
 * other checks that, with no answer set up, the promise still settles and the busy dialog is gone.
 */
package com.bellelor.android.superkfc.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;

import com.pelverix.popupad.ui.PopupProgressDialog;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeetestModuleJobTest {

    @Test
    public void anOlderPageSendsTheSmsCodeAndGetsTheServerAnswer() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.openOld("{\"pageName\":\"Login\"}");
            String sent = "{\"errCode\":0,\"data\":{\"interval\":60}}";
            rn.backend.answer("/api/smscode", sent);
            RnPage.Answer answer = new RnPage.Answer();

            rn.module(GeetestModule.class).JYSMSSend("13800000001", answer);

            // The promise carries the exact response string, not a parsed object.
            assertEquals(sent, answer.await(10000).value);
            LocalBackend.Request request = rn.backend.request("/api/smscode");
            assertEquals("POST", request.method);
            assertTrue(request.body, request.body.contains("13800000001"));
        }
    }

    @Test
    public void aFailedSmsRequestClosesTheBusyDialogAndSettlesThePromise() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.openOld("{\"pageName\":\"Login\"}");
            RnPage.Answer answer = new RnPage.Answer();

            // No answer is registered for /api/smscode in this test, unlike the one above.
            rn.module(GeetestModule.class).JYSMSSend("13800000001", answer);

            assertTrue(answer.await(10000).settled);
            RnPage.idle(500);
            assertNull(ProgramHost.dialog(PopupProgressDialog.class));
        }
    }
}
