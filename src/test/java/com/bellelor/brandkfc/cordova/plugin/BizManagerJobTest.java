/*
 * Runs yum.biz plugin calls in a container opened from the home. The first test answers
 * /api/crm/placeCoupon from a LocalBackend. It checks that sendCoupon forwards the page's token
 * and activityId and returns the server's data under content. After granting location, it expects
 * openNearStores to open AddressListActivity with the keywords in its option extra. The second
 * test checks that login opens the log-in screen, that only this app reaches the ACTION_USER_LOGIN
 * receiver, and that the app's own broadcast answers the page.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.bellelor.android.superkfc.ui.AddressListActivity;
import com.bellelor.android.superkfc.ui.LoginVerityCodeActivity;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BizManagerJobTest {

    @Test
    public void sendCouponClaimsTheCouponAndOpenNearStoresShowsTheStores() throws Exception {
        // try-with-resources closes the backend at the end, even when an assertion fails.
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/crm/placeCoupon", "{\"errCode\":0,\"data\":{\"couponCode\":\"C-77\"}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            Activity container = PageCall.openContainer(host, home);

            // The single argument is a JSON string whose text is itself a JSON object, hence the
            // doubled escaping. The token reaching the server shows that the plugin parses it a
            // second time.
            String answer = new PageCall(container, "yum.biz", "sendCoupon",
                    "[\"{\\\"token\\\":\\\"tk\\\",\\\"activityId\\\":\\\"a9\\\"}\"]").await(host, 10000);
            JSONObject sent = new JSONObject(backend.request("/api/crm/placeCoupon").body);
            assertEquals("tk", sent.getString("token"));
            assertEquals("a9", sent.getString("activityId"));
            // The server's data object comes back under content, next to message and result 0.
            assertEquals("status 1: {\"content\":{\"couponCode\":\"C-77\"},\"message\":\"success\",\"result\":0}\n", answer);

            // the user has let the app see where they are
            shadowOf(host.application()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            new PageCall(container, "yum.biz", "openNearStores", "[\"{\\\"keywords\\\":\\\"人民广场\\\"}\"]");
            Activity stores = host.runUntil(AddressListActivity.class.getName(), 10000);
            assertEquals(AddressListActivity.class, stores.getClass());
            assertEquals("人民广场", new JSONObject(stores.getIntent().getStringExtra("option")).getString("keywords"));
        }
    }

    @Test
    public void loginWaitsForTheLogInOfThisAppOnly() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity container = PageCall.openContainer(host, host.launch(ProgramHost.HOME, 20000));
        PageCall login = new PageCall(container, "yum.biz", "login", "[]");
        Activity screen = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
        assertTrue("a receiver of ACTION_USER_LOGIN takes other apps' broadcasts", host.onlyThisAppReaches("ACTION_USER_LOGIN"));
        // the log-in's broadcast as the app sends it still answers the page
        screen.sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        // login.answer fills only once the broadcast is received, so waiting on its length shows
        // that the receiver got the app's own broadcast.
        host.waitFor(() -> login.answer.length() > 0, 10000);
        assertTrue(login.answer.toString(), login.answer.toString().startsWith("status 1: "));
    }
}
