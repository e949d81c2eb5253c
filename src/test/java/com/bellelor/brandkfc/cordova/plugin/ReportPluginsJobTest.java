/*
 * Checks the reporting plugins by what they write to the Android log, read by tag through
 * Robolectric's ShadowLog, since these actions call back to the page only for a flag request
 * without a default. Each test opens its own CordovaPage and uses callKept, whose empty text shows
 * that no callback ran.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A page in the web container reports what the user does: to TalkingData, to Miaozhen, to AdHoc and Webtrends.
 * The SDKs are stand-ins that write what they get to the local log (README stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportPluginsJobTest {

    /**
     * Collects the messages logged under one tag, in order; entries written earlier under the same
     * tag are included too.
     */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    @Test
    public void talkingDataGetsThePagesEventsAndPageViews() throws Exception {
        CordovaPage page = new CordovaPage();
        assertEquals("", page.callKept("talkingDataService", "onPageBegin", "[\"menu\"]").toString());
        assertEquals("", page.callKept("talkingDataService", "onEventWithExtraData",
                "[\"coupon_claim\",\"home\",\"{\\\"id\\\":7}\"]").toString());
        page.callKept("talkingDataService", "onEventWithParams", "[\"coupon_view\",\"{\\\"id\\\":8}\"]");
        page.callKept("talkingDataService", "onPageEnd", "[\"menu\"]");
        List<String> sent = log("TCAgent");
        // Locating "pageStart menu" and taking the four lines from there tolerates earlier
        // entries; the extra data {"id":7} shows up in map form as {id=7}.
        int at = sent.indexOf("pageStart menu");
        assertEquals(List.of("pageStart menu", "event coupon_claim home {id=7}", "event coupon_view {id=8}", "pageEnd menu"),
                sent.subList(at, at + 4));
    }

    @Test
    public void siteServiceReportsTheEventWithItsLabels() throws Exception {
        CordovaPage page = new CordovaPage();
        assertEquals("", page.callKept("siteService", "report", "[\"evt-9\",\"v1\",\"menu\",\"\",\"pay\"]").toString());
        List<String> sent = log("MzSiteSDK");
        // The last MzSiteSDK line is taken and its "event " prefix stripped, leaving a JSON
        // object.
        JSONObject event = new JSONObject(sent.get(sent.size() - 1).substring("event ".length()));
        assertEquals("evt-9", event.getString("caid"));
        assertEquals("v1", event.getString("cav1"));
        assertEquals("menu", event.getString("cal1"));
        assertEquals("pay", event.getString("cal3"));
        // Five labels are sent but the fourth is empty, so only caid, cav1, cal1 and cal3 remain:
        // 4 keys.
        assertEquals("empty labels are left out: " + event, 4, event.length());
    }

    @Test
    public void adHocAndWebtrendsTakeTheCallsAndAnswerOnlyABadFlagRequest() throws Exception {
        CordovaPage page = new CordovaPage();
        assertEquals("", page.callKept("adHocService", "track", "[{\"track_name\":\"pay_click\",\"track_number\":1}]").toString());
        assertEquals("", page.callKept("adHocService", "getNumberFlag", "[{\"flag_name\":\"menu_ab\",\"default_value\":3}]").toString());
        // Only getNumberFlag without default_value answers, with status 1 and the value 0; with a
        // default given it answers nothing.
        assertEquals("status 1: 0\n", page.callKept("adHocService", "getNumberFlag", "[{\"flag_name\":\"menu_ab\"}]").toString());
        assertEquals("", page.callKept("yum.webtrend", "pushEvent", "[{\"method\":1,\"eventPath\":\"/menu\"}]").toString());
    }
}
