/*
 * Robolectric tests of AppService and PhoneInfoService on a main-bundle page. The first test seeds
 * a location fix through LocationNetworkManager, plus a downloaded bundle folder and its label
 * property. It then checks that the device info, the cached location and the bundle info reflect
 * them. The other tests check that home data settles with nothing stored, and that getId returns
 * the fingerprint kept under KEY_rcsdcid.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.reactnative.v2.MainBundlePage.Answer;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.facebook.react.bridge.ReadableMap;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** What the bundle's pages learn about the device and the app: AppService and PhoneInfoService. */
@RunWith(RobolectricTestRunner.class)
public class DeviceModulesJobTest {

    @Test
    public void appServiceAnswersTheDeviceTheLastFixAndTheBundleOnTheDevice() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            // the fix the location service has just taken, and the bundle code-push downloaded
            AMapLocation fix = new AMapLocation("gps");
            fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            // The fix is handed to the manager directly as a successful result at latitude 31.23
            // and longitude 121.47; getCachedLocation must return those coordinates.
            LocationNetworkManager.getInstance().getAMapLocation(page.home, fix, 2);
            // The folder name v3 matches the label property stored below, and getBundleInfo must
            // answer the label and commit written in this info.json.
            File bundle = new File(page.home.getFilesDir(), "codepush/" + MainBundlePage.KEY + "/v3");
            bundle.mkdirs();
            Files.write(new File(bundle, "info.json").toPath(),
                    "{\"label\":\"v3\",\"commit\":\"c0ffee\"}".getBytes(StandardCharsets.UTF_8));
            SmartStorageManager.setProperty("KEY_CODEPUSH_LABEL_" + MainBundlePage.KEY, "v3", page.home);
            AppService app = page.module(AppService.class);

            Answer device = new Answer();
            app.getDeviceInfo(device);
            ReadableMap info = (ReadableMap) device.await(1000);
            // The device id must equal the token DeviceTools computes for the same context.
            assertEquals(DeviceTools.getDeviceToken(page.home), info.getString("deviceId"));
            assertEquals("android", info.getString("deviceType"));
            assertEquals("rcsdcid", info.getMap("finger_printer").getString("key"));

            Answer location = new Answer();
            app.getCachedLocation(location);
            ReadableMap where = (ReadableMap) location.await(1000);
            assertEquals(0, where.getInt("type"));
            // Coordinates are compared within 1e-9, so only double rounding is tolerated.
            assertEquals(31.23, where.getDouble("lat"), 1e-9);
            assertEquals(121.47, where.getDouble("lng"), 1e-9);

            Answer bundleInfo = new Answer();
            app.getBundleInfo(bundleInfo);
            ReadableMap current = (ReadableMap) bundleInfo.await(1000);
            assertEquals("v3", current.getString("label"));
            assertEquals("c0ffee", current.getString("commit"));
        }
    }

    @Test
    public void appServiceAnswersTheHomeDataEvenWhenNoneIsKept() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            // KEY_HOME is removed first so the call runs with no home data stored; the test only
            // requires the promise to settle.
            SmartStorageManager.removeProperty("KEY_HOME", page.home);
            Answer home = new Answer();
            page.module(AppService.class).getHomeData(home);
            home.await(1000);
            assertTrue(home.settled());
        }
    }

    @Test
    public void phoneInfoAnswersTheKeptFingerprintWhenTheRiskServiceIssuesNone() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            SmartStorageManager.persistProperty("KEY_rcsdcid", "fp-kept", page.home);

            Answer id = new Answer();
            page.module(PhoneInfoService.class).getId(id);
            // The answer is the plain string persisted above, not a map.
            assertEquals("fp-kept", id.await(1000));
        }
    }
}
