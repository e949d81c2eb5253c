/*
 * Checks that, with the model feature off, TensorFlowService answers each call with an empty or
 * negative result and fetches nothing. invokeWith answers an empty array at once, downloadModel
 * settles with null, and setupModel answers false.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TensorFlowServiceJobTest {

    @Test
    public void withTheModelSwitchOffAsTheAppConfigLeavesItEveryCallAnswersEmpty() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            // A model is served under /models/, so the null request check below shows that no
            // download was tried, not that there was nothing to fetch.
            rn.backend.answer("/models/", "model");
            TensorFlowService tensorFlow = rn.module(TensorFlowService.class);
            WritableArray input = Arguments.createArray();
            input.pushDouble(1);

            RnPage.Answer invoked = new RnPage.Answer();
            tensorFlow.invokeWith("risk.tflite", input, invoked);
            assertEquals(0, ((ReadableArray) invoked.value).size());

            RnPage.Answer downloaded = new RnPage.Answer();
            tensorFlow.downloadModel(rn.backend.url() + "/models/risk.zip", downloaded);
            // downloadModel settles later, so the test waits up to ten seconds; invokeWith and
            // setupModel are read without waiting.
            assertTrue(downloaded.await(10000).settled);
            assertNull(downloaded.value);
            assertNull(rn.backend.request("/models/"));

            RnPage.Answer setUp = new RnPage.Answer();
            tensorFlow.setupModel("risk.tflite", setUp);
            assertEquals(false, setUp.value);
        }
    }
}
