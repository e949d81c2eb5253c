/*
 * Opens the main bundle's page and checks what SiteService.report hands to the site SDK, read back
 * from Robolectric's log.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SiteServiceJobTest {

    @Test
    public void aReportReachesTheSiteSdkWithItsNonEmptyLabels() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            // Clearing the log leaves only the report's own entries to search.
            ShadowLog.clear();

            rn.module(SiteService.class).report("2", "1", "KFC-登录", "", "c3", null);

            // the site SDK stand-in sends nothing: it logs the event it got
            String event = null;
            // The last MzSiteSDK entry wins; its message after "event " is the event as JSON.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MzSiteSDK")) {
                event = item.msg.substring("event ".length());
            }
            JSONObject sent = new JSONObject(event);
            assertEquals("2", sent.getString("caid"));
            assertEquals("1", sent.getString("cav1"));
            assertEquals("KFC-登录", sent.getString("cal1"));
            assertEquals("c3", sent.getString("cal3"));
            // The empty and null labels are left out, so only four keys remain: caid, cav1, cal1
            // and cal3.
            assertEquals(4, sent.length());
        }
    }
}
