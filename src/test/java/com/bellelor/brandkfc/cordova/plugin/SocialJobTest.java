/*
 * Drives the belderia.social plugin from a page on the running program. It first asks for the
 * available sites, then starts shareTo, waits for the share sheet, taps one target row and expects
 * the page's error answer once that target cannot be reached. ProgramHost launches the home
 * screen, PageCall opens the container activity, and each PageCall records what the page is
 * answered in its answer buffer.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.ui.CommonSocialDialog;

import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialJobTest {

    @Test
    public void shareToShowsTheShareSheetAndWeChatIsNotInstalled() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);
        // as on a phone without WeChat, an intent no app answers cannot be started
        shadowOf(host.application()).checkActivities(true);

        // callCordova returns the recorded answer text itself: one "status N: json" line ending in
        // a newline.
        assertEquals("status 1: {\"content\":[\"sina\",\"douban\",\"renren\",\"qweibo\"],\"message\":\"\",\"result\":0}\n",
                ProgramHost.callCordova(container, "belderia.social", "availableSite", "[]"));

        PageCall share = new PageCall(container, "belderia.social", "shareTo",
                "[{\"content\":\"Crispy\",\"title\":\"KFC\",\"link\":\"http://127.0.0.1/s\"}]");
        // The sheet is shown after shareTo returns, so the test polls for it for up to 10000 ms
        // before looking it up.
        host.waitFor(() -> ProgramHost.dialog(CommonSocialDialog.class) != null, 10000);
        Dialog sheet = ProgramHost.dialog(CommonSocialDialog.class);
        assertTrue(sheet instanceof CommonSocialDialog && sheet.isShowing());
        sheet.findViewById(R.id.common_wx_rl).performClick();
        // Both the answer and the sheet's closing are awaited, so neither assertion below races
        // the other.
        host.waitFor(() -> share.answer.length() > 0 && !sheet.isShowing(), 10000);
        // WeChat could not be reached: the page's error callback, and the sheet is gone
        assertEquals("status 9: {\"message\":\"share unSuccess\",\"result\":-1}\n", share.answer.toString());
        assertFalse(sheet.isShowing());
    }
}
