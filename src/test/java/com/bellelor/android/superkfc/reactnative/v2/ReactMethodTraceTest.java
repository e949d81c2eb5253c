/*
 * Calls DeliveryService.setLbsOrderingTime twice, first with a time and then with null, and reads
 * the Logan files back to check the trace records. The null call's record is found last, and the
 * first call's call and result records sit just before it, so their positions are fixed from it.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bellelor.android.superkfc.reactnative.v2.MainBundlePage.Answer;
import com.pelverix.android.foundation.Foundations;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Logan trace each @ReactMethod writes through LoganManager: the call (s "0": bundle, module,
 * method, the arguments without nulls) and its result (s "1") under the same sid.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactMethodTraceTest {

    @Test
    public void aCallAndItsResultAreTracedUnderOneSid() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            DeliveryService delivery = page.module(DeliveryService.class);

            Answer answer = new Answer();
            // The first call is awaited so its result record is written before the second call's
            // record.
            delivery.setLbsOrderingTime(1.7E12, answer);
            answer.await(1000);
            delivery.setLbsOrderingTime(null, new Answer());

            // The loop keeps the last matching record, which is the null call's.
            List<JSONObject> trace = trace();
            JSONObject call = null;
            for (JSONObject record : trace) {
                if ("setLbsOrderingTime".equals(record.optString("m"))) {
                    call = record;
                }
            }
            assertNotNull(call);
            assertEquals("0", call.getString("s"));
            assertEquals("main", call.getString("b"));
            assertEquals("DeliveryService", call.getString("o"));
            // The null argument is dropped, leaving p empty.
            assertEquals(0, call.getJSONArray("p").length());
            // Two records back is the first call's call record, whose p holds 1.7E12; one back is
            // its result record with r 1.7E12 and the same sid.
            JSONObject first = trace.get(trace.indexOf(call) - 2);
            assertEquals(1.7E12, first.getJSONArray("p").getDouble(0), 0);
            JSONObject result = trace.get(trace.indexOf(call) - 1);
            assertEquals("1", result.getString("s"));
            assertEquals(first.getString("sid"), result.getString("sid"));
            assertEquals(1.7E12, result.getDouble("r"), 0);
        }
    }

    /** The React method records in the Logan log, oldest first. */
    private static List<JSONObject> trace() throws Exception {
        List<JSONObject> records = new ArrayList<>();
        // listFiles gives null when the logan directory is missing, which is treated as no files.
        File[] logs = new File(Foundations.getApp().getFilesDir(), "logan").listFiles();
        logs = logs == null ? new File[0] : logs;
        // Files are sorted by name to read them oldest first; each line is one JSON record, and
        // only LoganTypeRCTPluginTrack records contribute their d object.
        Arrays.sort(logs);
        for (File log : logs) {
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                JSONObject record = new JSONObject(line);
                if ("LoganTypeRCTPluginTrack".equals(record.getString("t"))) {
                    records.add(record.getJSONObject("d"));
                }
            }
        }
        return records;
    }
}
