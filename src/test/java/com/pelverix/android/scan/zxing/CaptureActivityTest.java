/*
 * Starts the scanner activity twice under Robolectric: once it asks for the camera permission and
 * is refused, and once the user presses back. In both cases the activity must be finishing with
 * RESULT_CANCELED, and backing out also leaves no result intent.
 */
package com.pelverix.android.scan.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.bellelor.android.superkfc.services.CommonManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void theScannerAsksForTheCameraAndCancelsWhenRefusedOrLeft() {
        // opened from the running app: the splash has run
        CommonManager.getInstance().isInitSplash = true;
        // setup runs the activity through creation and resume; by then it must already have asked
        // for the camera and must still be open.
        CaptureActivity refused = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertFalse(refused.isFinishing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        // A single denied result for the camera is enough to make the activity finish with a
        // cancel result.
        refused.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());

        CaptureActivity left = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        left.onBackPressed();
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        assertNull(shadowOf(left).getResultIntent());
    }
}
