/*
 * Runs the whole program against a local backend and checks that traces logged while the home is
 * open are uploaded once the user backs out of it. The upload path answers with an empty JSON
 * object, the home is launched, and an ad-showing trace is logged. The test then waits for the
 * upload request and inspects its body.
 */
package com.bellelor.android.superkfc.services;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bellelor.logan.YumSendLogRunnable;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoganJobTest {

    @Test
    public void theDaysTraceReachesTheServerWhenTheUserBacksOutOfTheHome() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // Answering the upload path lets the upload request complete, so the test can read
            // what the program sent.
            backend.answer(YumSendLogRunnable.UPLOAD_PATH, "{}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // an ad the home shows is traced
            LoganManager.getInstance().LoganTypeAdShowing("ad-42", "pos-1");

            home.onBackPressed();
            // The upload is not sent at once, so the test polls for the request with a limit of
            // 10000.
            host.waitFor(() -> backend.request(YumSendLogRunnable.UPLOAD_PATH) != null, 10000);
            LocalBackend.Request upload = backend.request(YumSendLogRunnable.UPLOAD_PATH);
            assertNotNull(upload);
            // The body is expected to hold the trace type under the key t, together with the ad id
            // passed in.
            assertTrue(upload.body, upload.body.contains("\"t\":\"LoganTypeAdShowing\"") && upload.body.contains("ad-42"));
            // the screens' lifecycle is traced too
            assertTrue(upload.body, upload.body.contains("LoganTypeNativePerformance"));
        }
    }
}
