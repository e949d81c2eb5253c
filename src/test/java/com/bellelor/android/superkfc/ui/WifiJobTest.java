/*
 * Robolectric job tests of the Wi-Fi screen. A LocalBackend gives canned JSON answers to the
 * register and appauth endpoints, and a shadowed WifiManager reports a chosen SSID. Each test
 * prepares the answers and the SSID before launching and signing in through ProgramHost, then
 * opens WifiActivity and waits for its status text. It then checks the request bodies the backend
 * recorded, the URL last loaded into the portal WebView, and what taps open. Two tests use a
 * password holding & and + to check that it survives the portal query as one value.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import com.bellelor.android.superkfc.R;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiJobTest {

    /**
     * Builds a fresh WifiInfo through its shadow and installs it as the connection info of the
     * application's WifiManager, so the code under test reads this SSID from then on.
     */
    static void onWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
    }

    /** A signed-in user on the store Wi-Fi, whose portal log-in the backend answers with this password. */
    static ProgramHost signedInOnTheStoreWifi(LocalBackend backend, String pwd) throws Exception {
        // The token W1 given here is what the later appauth request is expected to carry, so the
        // two answers are linked through the code under test.
        backend.answer("/api/wifi/register", "{\"errCode\":0,\"data\":{\"token\":\"W1\"}}");
        // The password is inserted into the JSON text unchanged; it comes back in the portal URL
        // that the tests inspect.
        backend.answer("/api/wifi/appauth", "{\"errCode\":0,\"data\":{\"phoneno\":\"" + Screens.PHONE + "\",\"pwd\":\"" + pwd + "\"}}");
        onWifi("KFC FREE WIFI");
        ProgramHost host = new ProgramHost();
        // Launches the home with a 20-second limit and signs in before returning, so WifiActivity
        // is always opened by a signed-in user.
        Screens.signIn(host.launch(ProgramHost.HOME, 20000));
        return host;
    }

    @Test
    public void onTheStoreWifiTheUserIsRegisteredAndLoggedInThroughThePortal() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ProgramHost host = signedInOnTheStoreWifi(backend, "p9");
            Activity wifi = host.open(WifiActivity.class.getName(), null, 10000);
            // Waits up to 10 seconds for the status text to become the registered string; the
            // assertions below read state that exists only after that.
            host.waitFor(() -> wifi.getString(R.string.wifi_register_tv_3).equals(text(wifi, R.id.wifi_activity_tv2)), 10000);

            // The register request has to carry the signed-in phone, and the appauth request the
            // token from the register answer.
            assertTrue(backend.request("/api/wifi/register").toString().contains(Screens.PHONE));
            assertTrue(backend.request("/api/wifi/appauth").toString().contains("W1"));
            assertEquals(wifi.getString(R.string.wifi_register_tv_3), text(wifi, R.id.wifi_activity_tv2));
            String portal = shadowOf((WebView) wifi.findViewById(R.id.wifi_activity_wb1)).getLastLoadedUrl();
            // With the plain password "p9", encoding has no effect, so the raw query string can be
            // compared directly.
            assertTrue(portal, portal.endsWith("appauth.html?phoneno=" + Screens.PHONE + "&pwd=p9"));

            // The terms link opens WifiTermDialog, which ProgramHost finds among the dialogs that
            // are showing.
            wifi.findViewById(R.id.wifi_activity_tv4).performClick();
            assertTrue(ProgramHost.dialog(WifiTermDialog.class) instanceof WifiTermDialog);
        }
    }

    @Test
    public void aPortalPasswordWithAmpersandAndPlusReachesThePortalWhole() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ProgramHost host = signedInOnTheStoreWifi(backend, "a&b+c");
            Activity wifi = host.open(WifiActivity.class.getName(), null, 10000);
            host.waitFor(() -> wifi.getString(R.string.wifi_register_tv_3).equals(text(wifi, R.id.wifi_activity_tv2)), 10000);

            // the portal reads its query decoded
            Uri portal = Uri.parse(shadowOf((WebView) wifi.findViewById(R.id.wifi_activity_wb1)).getLastLoadedUrl());
            // getQueryParameter splits the query on & before decoding, so an unencoded & in the
            // password would end pwd at "a".
            assertEquals(Screens.PHONE, portal.getQueryParameter("phoneno"));
            assertEquals("a&b+c", portal.getQueryParameter("pwd"));
        }
    }

    @Test
    public void theOldHomeSendsAPortalPasswordWithAmpersandAndPlusWhole() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ProgramHost host = signedInOnTheStoreWifi(backend, "a&b+c");
            host.open(MainActivity.class.getName(), null, 10000);
            // The old home is only reached through MainActivity; runUntil waits until HomeActivity
            // is the current activity.
            HomeActivity oldHome = (HomeActivity) host.runUntil(HomeActivity.class.getName(), 10000);
            // as after a log-in on the old home
            oldHome.wifi_register(Screens.PHONE, true);
            // The old home has its own portal WebView under the same id as the Wi-Fi screen's.
            WebView portalView = oldHome.findViewById(R.id.wifi_activity_wb1);
            // Waits for any load at all, since wifi_register starts the register and appauth round
            // trip before the portal is loaded.
            host.waitFor(() -> shadowOf(portalView).getLastLoadedUrl() != null, 10000);

            assertEquals("a&b+c", Uri.parse(shadowOf(portalView).getLastLoadedUrl()).getQueryParameter("pwd"));
        }
    }

    @Test
    public void offTheStoreWifiItSaysWhyAndExplainsHowToConnect() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // Only the register endpoint is answered in this test.
            backend.answer("/api/wifi/register", "{\"errCode\":0,\"data\":{\"token\":\"W1\"}}");
            // Any SSID other than the store network's puts the screen on the not-connected path.
            onWifi("Home");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            Screens.signIn(home);
            Activity wifi = host.open(WifiActivity.class.getName(), null, 10000);
            // Both the toast with the reason and the not-connected status text
            // (wifi_register_tv_4) have to be present before the checks run.
            host.waitFor(() -> ShadowToast.showedToast("未连接原因：没有连上KFC FREE WIFI")
                    && wifi.getString(R.string.wifi_register_tv_4).equals(text(wifi, R.id.wifi_activity_tv2)), 10000);

            assertEquals("未连接原因：没有连上KFC FREE WIFI", ShadowToast.getTextOfLatestToast());
            assertEquals(wifi.getString(R.string.wifi_register_tv_4), text(wifi, R.id.wifi_activity_tv2));
            // The connect button on the not-connected screen leads to WifiExplainActivity.
            wifi.findViewById(R.id.wifi_activity_bt1).performClick();
            host.runUntil(WifiExplainActivity.class.getName(), 10000);
            assertEquals(WifiExplainActivity.class, host.current().getClass());
        }
    }
}
