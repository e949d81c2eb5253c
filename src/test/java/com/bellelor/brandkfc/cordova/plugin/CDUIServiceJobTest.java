/*
 * Checks two uiService calls from a container. openLocationSetting starts the system app-details
 * settings screen for this package, and showPopUp with a channel makes the app request that
 * channel's popup index from a LocalBackend.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDUIServiceJobTest {

    @Test
    public void openLocationSettingOpensTheAppsSettingsAndShowPopUpAsksForTheChannelsPopup() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            Activity container = PageCall.openContainer(host, home);

            new PageCall(container, "uiService", "openLocationSetting", "[]");
            // The settings intent is started during the call, so it is already the application's
            // next started activity without any waiting.
            Intent settings = shadowOf(host.application()).getNextStartedActivity();
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
            assertEquals("package:" + container.getPackageName(), settings.getDataString());

            new PageCall(container, "uiService", "showPopUp", "[{\"channel\":\"h5menu\",\"cityId\":\"310000\"}]");
            // The channel h5menu appears as a path segment in the requested URL, so the wait
            // targets that exact path.
            host.waitFor(() -> backend.request("/CRM/kfcad/apppop/h5menu/index.json") != null, 10000);
            assertNotNull(backend.request("/CRM/kfcad/apppop/h5menu/index.json"));
        }
    }
}
