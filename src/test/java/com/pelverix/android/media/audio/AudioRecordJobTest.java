/*
 * Drives the AudioRecorder Cordova plugin from a container web page through one full recording:
 * prepare, start, pause, resume, stop and delete. Each call returns a text answer. Start, pause,
 * resume and stop are checked by their status 1 prefix, and result extracts the JSON object from
 * the rest. The state queries between steps check that pause and stop took effect.
 */
package com.pelverix.android.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordJobTest {

    @Test
    public void aWebPageRecordsPausesResumesStopsAndDeletesItsRecording() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        // The microphone permission is granted on the application before the page is opened.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Bundle page = new Bundle();
        page.putString("url", "file:///android_asset/www/index.html");
        Activity web = host.open("com.bellelor.android.superkfc.ui.SysContainerActivity", page, 5000);

        // Prepare asks for MPEG_4 and answers with an output path. That path must sit directly
        // inside the recorder's folder.
        String prepared = ProgramHost.callCordova(web, "AudioRecorder", "prepare", "[{\"option\":{\"format\":\"MPEG_4\"}}]");
        String path = result(prepared).getString("outputPath");
        assertEquals(AudioRecordFileManager.dirPath(), new File(path).getParent());
        assertTrue(ProgramHost.callCordova(web, "AudioRecorder", "start", "[]").startsWith("status 1"));
        assertTrue(ProgramHost.callCordova(web, "AudioRecorder", "pause", "[]").startsWith("status 1"));
        assertEquals("true", result(ProgramHost.callCordova(web, "AudioRecorder", "isPaused", "[]")).getString("state"));
        assertTrue(ProgramHost.callCordova(web, "AudioRecorder", "resume", "[]").startsWith("status 1"));
        assertEquals("true", result(ProgramHost.callCordova(web, "AudioRecorder", "isRecording", "[]")).getString("state"));
        assertTrue(ProgramHost.callCordova(web, "AudioRecorder", "stop", "[]").startsWith("status 1"));
        assertEquals("false", result(ProgramHost.callCordova(web, "AudioRecorder", "isRecording", "[]")).getString("state"));

        // what the device's encoder wrote; the page deletes it
        Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
        ProgramHost.callCordova(web, "AudioRecorder", "delete", "[]");
        assertFalse(new File(path).exists());
    }

    private static JSONObject result(String answer) throws Exception {
        // Keeps everything from the first { to the last } inclusive, dropping the text around the
        // JSON. An answer with no braces would make substring throw.
        return new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1));
    }
}
