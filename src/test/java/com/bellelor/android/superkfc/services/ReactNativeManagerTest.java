/*
 * Checks how ReactNativeManager opens React Native pages. A main-bundle link opens in
 * React1Activity, with the page name as index and the query merged with the body as props. Another
 * bundle opens in React2Activity with its own deployment key, and a bundle that is not on the list
 * opens nothing. RnPage prepares the program and the bundle list, and try-with-resources closes
 * it.
 */
package com.bellelor.android.superkfc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.bellelor.android.superkfc.reactnative.v2.React1Activity;
import com.bellelor.android.superkfc.reactnative.v2.React2Activity;
import com.bellelor.android.superkfc.reactnative.v2.RnPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeManagerTest {

    @Test
    public void aLinkPageIsShownByItsPageAndQueryAndASecondBundleTakesTheNextContainer() throws Exception {
        try (RnPage rn = new RnPage()) {
            Activity main = rn.open("main", "{\"page\":\"orders\",\"query\":{\"id\":\"9\"},\"body\":{\"from\":\"home\"}}",
                    React1Activity.class);
            // The container is marked as opened from v2.
            assertEquals("v2", main.getIntent().getStringExtra("from"));
            Bundle props = RnPage.rootView(main).getAppProperties();
            assertEquals("orders", props.getString("index"));
            JSONObject pageProps = new JSONObject(props.getString("props"));
            // The query and the body end up in one props object: id comes from the query and from
            // comes from the body.
            assertEquals("9", pageProps.getString("id"));
            assertEquals("home", pageProps.getString("from"));

            ReactNativeManager.getInstance().openRNActivity(rn.home, "KFC_Taro_RedPacket", "{\"pageName\":\"Red\"}");
            Activity red = rn.host.runUntil(React2Activity.class.getName(), 10000);
            assertEquals(React2Activity.class, red.getClass());
            // The deployment key is the one RnPage registered for the red-packet bundle.
            assertEquals(rn.redPacketKey, red.getIntent().getStringExtra("deploymentKey"));
            assertEquals("red", RnPage.rootView(red).getJSModuleName());
            // Opening the second bundle leaves the first container running and still held as
            // react1Activity.
            assertSame(main, ReactNativeManager.getInstance().react1Activity);
            assertFalse(main.isFinishing());

            // a bundle the list does not name opens nothing
            ReactNativeManager.getInstance().openRNActivity(rn.home, "KFC_Unknown", "{\"pageName\":\"X\"}");
            // Idling gives any start a chance to be queued before the check that none was.
            RnPage.idle(100);
            assertNull(shadowOf(rn.host.application()).getNextStartedActivity());
        }
    }
}
