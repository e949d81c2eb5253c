/*
 * Walks the forgotten-password path from the home's me entry through the SMS-code, password, reset
 * and set-new screens. A local backend answers the code, the reset and the token lookup. The phone
 * typed on the password screen is carried forward, and the reset request gets the code and the
 * DES-encrypted new password. The token it returns is then exchanged for the user's login, after
 * which all three login screens close. The second test checks that the reset screen's login
 * receiver takes only this app's broadcast yet still closes on the app's own.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.DesUtil;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginForgetPwdJobTest {

    @Test
    public void resetPasswordWithTheSmsCodeLogsInWithTheNewToken() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/smscode", "{\"errCode\":0,\"data\":{\"sent\":true}}");
            backend.answer("/api/user/resetpwd2", "{\"errCode\":0,\"data\":{\"token\":\"reset-tk\"}}");
            // The token lookup returns tk3, which differs from the reset's reset-tk, so the final
            // token check shows that the stored login came from this lookup.
            backend.answer("/api/user/token", "{\"errCode\":0,\"data\":{\"phone\":\"13700137000\","
                    + "\"token\":\"tk3\",\"nickname\":\"Cy\"}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            home.findViewById(R.id.homev6_view_me_tv2).performClick();
            host.runUntil(LoginVerityCodeActivity.class.getName(), 10000)
                    .findViewById(R.id.login_verify_regist_select_tv01).performClick();
            Activity pwdLogin = host.runUntil(LoginVerityPwdActivity.class.getName(), 10000);
            ((EditText) pwdLogin.findViewById(R.id.login_verify_hpone_et1)).setText("13700137000");
            pwdLogin.findViewById(R.id.login_forgetpwd_tv).performClick();

            // the phone comes along and the code is sent to it at once
            Activity forget = host.runUntil(LoginForgetPwdActivity.class.getName(), 10000);
            host.waitFor(() -> backend.request("/api/smscode") != null, 10000);
            assertEquals("13700137000", new JSONObject(backend.request("/api/smscode").body).getString("phone"));
            ((EditText) forget.findViewById(R.id.login_restpsd_et2)).setText("5555");
            forget.findViewById(R.id.login_verify2_bt1).performClick();

            Activity setNew = host.runUntil(LoginForgetPwdSetNewActivity.class.getName(), 10000);
            // The phone 13700137000 is shown with its middle four digits replaced by asterisks, as
            // 137****7000, inside the set-new prompt.
            assertEquals("为137****7000设置新的登录密码",
                    ((TextView) setNew.findViewById(R.id.login_phone_tv)).getText().toString());
            ((EditText) setNew.findViewById(R.id.regist_step2_et2)).setText("NewPass9");
            setNew.findViewById(R.id.login_verify2_bt1).performClick();
            host.waitFor(() -> setNew.isFinishing() && forget.isFinishing() && pwdLogin.isFinishing()
                    && host.current() == home, 10000);

            JSONObject reset = new JSONObject(backend.request("/api/user/resetpwd2").body);
            assertEquals("13700137000", reset.getString("phone"));
            assertEquals("5555", reset.getString("smsCode"));
            // The new password is compared with DesUtil's output, so it is sent encrypted rather
            // than as typed.
            assertEquals(DesUtil.encrypt("NewPass9"), reset.getString("newPwd"));
            // The reset's token goes to the token lookup as a query parameter in the path, not in
            // a body.
            assertTrue(backend.request("/api/user/token").path.contains("token=reset-tk"));
            assertEquals("tk3", LoginManager.getInstance().geUserLogin(home).getToken());
            assertTrue(setNew.isFinishing() && forget.isFinishing() && pwdLogin.isFinishing());
            assertEquals(home, host.current());
        }
    }

    @Test
    public void theResetHearsTheLogInOfThisAppOnly() throws Exception {
        ProgramHost host = new ProgramHost();
        host.launch(ProgramHost.HOME, 20000);
        Activity forget = host.open(LoginForgetPwdActivity.class.getName(), null, 10000);
        assertTrue("a receiver of ACTION_USER_LOGIN takes other apps' broadcasts", host.onlyThisAppReaches("ACTION_USER_LOGIN"));
        // the log-in's broadcast as the app sends it still closes the reset
        forget.sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        host.runUntil(null, 500);
        assertTrue(forget.isFinishing());
    }
}
