/*
 * Drives the bundle's NavigatorService through one main-bundle page opened by MainBundlePage: it
 * parses an app link into its parts, jumps to an H5 link that opens SysContainerActivity, then
 * closes the React page. All three steps share one page, so the H5 container starts while the
 * React page is still open, and the close broadcast is checked last.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bellelor.android.superkfc.reactnative.v2.MainBundlePage.Answer;
import com.bellelor.android.superkfc.ui.SysContainerActivity;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigatorServiceJobTest {

    @Test
    public void aPageParsesLinksOpensAnH5PageAndClosesItselfTellingTheOthers() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            NavigatorService navigator = page.module(NavigatorService.class);

            Answer parsed = new Answer();
            navigator.parseUri(MainBundlePage.map("{\"url\":\"kfcapplinkurl://t1/main/menu?storeCode=SH001\","
                    + "\"body\":{\"from\":\"home\"}}"), parsed);
            ReadableMap link = (ReadableMap) parsed.await(1000);
            assertEquals("t1", link.getString("type"));
            assertEquals("main", link.getString("appId"));
            assertEquals("menu", link.getString("page"));
            assertEquals("SH001", link.getMap("params").getString("storeCode"));
            assertEquals("home", link.getMap("params").getString("from"));

            // The t2 link carries its title in the query and the H5 address in the body;
            // ${deviceId} is filled in, so only the address up to device= is compared, not what
            // follows it.
            navigator.jumpUri(MainBundlePage.map("{\"url\":\"kfcapplinkurl://t2?title=Menu\","
                    + "\"body\":{\"h5\":\"http://127.0.0.1/menu.html?device=${deviceId}\"}}"));
            Activity h5 = page.host.runUntil(SysContainerActivity.class.getName(), 10000);
            assertTrue(h5 instanceof SysContainerActivity);
            assertTrue(h5.getIntent().getStringExtra("url").startsWith("http://127.0.0.1/menu.html?device="));
            assertEquals("Menu", h5.getIntent().getStringExtra("title"));

            navigator.close(true, MainBundlePage.map("{\"refresh\":true}"));
            List<Intent> broadcasts = shadowOf(page.home.getApplication()).getBroadcastIntents();
            // The newest broadcast is taken, so the close broadcast must be the last one the
            // application sent; its option extra carries the map given to close, as JSON.
            Intent closed = broadcasts.get(broadcasts.size() - 1);
            assertEquals("ACTION_RN_CLOSE", closed.getAction());
            assertTrue(new JSONObject(closed.getStringExtra("option")).getBoolean("refresh"));
            assertTrue(page.page.isFinishing());
        }
    }
}
