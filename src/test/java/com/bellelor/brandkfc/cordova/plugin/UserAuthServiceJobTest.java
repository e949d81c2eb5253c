/*
 * Checks the userAuthService login call from page to log-in screen and back. The call opens
 * LoginVerityCodeActivity and leaves the page unanswered until an ACTION_USER_LOGIN broadcast
 * arrives; the page then receives the stored user as a JSON string. The first test stores a user
 * through LoginManager and then sends the broadcast limited to the app's package. The second
 * asserts through ProgramHost that only this app's broadcasts reach the receiver, and then sends
 * an unlimited broadcast.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.ui.LoginVerityCodeActivity;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAuthServiceJobTest {

    @Test
    public void loginOpensTheLoginScreenAndAnswersTheSignedInUser() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);

        PageCall login = new PageCall(container, "userAuthService", "login", "[]");
        Activity screen = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
        assertEquals(LoginVerityCodeActivity.class, screen.getClass());
        // An empty answer here means the login call keeps the page waiting while the log-in screen
        // is open.
        assertEquals("", login.answer.toString());

        // the log-in screen's success: the server's user is stored, then its broadcast goes out
        LoginManager.getInstance().getUserLoginJson(screen,
                "{\"errCode\":0,\"data\":{\"phone\":\"13800000000\",\"token\":\"t1\"}}", 2, null);
        // The user is stored before this broadcast, so the answer the page gets already holds the
        // phone and token asserted below.
        screen.sendBroadcast(new Intent("ACTION_USER_LOGIN").setPackage(screen.getPackageName()));
        host.waitFor(() -> login.answer.length() > 0, 10000);

        // the page gets the stored user as a JSON string
        assertTrue(login.answer.toString().startsWith("status 1: "));
        // PageCall.value takes the value out of the "status 1: " line. Here that value is a string
        // holding the user's JSON, hence the second parse.
        JSONObject user = new JSONObject((String) PageCall.value(login.answer.toString()));
        assertEquals("13800000000", user.getString("phone"));
        assertEquals("t1", user.getString("token"));
    }

    @Test
    public void loginWaitsForTheLogInOfThisAppOnly() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity container = PageCall.openContainer(host, host.launch(ProgramHost.HOME, 20000));
        PageCall login = new PageCall(container, "userAuthService", "login", "[]");
        Activity screen = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
        // The message is reported only when the receiver would also accept the same action from
        // other apps.
        assertTrue("a receiver of ACTION_USER_LOGIN takes other apps' broadcasts", host.onlyThisAppReaches("ACTION_USER_LOGIN"));
        // the log-in's broadcast as the app sends it still answers the page
        screen.sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        host.waitFor(() -> login.answer.length() > 0, 10000);
        // The answer text is the failure message, so a wrong status shows what the page actually
        // got.
        assertTrue(login.answer.toString(), login.answer.toString().startsWith("status 1: "));
    }
}
