/*
 * Opens a local page in the container activity and calls a Cordova plugin action on it. It then
 * reads every file in the app's logan folder line by line as JSON. Of the records of type
 * LoganTypeCDVPluginTrack, the last two must be the start (s "0") and the end (s "1") of that
 * call. The start names the action, the service and the page, the end shares the start's sid, and
 * the end's r value is the answer the page received.
 */
package com.pelverix.cordova;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.ui.SysContainerActivity;
import com.pelverix.android.foundation.Foundations;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoganCordovaManagerTest {

    @Test
    public void aPluginCallIsTracedFromItsStartToItsAnswerUnderOneSid() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        String page = "file:///android_asset/www/member.html";
        HomeManager.getInstance().openSysContainer(home, page, true, "详情");
        Activity container = host.runUntil(SysContainerActivity.class.getName(), 10000);

        String answer = ProgramHost.callCordova(container, "belderia.appmanager", "setTopAppTitle", "[{\"title\":\"T\"}]");

        List<JSONObject> calls = new ArrayList<>();
        // Every file in the folder is read, and the records are collected in file and line order.
        for (File log : new File(Foundations.getApp().getFilesDir(), "logan").listFiles()) {
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                JSONObject record = new JSONObject(line);
                if (record.getString("t").equals("LoganTypeCDVPluginTrack")) {
                    calls.add(record.getJSONObject("d"));
                }
            }
        }
        // The call made above is the most recent one, so its start and end are taken as the last
        // two tracked records.
        JSONObject start = calls.get(calls.size() - 2);
        JSONObject end = calls.get(calls.size() - 1);
        assertEquals("0", start.getString("s"));
        assertEquals("setTopAppTitle", start.getString("m"));
        assertEquals("belderia.appmanager", start.getString("o"));
        assertEquals(page, start.getString("u"));
        assertEquals("1", end.getString("s"));
        assertEquals(start.getString("sid"), end.getString("sid"));
        // The answer reads as status, code, colon, payload and newline, so r must hold exactly the
        // payload the page received.
        assertEquals("status 1: " + end.getString("r") + "\n", answer);
    }
}
