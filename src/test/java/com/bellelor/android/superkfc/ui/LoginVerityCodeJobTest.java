/*
 * Tests the SMS-code login screen against a local backend in two runs. In the first, the code is
 * sent, the login succeeds, and the home then shows the nickname and the K gold. In the second,
 * the code request demands a captcha and the login reports the phone as unregistered. Because the
 * send-code link's last-tap time survives between tests, each test zeroes it by reflection before
 * tapping. After login, the home checks the token's validity, then fetches the gold balance and
 * caches it under a key that contains the phone.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.storage.SmartStorageManager;

import host.LocalBackend;
import host.ProgramHost;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginVerityCodeJobTest {

    /** As in a new process, no earlier tap on the send-code link (its 1 s guard is static, kept from an earlier test). */
    static void noTapBefore() throws Exception {
        // setAccessible lets the reflective write reach the field whatever its declared access.
        Field last = LoginVerityCodeActivity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so null stands for the target object. With zero as the last tap
        // time, any current time is more than a second later and the next tap passes the guard.
        last.setLong(null, 0L);
    }

    @Test
    public void smsCodeLogInStoresTheUserAndReturnsHome() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/smscode", "{\"errCode\":0,\"data\":{\"sent\":true}}");
            backend.answer("/api/user/smsLogin", "{\"errCode\":0,\"data\":{\"phone\":\"13800138000\","
                    + "\"token\":\"tk1\",\"nickname\":\"Ann\",\"su\":{\"userCode\":\"U1\"}}}");
            backend.answer("/api/user/token/valid", "{\"errCode\":0}");
            backend.answer("/api/vgold/gold", "{\"errCode\":0,\"data\":{\"valid\":321}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            home.findViewById(R.id.homev6_view_me_tv2).performClick();
            Activity login = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
            assertEquals(LoginVerityCodeActivity.class, login.getClass());

            ((EditText) login.findViewById(R.id.login_verify_hpone_et1)).setText("13800138000");
            noTapBefore();
            login.findViewById(R.id.regist_step3_tv_11).performClick();
            // The label starting with 重新发送( ("resend") is the countdown that follows the code
            // request, so both conditions together mean the code was asked for and the screen
            // reacted.
            host.waitFor(() -> backend.request("/api/smscode") != null
                    && ((TextView) login.findViewById(R.id.regist_step3_tv_12)).getText().toString().startsWith("重新发送("), 10000);
            assertTrue(new JSONObject(backend.request("/api/smscode").body).toString().contains("13800138000"));
            assertTrue(((TextView) login.findViewById(R.id.regist_step3_tv_12)).getText().toString().startsWith("重新发送("));

            ((EditText) login.findViewById(R.id.login_restpsd_et2)).setText("123456");
            login.findViewById(R.id.login_phone_auth_img).performClick();
            login.findViewById(R.id.login_verify2_bt1).performClick();
            // Login is complete when the screen is finishing, the home is current again, and its
            // me entry shows the nickname Ann from the smsLogin answer.
            host.waitFor(() -> login.isFinishing() && host.current() == home
                    && "Ann".equals(((TextView) home.findViewById(R.id.homev6_view_me_tv2)).getText().toString()), 10000);

            JSONObject sent = new JSONObject(backend.request("/api/user/smsLogin").body);
            assertEquals("13800138000", sent.getString("phone"));
            assertEquals("123456", sent.getString("smsCode"));
            UserLogin user = LoginManager.getInstance().geUserLogin(home);
            assertNotNull(user);
            assertEquals("tk1", user.getToken());
            assertTrue(login.isFinishing());
            assertEquals(home, host.current());
            assertEquals("Ann", ((TextView) home.findViewById(R.id.homev6_view_me_tv2)).getText().toString());

            // back home with no restart, the header checks the token, then asks for the K gold and shows it
            TextView kGold = (TextView) home.findViewById(R.id.homev6_view_me_tv7);
            // The gold value 321 from the vgold answer arrives only after the token check, so it
            // is waited for separately from the login.
            host.waitFor(() -> "321".equals(kGold.getText().toString()), 10000);
            assertEquals("321", kGold.getText().toString());
            assertTrue(backend.request("/api/user/token/valid").body.contains("tk1"));
            // The cache key ends with the logged-in phone, so each user's balance is kept under
            // its own key.
            assertTrue(SmartStorageManager.getProperty("KEY_K_GOLD_13800138000", home).contains("321"));
        }
    }

    @Test
    public void aCaptchaDemandStartsTheCaptchaAndAnUnknownPhoneNeedsTheTermsTicked() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // errCode 5910060 is the answer that turns the code request into a captcha start;
            // errData is itself a JSON string nested inside the body.
            backend.answer("/api/smscode", "{\"errCode\":5910060,\"errMsg\":\"captcha\",\"errData\":\"{\\\"data\\\":\\\"ev-9\\\"}\"}");
            backend.answer("/api/svc/startCaptcha", "{\"challenge\":\"c1\",\"gt\":\"g1\",\"data\":{\"userid\":\"u1\",\"gtServerStatus\":1}}");
            // errCode 400009 makes the login report the phone as unregistered, which brings up the
            // tips dialog below.
            backend.answer("/api/user/smsLogin", "{\"errCode\":400009,\"errMsg\":\"not registered\"}");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000).findViewById(R.id.homev6_view_me_tv2).performClick();
            Activity login = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
            ((EditText) login.findViewById(R.id.login_verify_hpone_et1)).setText("13800138001");
            noTapBefore();
            login.findViewById(R.id.regist_step3_tv_11).performClick();
            host.waitFor(() -> backend.request("/api/svc/startCaptcha") != null, 10000);
            // Running 1.5 s more gives the captcha start time to finish, and any code request time
            // to go out, before the checks.
            host.runUntil(null, 1500);

            // the captcha starts with rt 1; its SDK stand-in cannot reach its server, so no code is sent
            assertTrue(backend.request("/api/svc/startCaptcha").path.contains("rt=1"));
            assertNull(backend.request("/api/svc/to/smscode"));
            // The send link staying visible means the screen is still ready for another tap after
            // the failed captcha.
            assertEquals(View.VISIBLE, login.findViewById(R.id.regist_step3_tv_11).getVisibility());

            ((EditText) login.findViewById(R.id.login_restpsd_et2)).setText("123");
            login.findViewById(R.id.login_phone_auth_img).performClick();
            login.findViewById(R.id.login_verify2_bt1).performClick();
            host.waitFor(() -> ProgramHost.dialog(CommonLoginTipsDialog.class) != null, 10000);
            Dialog tips = ProgramHost.dialog(CommonLoginTipsDialog.class);
            assertTrue(tips instanceof CommonLoginTipsDialog && tips.isShowing());
            // The dialog's second button leaves the dialog showing and the login screen current,
            // so only the close image dismisses it.
            tips.findViewById(R.id.login_dialog_bt2).performClick();
            host.runUntil(null, 500);
            assertTrue(tips.isShowing());
            assertEquals(login, host.current());
            tips.findViewById(R.id.common_close_img).performClick();
            assertFalse(tips.isShowing());
        }
    }
}
