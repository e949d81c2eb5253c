/*
 * Tests AudioRecordManager directly: which prepare calls are refused, and the order its steps must
 * follow. Every step returns a Return with a success flag and a message, and prepare also returns
 * the output path.
 */
package com.pelverix.android.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nothingIsPreparedWithoutTheMicrophoneOrOutsideTheAppsFolderOrWithABadOption() {
        AudioRecordManager recorder = new AudioRecordManager(app);
        String dir = app.getFilesDir().getPath();
        // Before the permission is granted, prepare fails with exactly this message.
        assertEquals("record audio permission not granted!", recorder.prepare(dir, "a", new AudioRecordManager.Option()).message);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A folder outside the app's files directory is refused, and so is an empty file name.
        assertFalse(recorder.prepare("/sdcard/Music", "a", new AudioRecordManager.Option()).success);
        assertFalse(recorder.prepare(dir, "", new AudioRecordManager.Option()).success);
        AudioRecordManager.Option dsd = new AudioRecordManager.Option();
        dsd.samplingRate = AudioSamplingRate.DSD;
        // Per the assertion message, the DSD sampling rate is outside the range the default format
        // accepts.
        assertFalse("AAC takes 8000-96000 Hz", recorder.prepare(dir, "a", dsd).success);
        AudioRecordManager.Option mute = new AudioRecordManager.Option();
        mute.channels = 0;
        // Zero channels is refused.
        assertFalse(recorder.prepare(dir, "a", mute).success);

        AudioRecordManager.Return ok = recorder.prepare(dir, "memo", new AudioRecordManager.Option());
        assertTrue(ok.message, ok.success);
        // The output path is the folder, the name memo, a dot and an extension chosen from the
        // option.
        assertTrue(ok.outputFilePath.startsWith(dir + "/memo."));
    }

    @Test
    public void eachStepNeedsTheOneBeforeIt() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordManager recorder = new AudioRecordManager(app);
        // With nothing prepared, start, pause and stop each fail.
        assertFalse(recorder.start().success);
        assertFalse(recorder.pause().success);
        assertFalse(recorder.stop().success);

        assertTrue(recorder.prepare(app.getFilesDir().getPath(), "memo", new AudioRecordManager.Option()).success);
        assertTrue(recorder.start().success);
        // A second start while recording fails.
        assertFalse("already recording", recorder.start().success);
        assertTrue(recorder.pause().success);
        assertTrue(recorder.isPaused());
        assertTrue(recorder.resume().success);
        assertFalse(recorder.isPaused());
        assertTrue(recorder.stop().success);
        assertFalse(recorder.isStart());
        // Stop uses up the preparation, so the next recording needs another prepare.
        assertFalse("a new recording is prepared again", recorder.start().success);
    }
}
