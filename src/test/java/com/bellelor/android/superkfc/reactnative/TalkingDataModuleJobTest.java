/*
 * Robolectric test that TalkingDataModule forwards a page start, an event and a page end, in that
 * order, to TCAgent. The calls are read back from the TCAgent log tag.
 */
package com.bellelor.android.superkfc.reactnative;

import static org.junit.Assert.assertTrue;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataModuleJobTest {

    @Test
    public void anOlderPageReportsItsViewsAndEventsToTheAnalyticsSdk() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.openOld("{\"pageName\":\"Home\"}");
            // The log is cleared first, so output from opening the page cannot affect the match.
            ShadowLog.clear();
            TCAgent.LOG_ON = true; // the stand-in's own log, which the app turns off
            TalkingDataModule talkingData = rn.module(TalkingDataModule.class);

            talkingData.onPageBegin("Home");
            talkingData.onEvent("banner_click");
            talkingData.onPageEnd("Home");

            StringBuilder got = new StringBuilder();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TCAgent")) {
                got.append(item.msg).append('\n');
            }
            // The joined messages must contain the three lines one after another, and the full log
            // serves as the failure message.
            assertTrue(got.toString(), got.toString().contains("pageStart Home\nevent banner_click\npageEnd Home\n"));
        }
    }
}
