/*
 * Starts the whole app against a LocalBackend that serves a preload config and one menu answer.
 * Before launch it stores a signed-in user and a location fix, then waits until the data for
 * kfc-menu and menuList can be read back. It checks the request the preloader sent: POST, the
 * user's token, the configured body fields and the stored latitude. It also checks that the
 * switched-off item was never fetched.
 */
package com.pelverix.android.datapreload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.pelverix.useraccount.services.UserAccountService;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataPreloadJobTest {

    @Test
    public void oncePlacedTheHomePreloadsTheConfiguredDataForItsReactPage() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // Two items sit under app kfc-menu. menuList is switched on with a body and
            // sinceLastTime; off has switch false.
            backend.answer("/CRM/kfcad/preload/preload.json", "{\"kfc-menu\":[{\"key\":\"menuList\","
                    + "\"url\":\"https://order.example/menu/list\",\"switch\":true,\"sinceLastTime\":5,"
                    + "\"body\":{\"channel\":\"app\"}},"
                    + "{\"key\":\"off\",\"url\":\"https://order.example/menu/off\",\"switch\":false}]}");
            backend.answer("/menu/list", "{\"errorCode\":0,\"data\":{\"items\":[\"burger\"]}}");
            // a signed-in user whose last fix the app stored
            Application app = RuntimeEnvironment.getApplication();
            // Saving a user with token TP is what puts that token into the preload body.
            UserAccountService.getInstance().saveOrUpdateUser(app, new JSONObject().put("token", "TP").put("phone", "13800000007"));
            Location fix = new Location("gps");
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            AMapLocation last = new AMapLocation(fix);
            last.setErrorCode(0);
            // Hands the fix to the location manager as its last location, so the preload body can
            // carry geoLocation.
            LocationNetworkManager.getInstance().getAMapLocation(app, last, 2);

            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            // Polls up to ten seconds for stored data, using the same getRNData call the React
            // page uses.
            host.waitFor(() -> DataPreload.getRNData(app, "kfc-menu", "menuList") != null, 10000);

            LocalBackend.Request item = backend.request("/menu/list");
            assertEquals("POST", item.method);
            JSONObject sent = new JSONObject(item.body);
            assertEquals("TP", sent.getString("token"));
            assertEquals("app", sent.getString("channel"));
            assertEquals(31.23, sent.getJSONObject("geoLocation").getDouble("lat"), 1e-6);
            // The switched-off item is never requested.
            assertTrue(backend.request("/menu/off") == null);
            // what the React page reads back
            JSONObject stored = new JSONObject(DataPreload.getRNData(app, "kfc-menu", "menuList"));
            // The stored value wraps the answer: its data field holds the whole backend answer,
            // whose own data field holds the items.
            assertEquals("burger", stored.getJSONObject("data").getJSONObject("data").getJSONArray("items").getString(0));
        }
    }
}
