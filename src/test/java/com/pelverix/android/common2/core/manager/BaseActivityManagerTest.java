/*
 * Checks that popAllActivityUntilOne finishes every page created after the given one and leaves
 * that page and earlier ones open. The four empty BaseActivity subclasses stand in for a login
 * flow. Each is only created, so the assertions hold only if the manager records pages in creation
 * order.
 */
package com.pelverix.android.common2.core.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.common2.core.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityManagerTest {

    public static class HomePage extends BaseActivity {
    }

    public static class LoginPage extends BaseActivity {
    }

    public static class SmsCodePage extends BaseActivity {
    }

    public static class SetPasswordPage extends BaseActivity {
    }

    @Test
    public void loginSuccessClosesThePagesOpenedAfterTheLoginPage() {
        HomePage home = Robolectric.buildActivity(HomePage.class).create().get();
        LoginPage login = Robolectric.buildActivity(LoginPage.class).create().get();
        SmsCodePage sms = Robolectric.buildActivity(SmsCodePage.class).create().get();
        SetPasswordPage password = Robolectric.buildActivity(SetPasswordPage.class).create().get();

        // Login is the second of four pages, so the SMS code and password pages above it must
        // finish.
        BaseActivityManager.getInstance().popAllActivityUntilOne(login);

        assertTrue(sms.isFinishing());
        assertTrue(password.isFinishing());
        assertFalse(login.isFinishing());
        assertFalse(home.isFinishing());
    }
}
