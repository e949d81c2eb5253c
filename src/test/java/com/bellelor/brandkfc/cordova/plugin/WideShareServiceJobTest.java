/*
 * Runs belderia.wideShareService shareTo twice with the same options, on a host where intents no
 * app answers fail to start. The first run taps the moments row of the share sheet and expects the
 * error answer with result -1. The second taps the close row and expects the cancel answer with
 * result -2. Each run waits for a fresh CommonSocialDialog before clicking in it.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bellelor.android.superkfc.R;

import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WideShareServiceJobTest {

    @Test
    public void shareToMomentsFindsNoWeChatAndClosingTheSheetCancels() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);
        // as on a phone without WeChat, an intent no app answers cannot be started
        shadowOf(host.application()).checkActivities(true);
        String opts = "[{\"content\":\"Crispy\",\"title\":\"KFC\",\"link\":\"http://127.0.0.1/s\"}]";

        PageCall moments = new PageCall(container, "belderia.wideShareService", "shareTo", opts);
        host.waitFor(() -> ProgramHost.dialog(com.bellelor.android.superkfc.ui.CommonSocialDialog.class) != null, 10000);
        ProgramHost.dialog(com.bellelor.android.superkfc.ui.CommonSocialDialog.class).findViewById(R.id.common_wechat_rl).performClick();
        // The failure answer may come after performClick returns, so it is awaited.
        host.waitFor(() -> moments.answer.length() > 0, 10000);
        assertEquals("status 9: {\"message\":\"share unSuccess\",\"result\":-1}\n", moments.answer.toString());

        PageCall closed = new PageCall(container, "belderia.wideShareService", "shareTo", opts);
        host.waitFor(() -> ProgramHost.dialog(com.bellelor.android.superkfc.ui.CommonSocialDialog.class) != null, 10000);
        ProgramHost.dialog(com.bellelor.android.superkfc.ui.CommonSocialDialog.class).findViewById(R.id.common_close_rl).performClick();
        // No wait here: closing answers the page within the click itself, so the cancel answer is
        // already recorded.
        assertEquals("status 9: {\"message\":\"取消分享\",\"result\":-2}\n", closed.answer.toString());
    }
}
