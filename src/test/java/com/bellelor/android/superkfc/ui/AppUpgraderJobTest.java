/*
 * Drives the app update path against a local backend. The version check answers with a message and
 * a download link, and the home screen shows them in an offer dialog. Confirming that dialog
 * starts the download screen, passing the link inside a JSON "option" extra. That screen then
 * starts a VIEW intent for the downloaded file and finishes. The test polls the main looper
 * because the download completes asynchronously.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bellelor.android.superkfc.R;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUpgraderJobTest {

    @Test
    public void aNewVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            String apk = backend.url() + "/apk/kfc-9.apk";
            // This errorCode and data shape make the home screen offer an update, and the dialog
            // assertions below depend on it. errorMessage becomes the dialog's body text, and
            // data.apkContainerUrl becomes the download link checked in the extra.
            backend.answer("/mos/mobile/mobiletMetaByServer", new JSONObject().put("errorCode", "2025")
                    .put("errorMessage", "Faster ordering").put("data", new JSONObject().put("apkContainerUrl", apk)).toString());
            // The body is not a real package. The test only follows the file as far as the install
            // intent, so any bytes will do.
            backend.answer("/apk/kfc-9.apk", "PK-not-really-an-apk");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            host.waitFor(() -> ProgramHost.dialog(CommonSelectDialog.class) != null, 10000);
            JSONObject asked = new JSONObject(backend.request("/mos/mobile/mobiletMetaByServer").body);
            assertEquals("android", asked.get("platform"));

            Dialog offer = ProgramHost.dialog(CommonSelectDialog.class);
            assertTrue(offer instanceof CommonSelectDialog && offer.isShowing());
            assertEquals("发现新版本", text(offer.getWindow().getDecorView(), R.id.home_msg_tv2));
            assertEquals("Faster ordering", text(offer.getWindow().getDecorView(), R.id.home_msg_tv3));
            // The second dialog button accepts the offer. It starts the download screen rather
            // than downloading inside the dialog.
            offer.findViewById(R.id.login_dialog_bt2).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AppUpgraderActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(apk, new JSONObject(opened.getStringExtra("option")).get("url"));
            // Android opens the download screen (the test does, to see what the screen starts next)
            Activity download = Robolectric.buildActivity(AppUpgraderActivity.class, opened).setup().get();

            // the download ends in the installer, given the file through the app's provider
            Intent install = null;
            // Started activities come off a queue one at a time, so the loop keeps draining until
            // a VIEW intent appears and skips any other start. 200 rounds of 50 ms give the
            // download about 10 seconds. Idling the main looper each round lets its posted
            // callbacks run.
            for (int i = 0; i < 200 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
                install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer receives a content URI under the app's provider authority, not a raw
            // file path.
            assertEquals("com.yek.android.kfc.activitys.provider", install.getData().getAuthority());
            assertTrue(install.getData().getPath().endsWith("kfc-9.apk"));
            // The download screen must close itself once it hands the file to the installer.
            assertTrue(download.isFinishing());
        }
    }
}
