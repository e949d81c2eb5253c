/*
 * Robolectric test of WebProxyService.fetch. A GET to a full URL reaches the local backend by its
 * path, with the query kept, and the body comes back as a string. A path with no answer settles
 * with a message and no value.
 */
package com.bellelor.android.superkfc.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;
import com.facebook.react.bridge.Arguments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebProxyServiceJobTest {

    @Test
    public void anOlderPageFetchesThroughTheAppAndGetsTheBodyOrTheError() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.openOld("{\"pageName\":\"Home\"}");
            rn.backend.answer("/menu/today", "{\"menu\":[]}");
            WebProxyService proxy = rn.module(WebProxyService.class);

            RnPage.Answer fetched = new RnPage.Answer();
            proxy.fetch("https://api.example/menu/today?store=S1", Arguments.createMap(), fetched);
            assertEquals("{\"menu\":[]}", fetched.await(10000).value);
            assertEquals("GET", rn.backend.request("/menu/today").method);
            // The request is recorded by path with store=S1 still in it, although the URL named
            // its own host.
            assertTrue(rn.backend.request("/menu/today").path.contains("store=S1"));

            RnPage.Answer missing = new RnPage.Answer();
            proxy.fetch("https://api.example/menu/none", Arguments.createMap(), missing);
            assertTrue(missing.await(10000).settled);
            assertTrue(missing.value == null && missing.message != null);
        }
    }
}
