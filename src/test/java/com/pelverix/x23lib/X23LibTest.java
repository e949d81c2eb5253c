/*
 * Checks that log records the backend refuses are kept locally and sent again. No answer is set
 * for /x23/logs, so the local backend replies 404 to the first send. Once it answers 200, the next
 * send carries the kept records plus the new one. The test ends by confirming that a further send
 * makes no request and that the local store is empty.
 */
package com.pelverix.x23lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelverix.loggerStore.LoggerStore;
import com.pelverix.x23lib.model.EnvType;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;

import host.LocalBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class X23LibTest {

    @Test
    public void recordsRefusedByTheServerStayAndGoWithTheNextSending() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalBackend backend = new LocalBackend()) {
            X23Lib.startWithAppId(app, "kfc", EnvType.X23Env_RELEASE, new X23LibConfig.Builder().setPhoneNo("138").build());
            SourceType closed = new SourceType();
            closed.setId("ad1");
            X23Lib.writeLog(closed, X23Type.LoganTypeAdClose);
            LoggerStore.sendNow();
            // No answer is registered yet, so this request got a 404.
            List<LocalBackend.Request> refused = await(backend, 1);
            JSONArray first = new JSONArray(refused.get(0).body);

            backend.answer("/x23/logs", "{}");
            SourceType crash = new SourceType();
            crash.setId("c1");
            X23Lib.writeLog(crash, X23Type.LoganTypeCrash);
            LoggerStore.sendNow();
            JSONArray sent = new JSONArray(await(backend, 2).get(1).body);
            // The resent batch holds one record more than the refused batch: if the refused batch
            // held 1 record, this one holds 2.
            assertEquals(first.length() + 1, sent.length());
            JSONObject last = sent.getJSONObject(sent.length() - 1);
            assertEquals("c1", last.getString("id"));
            assertEquals(X23Type.LoganTypeCrash, last.getInt("type"));
            assertEquals("kfc", last.getString("appId"));
            assertEquals("138", last.getString("phoneNo"));
            assertEquals(X23Lib.getSessionid(), last.getString("sessionId"));

            // taken by the server: nothing is left to send
            LoggerStore.sendNow();
            // Gives a stray third request time to arrive before the count is checked.
            Thread.sleep(500);
            assertEquals(2, backend.requests().size());
            assertEquals(0, LoggerStore.getLocalCount());
        }
    }

    /**
     * Polls every 50 ms, at most 200 times (about 10 s), until the backend has recorded count
     * requests, then fails if it still has fewer.
     */
    private static List<LocalBackend.Request> await(LocalBackend backend, int count) throws Exception {
        for (int i = 0; i < 200 && backend.requests().size() < count; i++) {
            Thread.sleep(50);
        }
        assertTrue(backend.requests().size() >= count);
        return backend.requests();
    }
}
