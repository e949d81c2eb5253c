/*
 * Follows one page of the main bundle through its container's life using RnPage: opening, pushing
 * a second page, going back, and yielding to the care bundle's elder container. The emitted helper
 * turns the React context's recorded JS calls into one line of event names, so each step's
 * lifecycle events are checked as substrings in order. A second test checks, for both the new and
 * the older React path, that the containers' receivers take only this app's broadcasts.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ReactContainerJobTest {

    /**
     * An emit call adds its first argument, the event name, any other call adds its method name,
     * each followed by a space, e.g. "onWillAppear onDidAppear ".
     */
    private static String emitted(ReactContext context) {
        StringBuilder events = new StringBuilder();
        for (ReactContext.JSCall call : context.getJSCalls()) {
            events.append(call.method.equals("emit") ? call.args[0] : call.method).append(' ');
        }
        return events.toString();
    }

    @Test
    public void aBundlePageOpensInAContainerThatLoadsTheBundleAndFollowsThePageLife() throws Exception {
        try (RnPage rn = new RnPage()) {
            Activity page = rn.open("main", "{\"pageName\":\"Coupons\",\"id\":\"7\"}", React1Activity.class);

            // the bundle was loaded first, then the first container shows the page with the opener's extras
            assertTrue(rn.host.log(), rn.host.log().contains("RNBundleLoadActivity"));
            // The container's intent holds the extras ReactNativeManager added: from util, the
            // main bundle's deployment key and navType 3.
            Intent opened = page.getIntent();
            assertEquals("util", opened.getStringExtra("from"));
            assertEquals(rn.mainKey, opened.getStringExtra("deploymentKey"));
            assertEquals("3", opened.getStringExtra("navType"));
            assertSame(page, ReactNativeManager.getInstance().react1Activity);
            // The root view is found by searching the window's view tree; its module name kfc is
            // the main bundle's entry in the backend's list, and the page name becomes the index
            // property.
            ReactRootView root = RnPage.rootView(page);
            assertEquals("kfc", root.getJSModuleName());
            assertEquals("Coupons", root.getAppProperties().getString("index"));
            assertEquals("7", new JSONObject(root.getAppProperties().getString("props")).getString("id"));
            ReactContext context = rn.context();
            assertSame(page, context.getCurrentActivity());
            // The two events must appear adjacent and in this order; the whole event line is the
            // failure message.
            assertTrue(emitted(context), emitted(context).contains("onWillAppear onDidAppear"));

            // a second page of the shown bundle goes to the same container, pushed
            ReactNativeManager.getInstance().openRNActivity(rn.home, "main", "{\"pageName\":\"Detail\"}");
            // Opening the shown bundle again starts React1Activity with REORDER_TO_FRONT rather
            // than a new container; Robolectric does not deliver that intent, so onNewIntent is
            // called by reflection below.
            Intent again = shadowOf(rn.host.application()).getNextStartedActivity();
            assertEquals(React1Activity.class.getName(), again.getComponent().getClassName());
            assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
            // onNewIntent is protected on Activity, hence setAccessible before invoking it.
            Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
            onNewIntent.setAccessible(true);
            onNewIntent.invoke(page, again);
            assertTrue(emitted(context), emitted(context).contains("onPush"));

            // back goes to React, which hands it back to the page: the page closes
            page.onBackPressed();
            // isFinishing shows that React handed the back press back and the page closed.
            assertTrue(page.isFinishing());

            // the care bundle opens in the elder container; the closed page goes and frees its slot
            ReactNativeManager.getInstance().openRNActivity(rn.home, "KFC_Taro_Care", "{\"pageName\":\"Care\"}");
            // The care bundle's entry, care, becomes the elder container's module name.
            Activity care = rn.host.runUntil(ReactElder1Activity.class.getName(), 10000);
            assertEquals("care", RnPage.rootView(care).getJSModuleName());
            assertSame(care, ReactNativeManager.getInstance().reactElder1Activity);
            // The closed first page has freed react1Activity.
            assertNull(ReactNativeManager.getInstance().react1Activity);
            // The closed page emitted its disappearing events adjacent and in this order.
            assertTrue(emitted(context), emitted(context).contains("onWillDisappear pageEnd onDidDisAppear"));
            // the main bundle's instance is kept with a fresh context for its next page
            assertNotNull(rn.context());
        }
    }

    @Test
    public void theContainersHearThePushAndTabBroadcastsOfThisAppOnly() throws Exception {
        try (RnPage rn = new RnPage()) {
            // rn.open() shows a main-bundle page in React1Activity.
            rn.open();
            assertTrue("a receiver of ACTION_JPUSH_RN takes other apps' broadcasts", rn.host.onlyThisAppReaches("ACTION_JPUSH_RN"));
            assertTrue("a receiver of ACTION_TABBAR_CLICK takes other apps' broadcasts", rn.host.onlyThisAppReaches("ACTION_TABBAR_CLICK"));
            // Besides being limited to this app, the tab bar receiver must actually be registered.
            assertTrue(shadowOf(rn.host.application()).hasReceiverForIntent(new Intent("ACTION_TABBAR_CLICK")));
        }
        try (RnPage rn = new RnPage()) {
            // A second RnPage opens the older container, ReactActivity, through ReactNativeUtil.
            rn.openOld("{\"pageName\":\"Home\"}");
            assertTrue("a receiver of ACTION_JPUSH_RN takes other apps' broadcasts", rn.host.onlyThisAppReaches("ACTION_JPUSH_RN"));
            assertTrue(shadowOf(rn.host.application()).hasReceiverForIntent(new Intent("ACTION_JPUSH_RN")));
        }
    }
}
