/*
 * Drives the whole app through ProgramHost to check the start-up path. On a first launch the
 * consent and the guide are both recorded in SmartStorageManager, and a later link runs through
 * SplashAct into the home that is already open, which then opens the linked page. The second test
 * declines the privacy terms while a SecurityManager is installed. That manager turns System.exit
 * into a recorded status, so the test can see the app end without the test JVM stopping.
 */
package com.bellelor.brandkfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.ui.AddressListActivity;
import com.pelverix.android.common2.storage.SmartStorageManager;

import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class SplashActJobTest {

    @Test
    public void theFirstStartAsksConsentAndShowsTheGuideThenALinkGoesThroughTheSplashToItsPage() throws Exception {
        ProgramHost host = new ProgramHost();
        // Unlike in the second test, firstRunUser keeps its default here, and the logged consent
        // plus the two stored keys show that both the consent and the guide were recorded.
        Activity home = host.launch(ProgramHost.HOME, 20000);
        assertEquals(ProgramHost.HOME, home.getClass().getName());
        assertTrue(host.log(), host.log().contains("user: agreed to the privacy terms"));
        assertNotNull(SmartStorageManager.readProperty("KEY_SPLASH_AUTH", home));
        assertNotNull(SmartStorageManager.getProperty("KEY_GUIDE_FIRSTTIME", home));

        String link = "kfcapplinkurl://menu?action=" + URLEncoder.encode("kfcapplinkurl://t3/nearby", "UTF-8");
        host.openLink(link, AddressListActivity.class.getName(), 15000);

        // the splash again, no consent or guide this time; the home already open takes the link's action
        String afterLink = host.log().substring(host.log().indexOf("skipped the guide"));
        int splash = afterLink.indexOf("opened: " + SplashAct.class.getName());
        int newIntent = afterLink.indexOf("new intent: " + ProgramHost.HOME);
        int page = afterLink.indexOf("opened: " + AddressListActivity.class.getName());
        assertTrue(afterLink, splash >= 0 && splash < newIntent && newIntent < page);
        assertTrue(afterLink, !afterLink.contains("GuidePageActivity") && !afterLink.contains("agreed"));
    }

    @Test
    @SuppressWarnings("removal")
    public void decliningThePrivacyTermsEndsTheApp() throws Exception {
        ProgramHost host = new ProgramHost();
        // With firstRunUser off, the test itself waits for the SplashAuthDialog and clicks its
        // button below.
        host.firstRunUser = false;
        Activity splash = host.launch(SplashAct.class.getName(), 10000);
        host.waitFor(() -> ProgramHost.dialog(com.bellelor.android.superkfc.ui.v2.SplashAuthDialog.class) != null, 10000);
        // The one-element array lets the anonymous manager pass the status out. Starting at -1
        // makes a click that never exits fail the assertEquals(0, ...).
        final int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // checkExit records the status and throws, so the exit is refused and the JVM keeps
        // running. checkPermission is left empty so every other check passes while this manager is
        // in place.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("the app ends here");
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        // The finally restores the previous manager even if the click throws, so later tests run
        // without this one.
        try {
            ProgramHost.dialog(com.bellelor.android.superkfc.ui.v2.SplashAuthDialog.class).findViewById(R.id.login_1_dialog_11).performClick();
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(splash.isFinishing());
        // The consent key stays unset after declining, whereas the first test finds it set after
        // agreeing.
        assertNull(SmartStorageManager.readProperty("KEY_SPLASH_AUTH", splash));
    }
}
