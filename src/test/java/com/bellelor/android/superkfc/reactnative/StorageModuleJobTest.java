/*
 * Robolectric test of StorageModule on a page opened with openOld. A value stored under one key
 * reads back, a batch read returns every requested key in one JSON object, and a removed key reads
 * as null.
 */
package com.bellelor.android.superkfc.reactnative;

import static org.junit.Assert.assertEquals;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageModuleJobTest {

    @Test
    public void anOlderPageStoresAndReadsPropertiesOneByOneAndInABatch() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.openOld("{\"pageName\":\"Home\"}");
            StorageModule storage = rn.module(StorageModule.class);

            storage.persistProperty("KEY_RN_TAB", "2");
            RnPage.Answer one = new RnPage.Answer();
            storage.readProperty("KEY_RN_TAB", one);
            assertEquals("2", one.value);

            RnPage.Answer batch = new RnPage.Answer();
            storage.readBatchProperties("[\"KEY_RN_TAB\",\"KEY_RN_NONE\",\"KEY_DEVICEINFO\"]", batch);
            JSONObject values = new JSONObject((String) batch.value);
            assertEquals("2", values.getString("KEY_RN_TAB"));
            // A key that was never stored comes back in the batch as the string "null", not as a
            // missing entry.
            assertEquals("null", values.getString("KEY_RN_NONE"));
            // KEY_DEVICEINFO holds its own JSON text, which is parsed a second time to reach
            // deviceType.
            assertEquals("android", new JSONObject(values.getString("KEY_DEVICEINFO")).getString("deviceType"));

            storage.removeProperty("KEY_RN_TAB");
            RnPage.Answer removed = new RnPage.Answer();
            storage.readProperty("KEY_RN_TAB", removed);
            assertEquals("null", removed.value);
        }
    }
}
