/*
 * Checks when the elder-care offer on the home shows. The home data is merged from a JSON string
 * and supplies an on/off switch and an age. The offer needs a birthday at least that many years
 * ago, and once the close action is recorded the offer stays hidden. The home data lives in the
 * HomeManager singleton, so each test sets its own and the @After hook clears it.
 */
package com.bellelor.android.superkfc.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class HomeElderManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeElderManager elder = HomeElderManager.getInstance();

    @After
    public void forgetTheHomeData() {
        // Clearing the merged home data keeps one test's configuration from reaching the next,
        // since every test shares the same HomeManager instance.
        HomeManager.getInstance().setHomeMerger(null);
    }

    @Test
    public void theElderHomeIsOfferedFromTheConfiguredAgeUntilTheUserClosesTheOffer() {
        HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(app,
                "{\"app6_carePop\":{\"isCarePop\":true,\"popAge\":60}}"));
        // birthday(60, 0) is exactly 60 years before today, the first day the configured popAge of
        // 60 is met.
        assertTrue("60 today", elder.isShowElderCarePop(app, birthday(60, 0)));
        // A daysAgo of -1 moves the birthday one day later, so the user is still 59 and the offer
        // stays hidden.
        assertFalse("60 tomorrow", elder.isShowElderCarePop(app, birthday(60, -1)));
        // An empty birthday string never shows the offer, even with the switch on.
        assertFalse("no birthday", elder.isShowElderCarePop(app, ""));

        elder.setElderCarePopAction(app);
        // After the close is recorded, even an 80-year-old birthday does not bring the offer back.
        assertFalse("closed in this version", elder.isShowElderCarePop(app, birthday(80, 0)));
    }

    @Test
    public void noOfferWithoutTheHomeDatasSwitch() {
        HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(app,
                "{\"app6_carePop\":{\"isCarePop\":false,\"popAge\":60}}"));
        // With isCarePop false the age does not matter.
        assertFalse(elder.isShowElderCarePop(app, birthday(80, 0)));
        HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(app, "{}"));
        // An empty object, with no app6_carePop entry at all, also gives no offer.
        assertFalse(elder.isShowElderCarePop(app, birthday(80, 0)));
    }

    /** The birthday of someone who turns (or turned) the given age daysAgo days ago. */
    private static String birthday(int age, int daysAgo) {
        // Example: today minus 60 years minus 0 days, formatted as yyyyMMdd, is the 60th birthday;
        // a negative daysAgo adds days instead.
        return LocalDate.now().minusYears(age).minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    }
}
