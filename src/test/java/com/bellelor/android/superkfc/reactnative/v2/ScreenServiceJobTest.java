/*
 * Opens a main-bundle page with RnPage and drives ScreenService: brightness changes show up on the
 * page window's attributes once the main looper runs, and the brightness read comes from the
 * system setting.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenServiceJobTest {

    @Test
    public void aPageSetsTheScreenBrightnessKeepsTheScreenOnAtFullAndReadsTheSetting() throws Exception {
        try (RnPage rn = new RnPage()) {
            Activity page = rn.open();
            ScreenService screen = rn.module(ScreenService.class);

            screen.setBrightness(1f);
            // setBrightness takes effect through the main looper, so it is idled before the window
            // is read.
            RnPage.idle(100);
            WindowManager.LayoutParams window = page.getWindow().getAttributes();
            assertEquals(1f, window.screenBrightness, 0f);
            assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

            screen.setBrightness(0.4f);
            RnPage.idle(100);
            window = page.getWindow().getAttributes();
            assertEquals(0.4f, window.screenBrightness, 0f);
            // At 0.4 the keep-screen-on flag is cleared again, so it is set only at full
            // brightness.
            assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            Settings.System.putInt(page.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
            RnPage.Answer brightness = new RnPage.Answer();
            screen.getBrightness(brightness);
            // The setting 128 comes back as a Float, already resolved without awaiting.
            assertEquals(128f, (Float) brightness.value, 0f);
        }
    }
}
