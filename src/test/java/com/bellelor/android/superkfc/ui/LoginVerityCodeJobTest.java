package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.UserLogin;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginVerityCodeJobTest {

    @Test
    public void smsCodeLogInStoresTheUserAndReturnsHome() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/smscode", "{\"errCode\":0,\"data\":{\"sent\":true}}");
            backend.answer("/api/user/smsLogin", "{\"errCode\":0,\"data\":{\"phone\":\"13800138000\","
                    + "\"token\":\"tk1\",\"nickname\":\"Ann\",\"su\":{\"userCode\":\"U1\"}}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            home.findViewById(R.id.homev6_view_me_tv2).performClick();
            Activity login = host.runUntil(LoginVerityCodeActivity.class.getName(), 5000);
            assertEquals(LoginVerityCodeActivity.class, login.getClass());

            ((EditText) login.findViewById(R.id.login_verify_hpone_et1)).setText("13800138000");
            login.findViewById(R.id.regist_step3_tv_11).performClick();
            host.runUntil(null, 1500);
            assertTrue(new JSONObject(backend.request("/api/smscode").body).toString().contains("13800138000"));
            assertTrue(((TextView) login.findViewById(R.id.regist_step3_tv_12)).getText().toString().startsWith("重新发送("));

            ((EditText) login.findViewById(R.id.login_restpsd_et2)).setText("123456");
            login.findViewById(R.id.login_phone_auth_img).performClick();
            login.findViewById(R.id.login_verify2_bt1).performClick();
            host.runUntil(null, 2000);

            System.out.println(backend.requests());
            System.out.println(host.log());
            JSONObject sent = new JSONObject(backend.request("/api/user/smsLogin").body);
            assertEquals("13800138000", sent.getString("phone"));
            assertEquals("123456", sent.getString("smsCode"));
            UserLogin user = LoginManager.getInstance().geUserLogin(home);
            assertNotNull(user);
            assertEquals("tk1", user.getToken());
            assertTrue(login.isFinishing());
            assertEquals(home, host.current());
            assertEquals("Ann", ((TextView) home.findViewById(R.id.homev6_view_me_tv2)).getText().toString());
        }
    }
}
