/*
 * Robolectric tests of the main bundle's modules, each on a page from MainBundlePage.open.
 * CodePushV2Service.sync must call /updateCheck with the page's deployment key, resolve true when
 * no update is available, and resolve false when the user declines the update dialog.
 * ExceptionsManagerModule must finish the page on a fatal JS error. After an upload is forced, its
 * record must reach /x23/logs with its type, message, bundle appId, deployment key and sid.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import host.ProgramHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.reactnative.v2.MainBundlePage.Answer;
import com.bellelor.android.superkfc.ui.CommonSelectDialog;
import com.pelverix.loggerStore.LoggerStore;
import com.pelverix.x23lib.model.X23Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.LocalBackend;

/** The bundle's own life: code-push updates it asks for, and the JS errors it reports. */
@RunWith(RobolectricTestRunner.class)
public class BundleModulesJobTest {

    @Test
    public void codePushSyncAsksTheServerForTheBundleAndTheUserMayDeclineAnUpdate() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            CodePushV2Service codePush = page.module(CodePushV2Service.class);
            page.backend.answer("/updateCheck", "{\"updateInfo\":{\"isAvailable\":false}}");

            Answer upToDate = new Answer();
            // With every dialog off and no update available, the sync must resolve true with no
            // user step.
            codePush.sync(MainBundlePage.map("{\"updateDialog\":false,\"progressDialog\":false,"
                    + "\"installImmediateDialog\":false}"), upToDate);
            // Here await hands back the settled value itself, unlike RnPage.Answer, whose await
            // returns the answer object.
            assertEquals(Boolean.TRUE, upToDate.await(10000));
            assertTrue(page.backend.request("/updateCheck").path.contains("deploymentKey=" + MainBundlePage.KEY));

            page.backend.answer("/updateCheck", "{\"updateInfo\":{\"isAvailable\":true,\"label\":\"v4\",\"downloadURL\":\""
                    + page.backend.url() + "/bundles/v4.zip\"}}");
            Answer declined = new Answer();
            codePush.sync(MainBundlePage.map("{\"updateDialog\":true,\"progressDialog\":false,"
                    + "\"installImmediateDialog\":false}"), declined);
            // With updateDialog on, the test waits up to 10 s for the CommonSelectDialog, checks
            // its message text and presses login_dialog_bt1, which must resolve the sync false.
            page.host.waitFor(() -> ProgramHost.dialog(CommonSelectDialog.class) != null, 10000);
            Dialog ask = ProgramHost.dialog(CommonSelectDialog.class);
            assertTrue(ask instanceof CommonSelectDialog && ask.isShowing());
            assertEquals("您有新的版本更新，是否立即下载更新!", ((TextView) ask.findViewById(R.id.home_msg_tv3)).getText().toString());
            ask.findViewById(R.id.login_dialog_bt1).performClick();
            assertEquals(Boolean.FALSE, declined.await(1000));
        }
    }

    @Test
    public void aFatalJsErrorIsReportedWithTheBundleAndClosesThePage() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            page.backend.answer("/x23/logs", "{}");
            ExceptionsManagerModule exceptions = page.module(ExceptionsManagerModule.class);
            assertEquals("ExceptionsManager", exceptions.getName());

            exceptions.reportFatalException("TypeError: undefined is not a function",
                    MainBundlePage.array("[{\"methodName\":\"render\",\"lineNumber\":12}]"), 7);
            // The page must already be finishing when reportFatalException returns.
            assertTrue(page.page.isFinishing());

            // the records go up with the next upload (the program sends them on a crash or every 50)
            LoggerStore.sendNow();
            JSONObject report = null;
            // Polls for up to 10 s, idling 100 ms per round. Each round reads the uploaded body as
            // a JSON array, or [] while nothing has arrived, and the loop stops once a record
            // whose n is FatalException is found.
            for (long end = System.currentTimeMillis() + 10000; report == null && System.currentTimeMillis() < end; ) {
                MainBundlePage.idle(100);
                LocalBackend.Request upload = page.backend.request("/x23/logs");
                JSONArray records = new JSONArray(upload == null ? "[]" : upload.body);
                // If more than one record matches in a round, the last one is kept.
                for (int r = 0; r < records.length(); r++) {
                    if ("FatalException".equals(records.getJSONObject(r).optString("n"))) {
                        report = records.getJSONObject(r);
                    }
                }
            }
            assertNotNull(report);
            assertEquals(X23Type.LoganTypeReactNativeRuntimeError, report.getInt("type"));
            assertEquals("TypeError: undefined is not a function", report.getString("m"));
            assertEquals("main", report.getJSONObject("bundle").getString("appId"));
            assertEquals(MainBundlePage.KEY, report.getJSONObject("bundle").getString("deploymentKey"));
            assertFalse(report.getString("sid").isEmpty());
        }
    }
}
