/*
 * Checks that openCustomWebview, given an action whose body carries an h5 address, starts
 * SysContainerPopupActivity with that address as its url extra.
 */
package com.reactlibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;
import com.bellelor.android.superkfc.ui.SysContainerPopupActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNYumcCustomServiceJobTest {

    @Test
    public void aPageOpensTheCustomerServiceWebPageOverItself() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            WritableMap body = Arguments.createMap();
            body.putString("h5", "https://help.example/cs?from=rn");
            WritableMap action = Arguments.createMap();
            // The address sits in a map nested under body in the action.
            action.putMap("body", body);

            rn.module(RNYumcCustomServiceModule.class).openCustomWebview(action);

            // Runs the main looper for up to 10 s, opening each started activity, until the popup
            // is on screen. If it never shows, the current activity comes back and the class check
            // below fails.
            Activity popup = rn.host.runUntil(SysContainerPopupActivity.class.getName(), 10000);
            assertEquals(SysContainerPopupActivity.class, popup.getClass());
            assertEquals("https://help.example/cs?from=rn", popup.getIntent().getStringExtra("url"));
        }
    }
}
