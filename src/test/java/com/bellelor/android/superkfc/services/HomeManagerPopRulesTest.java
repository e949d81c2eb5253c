/*
 * Checks two display rules that the HomeManager singleton keeps in the app's storage. The
 * updated-terms popup shows only when isPop is 1 and its updateTime is later than the last time
 * recorded. A start ad id shows until that id is recorded for the day, and recording one id does
 * not hide another.
 */
package com.bellelor.android.superkfc.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the home shows the updated terms again, and when the start ad shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeManagerPopRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final HomeManager home = HomeManager.getInstance();

    @Test
    public void updatedTermsPopOnlyWhenAskedAndNewerThanTheTermsAgreedTo() {
        assertTrue(home.isPopLawUpdate(context, "{\"updateTime\":1000,\"isPop\":1}"));
        // Recording 1000 as seen makes the same update no longer pop.
        home.setPopLawUpdateTime(context, "1000");
        assertFalse(home.isPopLawUpdate(context, "{\"updateTime\":1000,\"isPop\":1}"));
        // isPop 0 keeps the 2000 update from popping even though it is newer than 1000.
        assertFalse(home.isPopLawUpdate(context, "{\"updateTime\":2000,\"isPop\":0}"));
        // the update not asked to pop still counts as seen
        assertFalse(home.isPopLawUpdate(context, "{\"updateTime\":1500,\"isPop\":1}"));
        // 3000 is later than the 2000 already counted as seen, so it pops.
        assertTrue(home.isPopLawUpdate(context, "{\"updateTime\":3000,\"isPop\":1}"));
    }

    @Test
    public void theStartAdShowsOnceADayForTheSameAd() {
        assertTrue(home.showSplashIdToday(context, "501"));
        home.setSplashIdShowSp(context, "501");
        assertFalse(home.showSplashIdToday(context, "501"));
        // The shown record is kept per id: after 501 is recorded, 502 still shows.
        assertTrue(home.showSplashIdToday(context, "502"));
    }
}
