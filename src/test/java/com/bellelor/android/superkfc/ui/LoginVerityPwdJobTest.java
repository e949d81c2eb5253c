/*
 * Robolectric tests of the password log-in, each driving the real screens through ProgramHost. A
 * LocalBackend answers each API path with fixed JSON and records the requests, so each test can
 * check what the program sent. The first test follows a risky log-in from the home's "me" entry,
 * through code log-in and password log-in, to the SMS security check and back home with the user
 * stored. The second test shows that wrong passwords stay on the page until the third one, and the
 * last test checks who can reach the log-in receiver.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
public class LoginVerityPwdJobTest {

    @Test
    public void riskyPasswordLogInGoesThroughTheSmsCheckAndStoresTheUser() throws Exception {
        // The try-with-resources closes the backend when the test ends, so its answers and
        // recorded requests do not carry over into another test.
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/user/login2", "{\"errCode\":400008,\"errMsg\":\"risky\"}");
            backend.answer("/api/smscode", "{\"errCode\":0,\"data\":{\"sent\":true}}");
            backend.answer("/api/user/smsLogin", "{\"errCode\":0,\"data\":{\"phone\":\"13900139000\","
                    + "\"token\":\"tk2\",\"nickname\":\"Bo\"}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // The home's "me" entry opens code log-in, and its select text opens password log-in
            // on top, so the code screen stays below and must be closed by the end.
            home.findViewById(R.id.homev6_view_me_tv2).performClick();
            Activity codeLogin = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
            codeLogin.findViewById(R.id.login_verify_regist_select_tv01).performClick();
            Activity pwdLogin = host.runUntil(LoginVerityPwdActivity.class.getName(), 10000);

            ((EditText) pwdLogin.findViewById(R.id.login_verify_hpone_et1)).setText("13900139000");
            ((EditText) pwdLogin.findViewById(R.id.regist_step2_et2)).setText("Secret#12");
            pwdLogin.findViewById(R.id.login_phone_auth_img).performClick();
            pwdLogin.findViewById(R.id.login_verify2_bt1).performClick();
            Activity security = host.runUntil(LoginSecurityActivity.class.getName(), 10000);

            // The recorded body is JSON: the phone as typed and the password passed through
            // DesUtil.encrypt, so a plain "Secret#12" here would fail the next assertion.
            JSONObject login = new JSONObject(backend.request("/api/user/login2").body);
            assertEquals("13900139000", login.getString("phone"));
            assertEquals(DesUtil.encrypt("Secret#12"), login.getString("pwd"));
            // Once the security screen takes over, the password screen has already been told to
            // finish.
            assertTrue(pwdLogin.isFinishing());
            assertEquals(LoginSecurityActivity.class, security.getClass());
            assertEquals(400008, new JSONObject(security.getIntent().getStringExtra("option")).getInt("errorCode"));
            // the security check sends the code to the same phone at once
            host.waitFor(() -> backend.request("/api/smscode") != null, 10000);
            assertEquals("13900139000", new JSONObject(backend.request("/api/smscode").body).getString("phone"));

            ((EditText) security.findViewById(R.id.login_restpsd_et2)).setText("4321");
            security.findViewById(R.id.login_verify2_bt1).performClick();
            // All three conditions are awaited together because the two screens close and home
            // comes back only after the smsLogin answer arrives.
            host.waitFor(() -> security.isFinishing() && codeLogin.isFinishing() && host.current() == home, 10000);

            assertEquals("4321", new JSONObject(backend.request("/api/user/smsLogin").body).getString("smsCode"));
            // The token "tk2" comes only from the smsLogin answer, so this proves the user was
            // stored from the SMS log-in and not from the failed password call.
            assertEquals("tk2", LoginManager.getInstance().geUserLogin(home).getToken());
            assertTrue(security.isFinishing());
            assertTrue(codeLogin.isFinishing());
            assertEquals(home, host.current());
        }
    }

    @Test
    public void theThirdWrongPasswordLeadsToTheForgottenPasswordPage() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // Every attempt gets 400007, so all three clicks below are wrong passwords.
            backend.answer("/api/user/login2", "{\"errCode\":400007,\"errMsg\":\"wrong password\"}");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            Activity pwdLogin = host.open(LoginVerityPwdActivity.class.getName(), null, 10000);
            ((EditText) pwdLogin.findViewById(R.id.login_verify_hpone_et1)).setText("13900139001");
            pwdLogin.findViewById(R.id.login_phone_auth_img).performClick();
            EditText pwd = (EditText) pwdLogin.findViewById(R.id.regist_step2_et2);
            // Two rounds: after each wrong answer the program empties the field and stays, and the
            // empty field is what shows that the answer has arrived.
            for (int attempt = 1; attempt <= 2; attempt++) {
                pwd.setText("Wrong#" + attempt);
                pwdLogin.findViewById(R.id.login_verify2_bt1).performClick();
                // the first two clear the password and stay
                host.waitFor(() -> pwd.getText().length() == 0, 10000);
                assertEquals("", pwd.getText().toString());
                assertEquals(pwdLogin, host.current());
            }
            pwd.setText("Wrong#3");
            pwdLogin.findViewById(R.id.login_verify2_bt1).performClick();
            // The third failure opens the forgotten-password page with the typed phone in its
            // "option" JSON.
            Activity forget = host.runUntil(LoginForgetPwdActivity.class.getName(), 10000);
            assertEquals(LoginForgetPwdActivity.class, forget.getClass());
            assertEquals("13900139001", new JSONObject(forget.getIntent().getStringExtra("option")).getString("phone"));
            // Matching on a path prefix also counts calls that carry a query string; exactly three
            // means one request for each click and no retries.
            assertEquals(3, backend.requests().stream().filter(r -> r.path.startsWith("/api/user/login2")).count());
        }
    }

    @Test
    public void theSecurityCheckHearsTheLogInOfThisAppOnly() throws Exception {
        // No backend is needed, because this test sends only a local broadcast.
        ProgramHost host = new ProgramHost();
        host.launch(ProgramHost.HOME, 20000);
        Activity security = host.open(LoginSecurityActivity.class.getName(), null, 10000);
        // the log-in's receiver takes broadcasts of this app only
        assertTrue("a receiver of ACTION_USER_LOGIN takes other apps' broadcasts", host.onlyThisAppReaches("ACTION_USER_LOGIN"));
        // the log-in's broadcast as the app sends it still closes the check
        security.sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        // With no screen to wait for, runUntil just runs the program for the given time so that
        // the broadcast is delivered.
        host.runUntil(null, 500);
        assertTrue(security.isFinishing());
    }
}
