/*
 * Registers a phone the server does not know. The code log-in answer 400009 makes the app show
 * CommonLoginTipsDialog, and ticking and confirming it opens RegistPwdSetActivity, where a city is
 * picked in SearchListActivity and a password is set. The test then reads the register2 body, the
 * stored token and which screen is current. CITIES, returnResult and click are shared with
 * RegistStepJobTest.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.DesUtil;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistPwdSetJobTest {

    /**
     * Each city array holds an id, a small number, a name and a romanised name; the test expects
     * 深圳 to be sent as cityId 3, the second element of its entry, and not as 440300.
     */
    public static final String CITIES = "{\"errCode\":0,\"data\":{\"hotCities\":[[110100,1,\"北京\",\"beijing\"]],"
            + "\"cities\":[[110100,1,\"北京\",\"beijing\"],[310100,2,\"上海\",\"shanghai\"],[440300,3,\"深圳\",\"shenzhen\"]]}}";

    @Test
    public void anUnknownPhoneRegistersWithAPasswordAndAPickedCity() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // An error code in place of a log-in is what sends the flow to the tips dialog rather
            // than logging in.
            backend.answer("/api/user/smsLogin", "{\"errCode\":400009,\"errMsg\":\"not registered\"}");
            backend.answer("/api/user/register2", "{\"errCode\":0,\"data\":{\"phone\":\"13600136000\","
                    + "\"token\":\"tk4\",\"nickname\":\"Di\"}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // the city list as the home's city picker keeps it
            HomeManager.getInstance().getCommonCitiesJson(home, CITIES, 2);
            // The home's me-tab view opens the code log-in screen that the next line waits for.
            home.findViewById(R.id.homev6_view_me_tv2).performClick();
            Activity codeLogin = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
            ((EditText) codeLogin.findViewById(R.id.login_verify_hpone_et1)).setText("13600136000");
            ((EditText) codeLogin.findViewById(R.id.login_restpsd_et2)).setText("2468");
            // This view is clicked after both fields are filled and before the log-in button, as
            // the flow below needs.
            codeLogin.findViewById(R.id.login_phone_auth_img).performClick();
            codeLogin.findViewById(R.id.login_verify2_bt1).performClick();

            // the server does not know the phone: the tips dialog leads to registration once ticked
            host.waitFor(() -> ProgramHost.dialog(CommonLoginTipsDialog.class) != null, 10000);
            Dialog tips = ProgramHost.dialog(CommonLoginTipsDialog.class);
            assertTrue(tips instanceof CommonLoginTipsDialog && tips.isShowing());
            // The dialog's button leads to registration only after iv9 is ticked, so the tick
            // comes first.
            tips.findViewById(R.id.regist_step2_iv9).performClick();
            tips.findViewById(R.id.login_dialog_bt2).performClick();
            Activity regist = host.runUntil(RegistPwdSetActivity.class.getName(), 10000);

            regist.findViewById(R.id.layout_switch_cities).performClick();
            Activity picker = host.runUntil(SearchListActivity.class.getName(), 10000);
            click(picker, "深圳");
            // The picker finishes on the row click, but its result must be handed back by hand
            // before the chosen city shows.
            returnResult(regist, picker);
            assertEquals("深圳", ((TextView) regist.findViewById(R.id.city_tv)).getText().toString());

            ((EditText) regist.findViewById(R.id.set_regist_pwd_edit)).setText("Reg2024x");
            regist.findViewById(R.id.regist_set_pwd_btn).performClick();
            // A completed registration finishes both the password screen and the code log-in
            // screen below it.
            host.waitFor(() -> regist.isFinishing() && codeLogin.isFinishing(), 10000);

            JSONObject sent = new JSONObject(backend.request("/api/user/register2").body);
            assertEquals("13600136000", sent.getString("phone"));
            assertEquals("2468", sent.getString("smsCode"));
            // The password is sent as DesUtil.encrypt of what was typed, not in plain text.
            assertEquals(DesUtil.encrypt("Reg2024x"), sent.getString("pwd"));
            // cityId 3 comes from the 深圳 entry of CITIES, the value picked above.
            assertEquals(3, sent.getInt("cityId"));
            assertEquals("深圳", sent.getString("cityName"));
            assertEquals("tk4", LoginManager.getInstance().geUserLogin(home).getToken());
            assertTrue(regist.isFinishing() && codeLogin.isFinishing());
            // With both log-in screens finished, the home screen is current again.
            assertEquals(home, host.current());
        }
    }

    /** Hands the finished screen's result to the screen that started it for one, as Android does. */
    public static void returnResult(Activity caller, Activity finished) {
        // The finished screen must already be finishing, which the row click in the picker brings
        // about, or there is no result to hand on.
        assertTrue(finished.isFinishing());
        // Delivers the finished screen's start intent, result code and result data to the caller
        // as if the system returned them.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Runs the work the result posted on the main looper, so the caller's views are updated
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of the city list that shows the name. */
    public static void click(Activity picker, String name) {
        ListView list = (ListView) picker.findViewById(com.bellelor.mos.atmobile.R.id.list);
        // Only rows currently attached to the list are searched, so a row scrolled out of view is
        // not found and the error below is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(com.bellelor.mos.atmobile.R.id.title);
            // Hidden titles are skipped; 北京 appears both in the hot cities and in the full list,
            // and the first shown match in child order is the one clicked.
            if (title.isShown() && name.contentEquals(title.getText())) {
                // The click goes to the ll_city view inside the row, not to the row itself.
                row.findViewById(com.bellelor.mos.atmobile.R.id.ll_city).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
