/*
 * Robolectric test of CalendarService, with a DeviceCalendar provider registered under the
 * com.android.calendar authority and calendar read and write granted. Creating an event first
 * shows a banner window. The promise stays open until the banner's button is clicked; it then
 * resolves true, the banner is removed, and the provider holds a calendar, an event and a reminder
 * row. Querying with the same map then answers errCode 1.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.reactnative.v2.MainBundlePage.Answer;
import com.facebook.react.bridge.ReadableMap;

import host.DeviceCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalendarServiceJobTest {

    @Test
    public void aReminderTheUserAddsFromTheBannerGoesIntoTheCalendarAndIsFoundAgain() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            DeviceCalendar device = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
            shadowOf(page.home.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR);
            CalendarService calendar = page.module(CalendarService.class);
            String event = "{\"calendarName\":\"KFC\",\"title\":\"Crazy Thursday\",\"notes\":\"V me 50\","
                    + "\"startDate\":1700000000000,\"endDate\":1700003600000,\"reminderMinutes\":15}";

            Answer added = new Answer();
            calendar.createEventInNamedCalendar(MainBundlePage.map(event), added);
            ShadowWindowManagerImpl windows = Shadow.extract(page.page.getWindowManager());
            View banner = null;
            // The banner is whichever window view holds notification2_title_tv; if several do, the
            // last one listed is kept.
            for (View shown : windows.getViews()) {
                banner = shown.findViewById(R.id.notification2_title_tv) != null ? shown : banner;
            }
            assertEquals("添加日历提醒", ((TextView) banner.findViewById(R.id.notification2_title_tv)).getText().toString());
            // Nothing settles before the user acts on the banner.
            assertFalse(added.settled());
            banner.findViewById(R.id.notification2_more_tv1).performClick();
            assertEquals(Boolean.TRUE, added.await(1000));
            assertFalse(windows.getViews().contains(banner));

            assertEquals("KFC", device.tables.get("calendars").get(0).getAsString("name"));
            ContentValues inserted = device.tables.get("events").get(0);
            assertEquals("Crazy Thursday", inserted.getAsString("title"));
            // dtstart is the startDate passed in, unchanged, in milliseconds.
            assertEquals(1700000000000L, (long) inserted.getAsLong("dtstart"));
            // The event points at calendar id 1 and the reminder at event id 1, which ties the
            // three rows together.
            assertEquals(1, (int) inserted.getAsInteger("calendar_id"));
            ContentValues reminder = device.tables.get("reminders").get(0);
            assertEquals(15, (int) reminder.getAsInteger("minutes"));
            assertEquals(1, (int) reminder.getAsInteger("event_id"));

            Answer found = new Answer();
            // The query uses the same event map as the insert.
            calendar.queryEventInNamedCalendar(MainBundlePage.map(event), found);
            assertEquals(1, ((ReadableMap) found.await(1000)).getInt("errCode"));
        }
    }
}
