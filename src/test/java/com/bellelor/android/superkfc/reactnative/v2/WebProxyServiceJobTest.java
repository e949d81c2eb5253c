/*
 * Checks that WebProxyService.fetch sends a page's request through the app and answers the
 * response body as plain text. When the path has no canned answer, it answers an error message
 * instead. The test backend matches the request by its path, /promo/list, and records it, so the
 * method and body can be checked.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import host.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebProxyServiceJobTest {

    @Test
    public void aPageFetchesThroughTheAppAndGetsTheBodyOrTheError() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            rn.backend.answer("/promo/list", "{\"items\":[1,2]}");
            WebProxyService proxy = rn.module(WebProxyService.class);

            WritableMap options = Arguments.createMap();
            // The method is given in lower case yet goes out as POST, and the params travel in the
            // body, as the recorded request shows.
            options.putString("method", "post");
            WritableMap params = Arguments.createMap();
            params.putString("storeCode", "S1");
            options.putMap("params", params);
            RnPage.Answer fetched = new RnPage.Answer();
            proxy.fetch("https://api.example/promo/list", options, fetched);
            assertEquals("{\"items\":[1,2]}", fetched.await(10000).value);
            LocalBackend.Request sent = rn.backend.request("/promo/list");
            assertEquals("POST", sent.method);
            assertTrue(sent.body, sent.body.contains("S1"));

            RnPage.Answer missing = new RnPage.Answer();
            // An empty options map with an unanswered path must still settle, with a message.
            proxy.fetch("https://api.example/promo/none", Arguments.createMap(), missing);
            assertTrue(missing.await(10000).settled);
            assertNotNull(missing.message);
        }
    }
}
