/*
 * Drives the Cordova Vibration plugin through a CordovaPage under Robolectric and reads back, from
 * the shadow of the system vibrator, how long each call made the device vibrate.
 */
package org.apache.cordova.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;

import com.bellelor.brandkfc.cordova.plugin.CordovaPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibrationJobTest {

    @Test
    public void thePageVibratesTheDeviceForTheTimeItGivesOrHalfASecond() throws Exception {
        CordovaPage page = new CordovaPage();
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        Vibrator vibrator = (Vibrator) page.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The call returns the plugin's status and message as text; a 200 ms request answers
        // status 1 with "OK".
        assertEquals("status 1: \"OK\"\n", page.call("Vibration", "vibrate", "[200]"));
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // A duration of 0 is expected to fall back to the 500 ms default, which the next check
        // reads.
        page.call("Vibration", "vibrate", "[0]");
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }
}
