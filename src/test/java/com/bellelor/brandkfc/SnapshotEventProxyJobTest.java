/*
 * Robolectric job tests of the screenshot bubble. A fake MediaStore provider reports a written
 * file as the newest image, and a content-change notification on the external images URI makes the
 * listener see it. The test then waits for the bubble popup and taps its customer-service button.
 * The opened SysContainerPopupActivity is checked for the configured page URL and the shot's path.
 * customerServiceOfAScreenshot grants storage reading, registers the provider, resets statics with
 * freshProcess and launches the home, in that order, before taking the shot.
 */
package com.bellelor.brandkfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.bellelor.android.superkfc.ui.SysContainerPopupActivity;
import com.cyratro.android.framework.snapshot.R;
import com.cyratro.android.framework.snapshot.SnapShotManager;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SnapshotEventProxyJobTest {

    /** Android's media store as far as the job reads it: the newest image's file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The path the provider reports; it is set only after the file is written and before the
         * change notification.
         */
        static String newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the caller's projection. MatrixCursor.addRow throws
            // IllegalArgumentException unless that projection has exactly three columns, which are
            // filled here with the path, the time in milliseconds and the time in seconds.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{newest, System.currentTimeMillis(), System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The screenshot listener is set up once a process, by the SDK set-up of the splash, on that process's
     * application; Robolectric gives each test a new application but keeps the program's statics, so the
     * state of an earlier start in this JVM is dropped as a new process would not have it.
     */
    private static void freshProcess() throws Exception {
        // Clears the SnapShotManager singleton, so the splash of the next launch sets up its
        // listener again on this test's application.
        java.lang.reflect.Field instance = SnapShotManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Clears the cached complain configuration, so each test reads the config versions its own
        // backend answers.
        java.lang.reflect.Field complainConf = SnapshotEventProxy.class.getDeclaredField("_ComplainConf");
        complainConf.setAccessible(true);
        complainConf.set(null, null);
    }

    @Test
    public void aScreenshotShowsTheBubbleAndItsCustomerServiceOpensTheConfiguredPageWithTheShot() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The index reports version 3, and the matching file has complainTag 1 and a
            // customer-service page pointing at the backend.
            backend.answer("/CRM/kfcad/custom/complainConfig/index.json", "{\"complainConfig\":{\"version\":\"3\"}}")
                    .answer("/CRM/kfcad/custom/complainConfig/complainConfig_0_3.json",
                            "{\"data\":{\"complainTag\":1,\"customerServicePage\":[{\"action\":{\"body\":{\"h5\":\""
                                    + backend.url() + "/cs/index.html\"}}}]}}");
            Activity page = customerServiceOfAScreenshot(new ProgramHost());

            assertEquals(SysContainerPopupActivity.class, page.getClass());
            assertEquals(backend.url() + "/cs/index.html", page.getIntent().getStringExtra("url"));
            // The page gets the screenshot's path through the imagePath extra.
            assertTrue(page.getIntent().getStringExtra("imagePath").endsWith("Screenshot_1.png"));
        }
    }

    @Test
    public void aSignedInFriendCardUserGetsTheFriendCardPage() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // This config adds a friend-card page, and the prime-info answer lists primeCode FC
            // for the user.
            backend.answer("/CRM/kfcad/custom/complainConfig/index.json", "{\"complainConfig\":{\"version\":\"4\"}}")
                    .answer("/CRM/kfcad/custom/complainConfig/complainConfig_0_4.json", "{\"data\":{\"complainTag\":1,"
                            + "\"customerServicePage\":[{\"action\":{\"body\":{\"h5\":\"" + backend.url() + "/cs/index.html\"}}}],"
                            + "\"friendCardPage\":[{\"action\":{\"body\":{\"h5\":\"" + backend.url() + "/cs/friend.html\"}}}]}}")
                    .answer("/cashier/prime/queryPrimeInfoCommon", "{\"errCode\":\"0\",\"data\":{\"primeInfoCommons\":[{\"primeCode\":\"FC\"}]}}");
            // Stores a user with a token and a phone, so the home starts signed in and the prime
            // info is queried.
            com.pelverix.useraccount.services.UserAccountService.getInstance().saveOrUpdateUser(RuntimeEnvironment.getApplication(),
                    new org.json.JSONObject().put("token", "TF").put("phone", "13800000009"));

            Activity page = customerServiceOfAScreenshot(new ProgramHost());

            assertEquals(backend.url() + "/cs/friend.html", page.getIntent().getStringExtra("url"));
        }
    }

    /** Takes a screenshot on the home screen and taps the bubble's customer service; returns the page it opens. */
    private static Activity customerServiceOfAScreenshot(ProgramHost host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage reading so the listener is allowed to query the media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers the fake provider under MediaStore's authority, so media queries through the
        // content resolver reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Reset before the launch, because the listener is set up during the home's start.
        freshProcess();
        host.launch(ProgramHost.HOME, 20000);

        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/Screenshot_1.png");
        // Creates the Screenshots folder so the file write below can succeed.
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        MediaStoreProvider.newest = shot.getPath();
        // Notifies observers of the external images URI, as the system does when a new image
        // arrives.
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Polls for the latest popup window on the application, which the bubble is expected to
        // be.
        host.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null, 10000);

        PopupWindow bubble = shadowOf(app).getLatestPopupWindow();
        assertNotNull(host.log(), bubble);
        assertTrue(bubble.isShowing());
        // The bubble's customer-service button opens the container page, and runUntil returns it
        // once it is current.
        bubble.getContentView().findViewById(R.id.call_customer_service).performClick();
        return host.runUntil(SysContainerPopupActivity.class.getName(), 10000);
    }
}
