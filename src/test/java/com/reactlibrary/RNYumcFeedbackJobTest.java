/*
 * Checks that the feedback module's vibration method starts the device vibrator for 500 ms and
 * settles the page's answer with no value.
 */
package com.reactlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNYumcFeedbackJobTest {

    @Test
    public void aPageVibratesThePhoneHalfASecond() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            RnPage.Answer answer = new RnPage.Answer();

            rn.module(RNYumcFeedbackModule.class).vibration(answer);

            // Robolectric's shadow of the page's vibrator service records whether it was told to
            // vibrate and for how long.
            Vibrator vibrator = (Vibrator) rn.page.getSystemService(Context.VIBRATOR_SERVICE);
            assertTrue(shadowOf(vibrator).isVibrating());
            assertEquals(500, shadowOf(vibrator).getMilliseconds());
            // Settled with a null value: the call completes without returning data.
            assertTrue(answer.settled);
            assertNull(answer.value);
        }
    }
}
