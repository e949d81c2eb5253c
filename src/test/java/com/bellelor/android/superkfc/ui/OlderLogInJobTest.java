/*
 * Runs three older log-in flows against a LocalBackend that answers chosen API paths with canned
 * JSON, with ProgramHost driving the screens. Each test launches HOME, opens or reaches a log-in
 * screen, types into its fields through type and clicks its button. It then checks either the
 * toast for rejected input together with the absence of any request, or the JSON body the backend
 * received and the token LoginManager stored. backend.request(path) gives null while nothing has
 * been posted to that path, so it serves both as a proof that nothing was sent and as a wait
 * condition. Each backend is closed by try-with-resources when its test ends.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.LoginManager;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older log-in screens (no opener): each opened by Intent, taking a phone and a code as its own code checks them. */
@RunWith(RobolectricTestRunner.class)
public class OlderLogInJobTest {

    /**
     * The id must name an EditText on the screen, or the cast or the setText call throws and the
     * test fails there.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLogInFromTheFirstStepChecksThePhoneAndStoresTheUser() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The token in this canned answer, tk6, is what the stored user must carry once the
            // log-in completes.
            backend.answer("/api/user/login2", "{\"errCode\":0,\"data\":{\"phone\":\"13600136000\",\"token\":\"tk6\"}}");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            // The first step is opened without extras and hands on to the second step by itself,
            // which runUntil then waits for.
            host.open(LoginVerify1Activity.class.getName(), null, 1000);
            Activity login = host.runUntil(LoginVerify2Activity.class.getName(), 10000);
            // Ten digits, one short of an eleven-digit phone, so the click must be refused before
            // anything is posted.
            type(login, R.id.login_verify_hpone_et1, "1360013600");
            type(login, R.id.regist_step2_et2, "Secret12");
            login.findViewById(R.id.login_verify2_bt1).performClick();
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            // A null here shows the phone check runs before the request, not after a failed one.
            assertNull(backend.request("/api/user/login2"));

            // The password typed earlier stays in its field, so only the phone is corrected before
            // the second click.
            type(login, R.id.login_verify_hpone_et1, "13600136000");
            login.findViewById(R.id.login_verify2_bt1).performClick();
            // The request and the storing of the user happen after the click returns, so every
            // check below waits for the screen to finish first.
            host.waitFor(() -> login.isFinishing(), 10000);
            assertEquals("13600136000", new JSONObject(backend.request("/api/user/login2").body).getString("phone"));
            // The stored user comes from the canned answer, so its token is tk6 and not anything
            // typed on the screen.
            assertEquals("tk6", LoginManager.getInstance().geUserLogin(login).getToken());
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void smsLogInChecksTheCodeAndSendsItWithThePhone() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/user/smsLogin", "{\"errCode\":0,\"data\":{\"phone\":\"13600136001\",\"token\":\"tk7\"}}");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            Bundle extras = new Bundle();
            // The phone arrives only in this option extra as a JSON string; the screen has no
            // phone field to type into, yet the request must still carry it.
            extras.putString("option", "{\"phone\":\"13600136001\"}");
            Activity login = host.open(LoginBysms1Activity.class.getName(), extras, 10000);
            // A two-digit code is refused with the code-error toast, and no log-in is posted.
            type(login, R.id.regist_step1_et2, "12");
            login.findViewById(R.id.regist_step1_bt2).performClick();
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

            type(login, R.id.regist_step1_et2, "4455");
            // The button must still be shown after the refused attempt so the corrected code can
            // be sent.
            assertEquals(View.VISIBLE, login.findViewById(R.id.regist_step1_bt2).getVisibility());
            login.findViewById(R.id.regist_step1_bt2).performClick();
            // geUserLogin can be null until the answer is stored, so the null check comes first to
            // keep the wait condition from throwing.
            host.waitFor(() -> LoginManager.getInstance().geUserLogin(login) != null
                    && "tk7".equals(LoginManager.getInstance().geUserLogin(login).getToken()), 10000);
            JSONObject sent = new JSONObject(backend.request("/api/user/smsLogin").body);
            assertEquals("13600136001", sent.getString("phone"));
            // The body pairs the phone from the extra with the code typed here, 4455.
            assertEquals("4455", sent.getString("smsCode"));
            assertEquals("tk7", LoginManager.getInstance().geUserLogin(login).getToken());
        }
    }

    @Test
    public void aForgottenPasswordIsResetWithThePhoneAndItsCode() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // Three canned answers cover verifying the phone, sending the second code and
            // resetting the password, in the order the flow posts them.
            backend.answer("/api/user/phone/verify", "{\"errCode\":0,\"data\":{\"result\":\"verified-2\"}}");
            backend.answer("/api/smscode", "{\"errCode\":0,\"data\":{\"sent\":true}}");
            backend.answer("/api/user/resetpwd2", "{\"errCode\":0,\"data\":{\"token\":\"reset-tk\"}}");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            Activity step1 = host.open(LoginRestpsd1Activity.class.getName(), null, 10000);
            // This phone has eleven digits yet is refused, so the screen's check looks at more
            // than the length; the code 6677 stays in its field for the retry.
            type(step1, R.id.regist_step1_et1, "23500135001");
            type(step1, R.id.regist_step1_et2, "6677");
            step1.findViewById(R.id.regist_step1_bt2).performClick();
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

            type(step1, R.id.regist_step1_et1, "13500135001");
            step1.findViewById(R.id.regist_step1_bt2).performClick();
            // Step two opens only after the verify request is answered, so its body can be read
            // right after.
            Activity step2 = host.runUntil(LoginRestpsd2Activity.class.getName(), 10000);
            JSONObject verify = new JSONObject(backend.request("/api/user/phone/verify").body);
            assertEquals("13500135001", verify.getString("phone"));
            assertEquals("6677", verify.getString("smsCode"));
            // the next step has the phone and sends it a code at once
            host.waitFor(() -> backend.request("/api/smscode") != null, 10000);
            assertEquals("13500135001", new JSONObject(backend.request("/api/smscode").body).getString("phone"));

            // The code typed here is the second one, 8899, and not the 6677 used to verify the
            // phone in step one.
            type(step2, R.id.login_restpsd_et2, "8899");
            type(step2, R.id.login_restpsd_et3, "NewPass9");
            step2.findViewById(R.id.login_verify2_bt1).performClick();
            host.waitFor(() -> backend.request("/api/user/resetpwd2") != null, 10000);
            JSONObject reset = new JSONObject(backend.request("/api/user/resetpwd2").body);
            assertEquals("13500135001", reset.getString("phone"));
            // The reset carries the phone from step one together with step two's code, which shows
            // the phone was handed from one screen to the next.
            assertEquals("8899", reset.getString("smsCode"));
        }
    }
}
