/*
 * Initialises code push with a production config and a device token, and marks v9 as the label in
 * use for key DK. checkUpdate is then fed four backend answers in turn. Only v10 with isAvailable
 * true is returned; the same v9, an older v8 and an unreleased v11 all give null. The first
 * request's query must also carry the key, the current label and the device token.
 */
package com.pelverix.codepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelverix.codepush.model.CodepushEnv;

import host.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void onlyABundleNewerThanTheOneInUseIsTaken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalBackend backend = new LocalBackend()) {
            Codepush.init(app, new CodepushConfig.Builder().setCodePushUrl("https://rn.example")
                    .setCodepushEnv(CodepushEnv.Production).setDeviceToken("dev1").build());
            UpdateCheckManager check = UpdateCheckManager.getInstance();
            check.setCurrentLabel(app, "DK", "v9");

            answer(backend, "v10", true);
            // v10 is taken over v9 because labels compare by number, even though "v10" sorts
            // before "v9" as a string.
            assertEquals("v10", check.checkUpdate(app, "DK").getString("label"));
            LocalBackend.Request asked = backend.request("/updateCheck");
            assertTrue(asked.path, asked.path.contains("deploymentKey=DK") && asked.path.contains("label=v9")
                    && asked.path.contains("clientUniqueId=dev1"));
            answer(backend, "v9", true);
            assertNull("the same bundle", check.checkUpdate(app, "DK"));
            answer(backend, "v8", true);
            assertNull("an older bundle", check.checkUpdate(app, "DK"));
            answer(backend, "v11", false);
            assertNull("not released", check.checkUpdate(app, "DK"));
        }
    }

    /**
     * Replaces the /updateCheck answer with the given availability flag and label, plus a download
     * URL that ends in the label and .zip, such as v10.zip.
     */
    private static void answer(LocalBackend backend, String label, boolean available) {
        backend.answer("/updateCheck", "{\"updateInfo\":{\"isAvailable\":" + available + ",\"label\":\"" + label
                + "\",\"downloadURL\":\"https://cdn.example/" + label + ".zip\"}}");
    }
}
