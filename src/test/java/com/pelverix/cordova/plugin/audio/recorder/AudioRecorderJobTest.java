/*
 * Walks the audio recorder plugin through one page. A kept message channel collects state events
 * while separate calls check the permission and then prepare, start, query and stop the recorder.
 * Without the record permission, prepare fails and the channel reports msg 2. Once the permission
 * is granted, an MPEG_4 recording goes to an .mp4 path in the app's audio folder, and both start
 * and stop report that path. A second stop fails, and the call and the channel give the same
 * reason.
 */
package com.pelverix.cordova.plugin.audio.recorder;

import static com.bellelor.brandkfc.cordova.plugin.CordovaPage.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bellelor.brandkfc.cordova.plugin.CordovaPage;
import com.pelverix.android.media.audio.AudioRecordFileManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderJobTest {

    @Test
    public void thePageRecordsIntoTheAppsAudioFolderAndHearsEachState() throws Exception {
        CordovaPage page = new CordovaPage();
        // The channel call is left open, and the events the plugin sends later are appended to
        // this builder, where answer reads the next one.
        StringBuilder channel = page.callKept("AudioRecorder", "messageChannel", "[]");
        assertEquals("status 1: \"denied\"\n", page.call("AudioRecorder", "checkAuthorizationStatus", "[]"));
        // The second argument of answer is the status the reply must carry: 9 on the failures here
        // and 1 on success.
        assertEquals("record audio permission not granted!", answer(page.call("AudioRecorder", "prepare", "[]"), 9).getString("reason"));
        assertEquals(2, answer(channel, 1).getJSONObject("status").getInt("msg"));

        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("status 1: \"granted\"\n", page.call("AudioRecorder", "checkAuthorizationStatus", "[]"));

        String path = answer(page.call("AudioRecorder", "prepare", "[{\"option\":{\"format\":\"MPEG_4\"}}]"), 1).getString("outputPath");
        // The path must lie directly under the recorder's folder and carry the extension for the
        // chosen MPEG_4 format.
        assertTrue(path, path.startsWith(AudioRecordFileManager.dirPath() + "/") && path.endsWith(".mp4"));
        assertEquals(path, answer(page.call("AudioRecorder", "start", "[]"), 1).getString("outputPath"));
        assertEquals("true", answer(page.call("AudioRecorder", "isRecording", "[]"), 1).getString("state"));
        assertEquals(1, answer(channel, 1).getJSONObject("status").getInt("state"));

        answer(page.call("AudioRecorder", "stop", "[]"), 1);
        JSONObject stopped = answer(channel, 1).getJSONObject("status");
        // The stop event carries the final state 3 together with the same output path that prepare
        // returned.
        assertEquals(3, stopped.getInt("state"));
        assertEquals(path, stopped.getJSONObject("result").getString("outputPath"));

        // stopping again fails: the call and the channel both hear why
        String reason = answer(page.call("AudioRecorder", "stop", "[]"), 9).getString("reason");
        JSONObject error = answer(channel, 1).getJSONObject("status");
        assertEquals(2, error.getInt("msg"));
        assertEquals(reason, error.getString("state"));
    }
}
