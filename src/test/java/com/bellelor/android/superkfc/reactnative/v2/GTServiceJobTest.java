/*
 * Robolectric test of GTService without the captcha server. requestGT fetches a challenge from
 * /api/svc/startCaptcha with rt=1 in the query and resolves an empty map. openGT, given its
 * challenge by the page, also resolves an empty map without asking the server again.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellelor.android.superkfc.reactnative.v2.MainBundlePage.Answer;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GTServiceJobTest {

    @Test
    public void theCaptchaStartsFromTheServersChallengeOrThePagesAndEndsUnverifiedWithoutTheCaptchaServer()
            throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            page.backend.answer("/api/svc/startCaptcha", "{\"success\":1,\"gt\":\"gt-1\",\"challenge\":\"ch-1\"}");
            GTService captcha = page.module(GTService.class);
            // The slide type is read from the module's exported constants rather than written as a
            // literal.
            int slide = (Integer) captcha.getConstants().get("TYPE_SLIDE");

            Answer requested = new Answer();
            captcha.requestGT(slide, requested);
            ReadableMap result = (ReadableMap) requested.await(10000);
            assertTrue(page.backend.request("/api/svc/startCaptcha").path.contains("rt=1"));
            assertEquals(0, result.toHashMap().size());

            Answer opened = new Answer();
            captcha.openGT(MainBundlePage.map("{\"success\":1,\"gt\":\"gt-2\",\"challenge\":\"ch-2\"}"), slide, opened);
            assertEquals(0, ((ReadableMap) opened.await(10000)).toHashMap().size());
            // Counting startCaptcha requests shows that openGT did not fetch its own challenge:
            // only requestGT's single call is seen.
            long asked = page.backend.requests().stream().filter(r -> r.path.startsWith("/api/svc/startCaptcha")).count();
            assertEquals(1, asked);
        }
    }
}
