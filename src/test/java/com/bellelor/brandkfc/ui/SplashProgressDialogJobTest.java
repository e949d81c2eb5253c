/*
 * Serves a start ad from LocalBackend through two JSON answers: an index naming apphome version 7,
 * and the versioned file that holds the ad. It then launches the home as a returning user. The
 * test checks that SplashProgressDialog shows the ad's subtitle and a skip countdown, and that the
 * home popup is not requested while the ad is up. It also checks that skipping closes the ad with
 * exactly one ACTION_SPLASH_END broadcast and that the popup is requested afterwards. The finally
 * block clears HomeManager's splash_addurl.
 */
package com.bellelor.brandkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.brandkfc.R;
import com.pelverix.android.common2.storage.SmartStorageManager;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashProgressDialogJobTest {

    @Test
    public void theStartAdShowsOverTheHomeWithASkipCountdownAndSkippingItLetsTheHomePopupBeAskedFor() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The second path carries the version 7 that the index names, and the ad's image path
            // points back at this backend.
            backend.answer("/CRM/kfcad/homeMergeNew6/index.json", "{\"apphome\":{\"version\":\"7\"}}")
                    .answer("/CRM/kfcad/homeMergeNew6/apphome_0_7.json", "{\"data\":{\"app6_bootStrapAd\":{\"country\":"
                            + "[{\"id\":\"501\",\"path\":\"" + backend.url() + "/ad/501.png\",\"subTitle\":\"Tap for the offer\"}]}}}");
            // a returning user: terms agreed to and guide seen, so the ad is not dropped for the guide
            Application app = RuntimeEnvironment.getApplication();
            SmartStorageManager.persistProperty("KEY_SPLASH_AUTH", "1", app);
            SmartStorageManager.setProperty("KEY_GUIDE_FIRSTTIME", "1", app);
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            host.waitFor(() -> ProgramHost.dialog(SplashProgressDialog.class) != null, 10000);

            SplashProgressDialog ad = ProgramHost.dialog(SplashProgressDialog.class);
            // host.log() is the failure message, shown only when the dialog is missing or not
            // showing.
            assertTrue(host.log(), ad != null && ad.isShowing());
            assertEquals("Tap for the offer", ((TextView) ad.findViewById(R.id.splash_tv_4)).getText().toString());
            TextView skip = (TextView) ad.findViewById(R.id.splash_tv_3);
            // The label holds one digit from 0 to 3 before the skip text; which digit depends on
            // how far the countdown has run.
            assertTrue(skip.getText().toString(), skip.getText().toString().matches(" [0-3] 跳过"));
            // null means no request for that path has reached the backend yet.
            assertNull(backend.request("/api/app5/homepage/ai/popup"));

            skip.performClick();
            assertFalse(ad.isShowing());
            // the countdown, ending after the skip, does not tell the end again
            host.runUntil(null, 500);
            // Exactly one: the skip sends the end broadcast, and the countdown finishing later
            // must not send a second one.
            assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                    .filter(sent -> "ACTION_SPLASH_END".equals(sent.getAction())).count());
            host.waitFor(() -> backend.request("/api/app5/homepage/ai/popup") != null, 10000);
            assertNotNull(backend.requests().toString(), backend.request("/api/app5/homepage/ai/popup"));
        } finally {
            // HomeManager is reached through getInstance, so its splash_addurl would outlive this
            // test unless reset here.
            HomeManager.getInstance().splash_addurl = null;
        }
    }
}
