/*
 * Exercises the yum.nativeUIWidget plugin's time picker and search list through page calls on the
 * container. showTimePicker first answers status 0 and keeps its callback; clicking the confirm
 * button then appends the picked time, rounded up to the first step not before the start time.
 * openSearchList starts SearchListActivity, and the test hands that activity's result back to the
 * container itself. It then checks either the picked entry or, when the list is cancelled, the -2
 * error. click finds a text view by its label.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YumUIWidgetJobTest {

    @Test
    public void showTimePickerAnswersThePickedTimeAndOpenSearchListThePickedEntry() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);

        // 9:07 wanted, quarter hours, not before 10:30: the picker starts at 10:30
        PageCall time = new PageCall(container, "yum.nativeUIWidget", "showTimePicker",
                "[{\"hourOfDay\":9,\"minute\":7,\"step\":15,\"starttime\":\"2024-05-01 10:30\"}]");
        host.waitFor(() -> time.answer.length() > 0 && ProgramHost.dialog(com.bellelor.brandkfc.ui.TimePickerDialog.class) != null, 10000);
        assertEquals("status 0: \"No result\"\n", time.answer.toString());   // the callback is kept open
        Dialog picker = ProgramHost.dialog(com.bellelor.brandkfc.ui.TimePickerDialog.class);
        // The button is found by its visible text through click below. The picked time is appended
        // as a second line, so the first status 0 line stays in the buffer.
        click(picker.getWindow().getDecorView(), "确定");
        // content is itself a JSON string, hence the escaped quotes around hourOfDay and minute.
        assertEquals("status 0: \"No result\"\nstatus 1: {\"result\":0,\"message\":\"\",\"content\":\"{\\\"hourOfDay\\\":10,\\\"minute\\\":30}\"}\n",
                time.answer.toString());

        // not before 10:50 in quarter hours: 10 o'clock has no such minute, so the picker starts at 11:00
        PageCall late = new PageCall(container, "yum.nativeUIWidget", "showTimePicker",
                "[{\"hourOfDay\":9,\"minute\":0,\"step\":15,\"starttime\":\"2024-05-01 10:50\"}]");
        host.waitFor(() -> late.answer.length() > 0 && ProgramHost.dialog(com.bellelor.brandkfc.ui.TimePickerDialog.class) != null, 10000);
        click(ProgramHost.dialog(com.bellelor.brandkfc.ui.TimePickerDialog.class).getWindow().getDecorView(), "确定");
        // The quarter 10:45 comes before the bound, and 11:00 is the first step not before it,
        // giving hourOfDay 11 and minute 0.
        assertEquals("status 0: \"No result\"\nstatus 1: {\"result\":0,\"message\":\"\",\"content\":\"{\\\"hourOfDay\\\":11,\\\"minute\\\":0}\"}\n",
                late.answer.toString());

        // The only item in the list. Its name and pinyin are what the checks below read back from
        // the answer's content object.
        String city = "{\"name\":\"上海\",\"id\":3,\"pinyin\":\"shanghai\",\"data\":\"[3]\"}";
        PageCall search = new PageCall(container, "yum.nativeUIWidget", "openSearchList",
                "[{\"title\":\"城市\",\"cancelable\":true,\"hotCity\":[],\"items\":[" + city + "]}]");
        // The list is read as soon as it runs; the pick of row 0 sets its result, which the
        // container does not see until receiveResult is called.
        Activity list = host.runUntil(SearchListActivity.class.getName(), 10000);
        ((SearchListActivity) list).cityOnClick(0);
        // Android hands the list's result back to the container that asked for it
        shadowOf(container).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Unlike the time picker's answer, content here is a JSON object, read by PageCall.json
        // from the recorded answer.
        JSONObject picked = PageCall.json(search.answer.toString()).getJSONObject("content");
        assertEquals("上海", picked.getString("name"));
        assertEquals("shanghai", picked.getString("pinyin"));

        // the list closed without a pick still answers the page: ERROR with -2
        PageCall closed = new PageCall(container, "yum.nativeUIWidget", "openSearchList",
                "[{\"title\":\"城市\",\"cancelable\":true,\"hotCity\":[],\"items\":[" + city + "]}]");
        Activity list2 = host.runUntil(SearchListActivity.class.getName(), 10000);
        // A cancelled result with no data intent plays the list being closed without a pick.
        shadowOf(container).receiveResult(list2.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("status 9: {\"result\":-2,\"message\":\"\"}\n", closed.answer.toString());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the label. It returns
     * performClick's result for a match, or false when no view matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            // The search stops at the first subtree that reports a handled click; a match whose
            // click returns false lets it go on to later children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
