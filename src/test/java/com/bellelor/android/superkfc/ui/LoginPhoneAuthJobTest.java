package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.storage.SmartStorageManager;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The carrier gateway stand-in fails its environment check and every token request. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneAuthJobTest {

    @Test
    public void withNoCarrierGatewayOneClickLogInFallsBackToTheSmsCodeScreen() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/CRM/kfcad/appConfig/index.json", "[{\"key\":\"oneclickLogin_DC\",\"value\":\"true\"}]");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // the user taps once the home has taken the app's switches from the backend
            host.waitFor(() -> HomeManager.getInstance().getAppConfigKeyValue3(home,
                    HomeManager.getInstance().appConfigSwitchMap, "oneclickLogin_DC"), 10000);
            home.findViewById(R.id.homev6_view_me_tv2).performClick();
            // the switch is on, the SIM check fails: the failure is kept and the SMS-code screen opens instead
            assertEquals("---请开启移动网络、授予read phone status权限后重试！",
                    SmartStorageManager.readProperty("LOGIN_AUTH_PHONE_RESP1", home));
            Activity codeLogin = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
            assertEquals(LoginVerityCodeActivity.class, codeLogin.getClass());
            assertFalse(host.log().contains(LoginPhoneAuthActivity.class.getName()));
            codeLogin.finish();

            // the one-click screen as the manager opens it on a found number: the token request fails too
            Bundle extras = new Bundle();
            extras.putString("phone", "138****8000");
            extras.putString("protocolName", "中国移动认证服务条款");
            extras.putString("protocolUrl", "http://127.0.0.1/protocol");
            Activity auth = host.open(LoginPhoneAuthActivity.class.getName(), extras, 10000);
            auth.findViewById(R.id.login_phone_auth_img2).performClick();
            auth.findViewById(R.id.login_phone_auth_but1).performClick();
            Activity fallback = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
            assertTrue(auth.isFinishing());
            assertEquals(LoginVerityCodeActivity.class, fallback.getClass());
        }
    }

    @Test
    public void theOneClickLogInHearsTheLogInOfThisAppOnly() throws Exception {
        ProgramHost host = new ProgramHost();
        host.launch(ProgramHost.HOME, 20000);
        Bundle extras = new Bundle();
        extras.putString("phone", "138****8000");
        Activity auth = host.open(LoginPhoneAuthActivity.class.getName(), extras, 10000);
        assertTrue("a receiver of ACTION_USER_LOGIN takes other apps' broadcasts", host.onlyThisAppReaches("ACTION_USER_LOGIN"));
        // the log-in's broadcast as the app sends it still closes the screen
        auth.sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        host.runUntil(null, 500);
        assertTrue(auth.isFinishing());
    }
}
