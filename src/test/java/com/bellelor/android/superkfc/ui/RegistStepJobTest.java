/*
 * Walks the older registration from the terms screen through phone verification to the full form,
 * against canned answers for verify, SMS code and register2. The phone is passed in an option
 * extra, and the full form gets the verify result through its own option extra. A city is picked
 * with the helpers and city list from RegistPwdSetJobTest. The test ends by checking the register2
 * body and the stored token.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older registration: terms, phone check with the SMS code, then the full form. */
@RunWith(RobolectricTestRunner.class)
public class RegistStepJobTest {

    @Test
    public void olderRegistrationVerifiesThePhoneThenRegistersWithTheForm() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The verify result, verified-1, later reappears as the token in the next screen's
            // option extra.
            backend.answer("/api/user/phone/verify", "{\"errCode\":0,\"data\":{\"result\":\"verified-1\"}}");
            backend.answer("/api/smscode", "{\"errCode\":0,\"data\":{\"sent\":true}}");
            backend.answer("/api/user/register2", "{\"errCode\":0,\"data\":{\"phone\":\"13500135000\",\"token\":\"tk5\"}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            HomeManager.getInstance().getCommonCitiesJson(home, RegistPwdSetJobTest.CITIES, 2);
            Bundle extras = new Bundle();
            // The phone passed here shows up already filled in on the step-one screen.
            extras.putString("option", "{\"phone\":\"13500135000\"}");
            Activity terms = host.open(LoginUnrest1Activity.class.getName(), extras, 10000);

            // the terms dialog's confirm ticks the agreement the register button needs
            terms.findViewById(R.id.regist_step2_iv9).performClick();
            // rl14 opens the rules dialog, whose confirm button is clicked before the register
            // button.
            terms.findViewById(R.id.regist_step2_rl14).performClick();
            Dialog rules = ProgramHost.dialog(RegistStep3RuleDialog.class);
            assertTrue(rules instanceof RegistStep3RuleDialog);
            rules.findViewById(R.id.regist_dialog_bt_confirm).performClick();
            // With the agreement ticked, this button opens step one.
            terms.findViewById(R.id.login_verify_bt1).performClick();
            Activity step1 = host.runUntil(RegistStep1Activity.class.getName(), 10000);
            assertEquals("13500135000", ((TextView) step1.findViewById(R.id.regist_step1_et1)).getText().toString());

            // sending the code needs the old captcha, whose server is not there: nothing is sent
            step1.findViewById(R.id.regist_step1_bt1).performClick();
            // Lets queued work run briefly with no screen to wait for, so a code request, had one
            // been sent, would be recorded before the null check.
            host.runUntil(null, 1000);
            assertNull(backend.request("/api/smscode"));
            ((EditText) step1.findViewById(R.id.regist_step1_et2)).setText("7788");
            // Confirming the typed code posts the verify request, and its answer opens step three.
            step1.findViewById(R.id.regist_step1_bt2).performClick();
            Activity step3 = host.runUntil(RegistStep3Activity.class.getName(), 10000);
            JSONObject verify = new JSONObject(backend.request("/api/user/phone/verify").body);
            assertEquals("13500135000", verify.getString("phone"));
            assertEquals("7788", verify.getString("smsCode"));
            // Step three receives the verify answer's result as the token field of its option
            // JSON.
            assertEquals("verified-1", new JSONObject(step3.getIntent().getStringExtra("option")).getString("token"));

            ((EditText) step3.findViewById(R.id.regist_step2_et1)).setText("13500135000");
            // This view sends a fresh code to the phone typed above, with sendType 0 in the
            // request.
            step3.findViewById(R.id.regist_step3_tv_11).performClick();
            host.waitFor(() -> backend.request("/api/smscode") != null, 10000);
            assertEquals(0, new JSONObject(backend.request("/api/smscode").body).getInt("sendType"));
            step3.findViewById(R.id.regist_step3_rl_18).performClick();
            Activity picker = host.runUntil(SearchListActivity.class.getName(), 10000);
            RegistPwdSetJobTest.click(picker, "北京");
            // The picker's result is handed back by hand, as in the newer registration.
            RegistPwdSetJobTest.returnResult(step3, picker);
            assertEquals("北京", ((TextView) step3.findViewById(R.id.regist_step3_tv15)).getText().toString());
            ((EditText) step3.findViewById(R.id.regist_step3_pwd)).setText("9911");
            ((EditText) step3.findViewById(R.id.regist_step3_pwd2)).setText("OldReg77");
            step3.findViewById(R.id.regist_step2_iv9).performClick();
            // The agreement view is ticked before this submit, which then posts register2 and
            // finishes the screen.
            step3.findViewById(R.id.regist_step2_rl11).performClick();
            host.waitFor(() -> step3.isFinishing(), 10000);

            JSONObject sent = new JSONObject(backend.request("/api/user/register2").body);
            assertEquals("9911", sent.getString("smsCode"));
            // This older form sends the password as typed, unlike the newer screen, which sends it
            // encrypted.
            assertEquals("OldReg77", sent.getString("pwd"));
            assertEquals("北京", sent.getString("cityName"));
            assertEquals("tk5", LoginManager.getInstance().geUserLogin(home).getToken());
            assertTrue(step3.isFinishing());
        }
    }
}
