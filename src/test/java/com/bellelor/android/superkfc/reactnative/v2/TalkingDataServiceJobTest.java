/*
 * Checks that TalkingDataService passes page starts, page ends and labelled events on to TCAgent,
 * by reading the lines TCAgent logs under its own tag through Robolectric's ShadowLog. The log is
 * cleared after the page opens, so lines from opening the page can't satisfy the check, and
 * TCAgent logging is switched on before any call.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataServiceJobTest {

    @Test
    public void pageViewsAndEventsReachTheAnalyticsSdk() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            ShadowLog.clear();
            TCAgent.LOG_ON = true; // the stand-in's own log, which the app turns off
            TalkingDataService talkingData = rn.module(TalkingDataService.class);

            talkingData.onPageBegin("Menu");
            WritableMap params = Arguments.createMap();
            params.putString("store", "S1");
            // With an empty label only the params follow the event name, as the expected line
            // "event add_cart {store=S1}" shows.
            talkingData.onEventWithLabelAndParams("add_cart", "", params);
            talkingData.onEventWithLabel("share", "wechat");
            talkingData.onPageEnd("Menu");

            // the analytics stand-in sends nothing: it logs what it got
            StringBuilder got = new StringBuilder();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TCAgent")) {
                got.append(item.msg).append('\n');
            }
            // The collected log is the failure message, so a miss shows every captured line;
            // contains lets other lines surround the four expected ones, which must appear in this
            // order.
            assertTrue(got.toString(), got.toString().contains(
                    "pageStart Menu\nevent add_cart {store=S1}\nevent share wechat\npageEnd Menu\n"));
        }
    }
}
