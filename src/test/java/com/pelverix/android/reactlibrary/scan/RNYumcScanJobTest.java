/*
 * Checks that the scan module of a React Native page starts the scanner activity for a result.
 * When the user backs out of it, the scan must answer a map with type 2 and an empty result
 * string. The page's host is then destroyed, and a second scan must settle at once with the error
 * code "scan".
 */
package com.pelverix.android.reactlibrary.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.pelverix.android.scan.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNYumcScanJobTest {

    @Test
    public void aScanOpensTheScannerAndLeavingItAnswersNoCode() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            RnPage.Answer scanned = new RnPage.Answer();

            rn.module(RNYumcScanModule.class).scan(Arguments.createMap(), scanned);

            // openForResult yields the activity the module started for a result, and returnResult
            // later hands the finished scanner back so the module can settle its Answer.
            Activity scanner = rn.openForResult();
            assertEquals(CaptureActivity.class, scanner.getClass());
            scanner.onBackPressed();
            rn.returnResult(scanner);
            ReadableMap answer = (ReadableMap) scanned.value;
            assertEquals(2, answer.getInt("type"));
            assertEquals("", answer.getString("result"));

            // with its page gone there is no activity to open the scanner from: the scan fails at once
            rn.context().onHostDestroy();
            RnPage.Answer noPage = new RnPage.Answer();
            rn.module(RNYumcScanModule.class).scan(Arguments.createMap(), noPage);
            assertTrue(noPage.settled);
            assertEquals("scan", noPage.code);
        }
    }
}
