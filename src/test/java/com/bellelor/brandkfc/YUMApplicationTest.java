/*
 * Checks behaviour while CommonManager says the splash has not run. A directly created screen must
 * finish itself, and the application's next started activity must be SplashAct. A link must also
 * reach SplashAct, handed on unchanged as that intent's data. The test edits the shared
 * CommonManager singleton, and its finally block puts both fields back so that other tests in the
 * same process see the state they expect.
 */
package com.bellelor.brandkfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.ui.GuidePageActivity;
import com.bellelor.android.superkfc.ui.LinkBaseActivity;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Until the splash has run (a restored or linked screen of a new process), screens go through the splash. */
@RunWith(RobolectricTestRunner.class)
public class YUMApplicationTest {

    @Test
    public void beforeTheSplashHasRunAScreenGoesToTheSplashAndALinkIsHandedToIt() {
        Application app = RuntimeEnvironment.getApplication();
        CommonManager common = CommonManager.getInstance();
        boolean splashRan = common.isInitSplash;
        HomeV5Activity home = common.homeActivity;
        // Clearing both fields gives the state before any splash: isInitSplash is false and there
        // is no home activity.
        common.isInitSplash = false;
        common.homeActivity = null;
        try {
            Activity restored = Robolectric.buildActivity(GuidePageActivity.class).create().get();
            assertTrue(restored.isFinishing());
            // Robolectric's getNextStartedActivity takes the intent off the queue, so the next
            // call sees only what LinkBaseActivity started.
            assertEquals(SplashAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            Uri link = Uri.parse("kfcapplinkurl://open?action=kfcapplinkurl%3A%2F%2Ft3%2Fnearby");
            Robolectric.buildActivity(LinkBaseActivity.class, new Intent(Intent.ACTION_VIEW, link)).create();
            Intent toSplash = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashAct.class.getName(), toSplash.getComponent().getClassName());
            // The whole Uri is compared, so the encoded action must arrive exactly as sent.
            assertEquals(link, toSplash.getData());
        } finally {
            common.isInitSplash = splashRan;
            common.homeActivity = home;
        }
    }
}
