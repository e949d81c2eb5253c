/*
 * Checks two share sheets. The first opens from a web container page's share button and sends a
 * link message to WeChat. The second reports the chosen target through a listener interface. The
 * container page is reached through the app's link scheme handler, with the page address and the
 * share text in the body. No WeChat is installed under Robolectric, so the test checks the
 * outgoing intent's target and extras and that nothing resolves it.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonSocialJobTest {

    @Test
    public void sharingAPageHandsItToWeChatWhichIsNotInstalled() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        // The scheme URL selects the container page, and body.h5 gives its address. body.share
        // supplies the title and content that the share sheet sends.
        HomeManager.getInstance().sysSchemeAction(home, new JSONObject().put("url", "kfcapplinkurl://t2?title=Deals")
                .put("body", new JSONObject().put("h5", "http://127.0.0.1/deals")
                        .put("share", new JSONObject().put("title", "Deals").put("content", "Hot"))), new JSONObject());
        Activity page = host.runUntil(SysContainerActivity.class.getName(), 10000);

        page.findViewById(R.id.sys_container_share).performClick();
        Dialog sheet = ProgramHost.dialog(CommonSocialDialog.class);
        assertTrue(sheet instanceof CommonSocialDialog && sheet.isShowing());
        // Tapping the WeChat row closes the sheet, so isShowing is already false right after the
        // click.
        sheet.findViewById(R.id.common_wx_rl).performClick();
        assertFalse(sheet.isShowing());
        // the page goes to WeChat as a link message, and WeChat is not installed here
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent targets WeChat's package directly and carries the page address under the
        // webpage URL extra.
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("http://127.0.0.1/deals", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        // A null resolution shows the share was attempted even though no installed app can receive
        // it.
        assertNull(page.getPackageManager().resolveActivity(toWeChat, 0));
    }

    @Test
    public void theSecondShareSheetReportsTheChosenTarget() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        final StringBuilder chosen = new StringBuilder();
        // Each callback appends its own word, so the builder records exactly which target fired
        // and how many times.
        CommonSocial2Dialog sheet = CommonSocial2Dialog.show(home, true, new CommonSocial2Dialog.ISocialDialog() {
            public void shareToWechatSession() { chosen.append("session"); }
            public void shareToWechatMoment() { chosen.append("moment"); }
            public void shareToSina() { chosen.append("sina"); }
            public void shareToWechatSmall() { chosen.append("small"); }
            public void cancel() { chosen.append("cancel"); }
        });
        // The common_wechat_rl row maps to the moment callback, not the session one. The test pins
        // that mapping and checks that the sheet closes.
        sheet.findViewById(R.id.common_wechat_rl).performClick();
        assertEquals("moment", chosen.toString());
        assertFalse(sheet.isShowing());
    }
}
