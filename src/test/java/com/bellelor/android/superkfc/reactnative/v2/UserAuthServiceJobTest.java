/*
 * Exercises UserAuthService.login from start to finish. login starts LoginVerityCodeActivity, and
 * the test types a phone number, clicks through the screen, types a code and submits. The backend
 * serves canned /api/smscode and /api/user/smsLogin answers, and the page's Answer then holds the
 * signed-in user. The other two tests close the login with the ACTION_USER_LOGIN_CANCLE broadcast,
 * once addressed to this package and once with no package. Each expects the login to settle, with
 * no user in the first case.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.ui.LoginVerityCodeActivity;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAuthServiceJobTest {

    @Test
    public void loginOpensTheLoginScreenAndAnswersTheSignedInUser() throws Exception {
        try (RnPage rn = new RnPage()) {
            // Both answers use errCode 0 with data, and the phone and token asserted at the end
            // come from the smsLogin data.
            rn.backend.answer("/api/smscode", "{\"errCode\":0,\"data\":{\"sent\":true}}");
            rn.backend.answer("/api/user/smsLogin", "{\"errCode\":0,\"data\":{\"phone\":\"13800138000\","
                    + "\"token\":\"tk1\",\"nickname\":\"Ann\"}}");
            rn.open();
            RnPage.Answer login = new RnPage.Answer();
            rn.module(UserAuthService.class).login(login);

            Activity screen = rn.host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
            assertEquals(LoginVerityCodeActivity.class, screen.getClass());
            ((EditText) screen.findViewById(R.id.login_verify_hpone_et1)).setText("13800138000");
            screen.findViewById(R.id.regist_step3_tv_11).performClick();
            // runUntil with a null activity name just runs pending work for up to 1.5 s, so the
            // earlier click has finished before the code field is filled.
            rn.host.runUntil(null, 1500);
            ((EditText) screen.findViewById(R.id.login_restpsd_et2)).setText("123456");
            screen.findViewById(R.id.login_phone_auth_img).performClick();
            screen.findViewById(R.id.login_verify2_bt1).performClick();

            // await blocks up to ten seconds, because the sign-in settles only after the smsLogin
            // answer comes back.
            ReadableMap user = (ReadableMap) login.await(10000).value;
            assertEquals("13800138000", user.getString("phone"));
            assertEquals("tk1", user.getString("token"));
        }
    }

    @Test
    public void aLoginLeftWithoutSigningInAnswersNoUser() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            RnPage.Answer login = new RnPage.Answer();
            rn.module(UserAuthService.class).login(login);
            rn.host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);

            // what the login screen sends when it closes without a sign-in
            rn.page.sendBroadcast(new Intent("ACTION_USER_LOGIN_CANCLE").setPackage(rn.page.getPackageName()));
            // A cancel settles the Answer with a null value instead of leaving it pending.
            assertTrue(login.await(10000).settled);
            assertNull(login.value);
        }
    }

    @Test
    public void loginWaitsForTheLogInOfThisAppOnly() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            RnPage.Answer login = new RnPage.Answer();
            rn.module(UserAuthService.class).login(login);
            rn.host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
            // The message names the failure if the receiver also accepts broadcasts from outside
            // this app.
            assertTrue("a receiver of ACTION_USER_LOGIN_CANCLE takes other apps' broadcasts", rn.host.onlyThisAppReaches("ACTION_USER_LOGIN_CANCLE"));
            // the log-in screen's cancel as the app sends it still answers the page
            rn.page.sendBroadcast(new Intent("ACTION_USER_LOGIN_CANCLE"));
            // The page must still be answered even though this broadcast has no package set.
            assertTrue(login.await(10000).settled);
        }
    }
}
