/*
 * Writes reminders into the device calendar through the calendar content provider.
 * addCalendarEvent looks up a calendar whose name column equals the given name with
 * queryCalendarByName. When none is found it creates a local calendar with addCalendarAccount,
 * then inserts an event row and a reminder row tied to the new event's id.
 * queryEventInNamedCalendar scans the events table to tell whether a matching event already
 * exists. Failures are caught and returned as -1 or false rather than thrown.
 */
package com.bellelor.android.superkfc.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.pelverix.android.common2.lang.StringUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {
    /**
     * Content URIs of the calendars, events and reminders tables; every query and insert below is
     * built from one of these three.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * 用于获取日历账户的id
     *
     * @param context          上下文
     * @param calendarUsername 指定的账户名
     * @return 账户ID
     */
    public static int queryCalendarByName(Context context, String calendarUsername) {
        try {
            if (StringUtils.isNotEmpty(calendarUsername)) {
                // Reads every calendar row with no selection and matches names in Java; the
                // finally block closes the cursor on every path, including the early returns
                // inside the loop.
                Cursor userCursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                        null, null, null);
                try {
                    if (userCursor != null) {
                        // A blank name, a null cursor, an empty table, no matching row or any
                        // exception all end in -1, which addCalendarEvent treats as "no such
                        // calendar".
                        if (userCursor.getCount() > 0) {
                            userCursor.moveToFirst();
                            while (!userCursor.isAfterLast()) {
                                String calendarName = userCursor.getString(userCursor.getColumnIndex("name"));
                                Log.i("applog", "-------calendarName," + calendarName);
                                // The first row whose name equals calendarUsername exactly, case
                                // included, wins and its _id becomes the result.
                                if (StringUtils.isNotEmpty(calendarName) && calendarUsername.equals(calendarName)) {
                                    int id = userCursor.getInt(userCursor.getColumnIndex("_id"));
                                    Log.i("applog", "-------id," + id);
                                    return id;
                                }
                                userCursor.moveToNext();
                            }
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (userCursor != null) {
                        userCursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * 向指点账户中添加信息
     * <p>
     * title    日历事件的标题
     * addition 日历事件的描述信息
     * startDate 日历事件的开始时间
     * endDate   日历事件的结束时间
     * 向日历表和提醒表中插入数据
     */

    public static boolean addCalendarEvent(Context context, String calendarUsername, String title, String addition,
                                           long startDate, long endDate, long remiderDate) {
        if (context == null) {
            return false;
        }
        Uri uri = null;
        try {
            // A -1 from the lookup triggers creation of a new calendar; if creation also fails the
            // id stays negative and the call ends with false.
            int calID = queryCalendarByName(context, calendarUsername);
            if (calID < 0) {
                //新增账户
                calID = addCalendarAccount(context, calendarUsername);
            }
            if (calID < 0) {
                return false;
            } else {
                //添加日历事件
                Calendar mCalendar = Calendar.getInstance();
                // Setting and reading back the milliseconds through Calendar yields the same
                // number, so start equals startDate and end equals endDate, both epoch
                // milliseconds.
                mCalendar.setTimeInMillis(startDate);
                long start = mCalendar.getTime().getTime();
                mCalendar.setTimeInMillis(endDate);
                long end = mCalendar.getTime().getTime();
                ContentValues event = new ContentValues();
                event.put(CalendarContract.Events.TITLE, title);
                event.put(CalendarContract.Events.DESCRIPTION, addition);
                //插入账户的id
                event.put(CalendarContract.Events.CALENDAR_ID, calID);
                event.put(CalendarContract.Events.DTSTART, start);
                event.put(CalendarContract.Events.DTEND, end);
                //有闹钟提醒
                event.put(CalendarContract.Events.HAS_ALARM, 1);
                // The event time zone is fixed to Asia/Shanghai, while a calendar created by
                // addCalendarAccount takes the device's default zone.
                event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
                // The returned URI ends in the new event's id; null means the provider refused the
                // row, and no reminder is attempted.
                uri = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
                if (uri == null) {
                    return false;
                }
                //事件提醒的设定
                ContentValues values = new ContentValues();
                // Ties the reminder to the event just inserted, using the id parsed from the last
                // path segment of the returned URI.
                values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
                // 提前remiderDate分钟有提醒
                values.put(CalendarContract.Reminders.MINUTES, remiderDate);
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                uri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
                // If only this insert fails, the event row already written stays in the calendar
                // and the method still returns false.
                if (uri == null) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 新增指定名称的日历账户，返回新账户的id
     *
     * @param context
     * @param calendarUsername
     * @return
     */
    public static int addCalendarAccount(Context context, String calendarUsername) {
        try {
            /**
             *   插入账户
             */
            long id = -1;
            TimeZone timeZone = TimeZone.getDefault();
            ContentValues value = new ContentValues();
            // NAME is the column queryCalendarByName compares against, so a later lookup with the
            // same name finds this calendar.
            value.put(CalendarContract.Calendars.NAME, calendarUsername);
            //账户名称
            value.put(CalendarContract.Calendars.ACCOUNT_NAME, "AccountName");
            //账户类型
            value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarUsername);
            value.put(CalendarContract.Calendars.VISIBLE, 1);
            //账户访问级别
            value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            //是否同步此帐户
            value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

            value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
            value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "AccountName");
            //组织者是否可以回复
            value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
            Uri calendarUri = Uri.parse(CALENDER_URL);
            // The provider accepts inserts into the calendars table only from sync-adapter
            // callers, so the URI marks the call as one and repeats the account name and local
            // account type set in the values.
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "AccountName")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build();
            Uri result = context.getContentResolver().insert(calendarUri, value);
            // A null result gives -1; otherwise the id is the last path segment of the URI, and
            // the long is narrowed to int on return.
            id = result == null ? -1 : ContentUris.parseId(result);
            Log.i("applog", "-------id," + id);
            return (int) id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /***
     * 查询 日历日程是否已存在。
     * @param context
     * @param calendarUsername 日程所在日历名
     * @param title 日程主题
     * @param addition 日程内容
     * @param startDate 日程开始时间
     * @param endDate 日程结束时间
     * @param remiderDate 提醒时间
     * @return
     */
    public static int queryEventInNamedCalendar(Context context, String calendarUsername, String title, String addition,
                                                long startDate, long endDate, long remiderDate) {
        try {
            // Reads every event row, across all calendars, with no selection.
            Cursor userCursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null,
                    null, null, null);
            try {
                while (userCursor.moveToNext()) {
                    //任务ID
                    String _id = userCursor.getString(userCursor.getColumnIndex("_id"));
                    //任务标题
                    String eventTitle = userCursor.getString(userCursor.getColumnIndex("title"));
                    long dtstart = userCursor.getLong(userCursor.getColumnIndex("dtstart"));
                    long dtend = userCursor.getLong(userCursor.getColumnIndex("dtend"));
                    String description = userCursor.getString(userCursor.getColumnIndex("description"));
                    // A row matches only when its title equals title and its dtstart and dtend
                    // equal startDate and endDate to the millisecond; the first match returns 1
                    // and a full scan with none returns 0.
                    if (title.equals(eventTitle)) {
                        if (startDate == dtstart && endDate == dtend) {
                            return 1;
                        }
                    }
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Any failure while querying or reading, such as a null cursor or a null title, is
                // caught, the cursor is closed if present, and the method falls through to -1.
                if (userCursor != null) {
                    userCursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
