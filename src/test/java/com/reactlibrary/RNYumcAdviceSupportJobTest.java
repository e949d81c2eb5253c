/*
 * Checks that once the screenshot data is cleared, getScreenShotData answers the page with a map
 * whose content array is empty.
 */
package com.reactlibrary;

import static org.junit.Assert.assertEquals;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNYumcAdviceSupportJobTest {

    @Test
    public void withoutScreenshotsThePageGetsAnEmptyRecordList() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            RNYumcAdviceSupportModule advice = rn.module(RNYumcAdviceSupportModule.class);
            // Clearing first keeps screenshots stored by other tests from adding entries.
            advice.clearScreenShotData();

            RnPage.Answer answer = new RnPage.Answer();
            advice.getScreenShotData(answer);

            assertEquals(0, ((ReadableMap) answer.value).getArray("content").size());
        }
    }
}
