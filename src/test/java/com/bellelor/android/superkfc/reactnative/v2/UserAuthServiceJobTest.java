package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bellelor.android.superkfc.ui.LoginVerityCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAuthServiceJobTest {

    @Test
    public void loginOpensTheLoginScreenAndALeftLoginAnswersNoUser() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            RnPage.Answer login = new RnPage.Answer();
            rn.module(UserAuthService.class).login(login);

            rn.host.runUntil(LoginVerityCodeActivity.class.getName(), 5000);
            assertTrue(rn.host.current() instanceof LoginVerityCodeActivity);
            assertTrue(!login.settled);

            // the login screen tells the app it was left without a sign-in
            rn.page.sendBroadcast(new Intent("ACTION_USER_LOGIN_CANCLE").setPackage(rn.page.getPackageName()));
            assertTrue(login.await(1000).settled);
            assertNull(login.value);
        }
    }
}
