/*
 * Checks that X23Service.pageCreate leads to a log record that LoggerStore uploads to /x23/logs.
 * The record carries the page name and sid given, the bundle name and deployment key, and global
 * JSON values such as storeCode. sendNow asks for an upload, but the record is found by polling
 * the backend's recorded requests, up to 200 times at 50 ms apart.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.pelverix.loggerStore.LoggerStore;

import host.LocalBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class X23ServiceJobTest {

    @Test
    public void aPageLifeStageIsLoggedWithThePageKeysAndTheBundleItBelongsTo() throws Exception {
        try (RnPage rn = new RnPage()) {
            Activity page = rn.open();
            // storeCode is put into the activity's global JSON before pageCreate, so the record
            // can pick it up.
            rn.backend.answer("/x23/logs", "{}");
            ((ReactBaseActivity) page).getGlobalJson().put("storeCode", "S1");

            rn.module(X23Service.class).pageCreate("orders", "sid-7");
            LoggerStore.sendNow();

            JSONObject record = null;
            for (int i = 0; i < 200 && record == null; i++) {
                Thread.sleep(50);
                for (LocalBackend.Request sent : rn.backend.requests()) {
                    // Bodies on other paths are skipped. Each /x23/logs body is parsed as a JSON
                    // array, and the record whose sid is sid-7 is the one kept.
                    JSONArray records = sent.path.startsWith("/x23/logs") ? new JSONArray(sent.body) : new JSONArray();
                    for (int r = 0; r < records.length(); r++) {
                        if ("sid-7".equals(records.getJSONObject(r).optString("sid"))) {
                            record = records.getJSONObject(r);
                        }
                    }
                }
            }
            assertNotNull(record);
            // The short fields are compared with the call's inputs: s is "0", u is the page name
            // given to pageCreate, and b is "main".
            assertEquals("0", record.getString("s"));
            assertEquals("orders", record.getString("u"));
            assertEquals("main", record.getString("b"));
            assertEquals("S1", record.getString("storeCode"));
            // deploymentKey must be the key RnPage loaded the main bundle with.
            assertEquals(rn.mainKey, record.getJSONObject("bundle").getString("deploymentKey"));
        }
    }
}
