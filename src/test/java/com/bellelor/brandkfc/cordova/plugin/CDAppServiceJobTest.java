/*
 * Drives the appService plugin from a container. getDeviceInfo must report the same deviceId as
 * HomeManager.getDeviceInfoRN and deviceType android. getUserAgent must return HomeManager's user
 * agent as a JSON string. getCachedLocation is called with location permission granted and a
 * last-known GPS position planted on Robolectric's LocationManager shadow, and it must answer with
 * that latitude and longitude.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bellelor.android.superkfc.services.HomeManager;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDAppServiceJobTest {

    @Test
    public void getDeviceInfoUserAgentAndTheCachedLocation() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);

        JSONObject device = PageCall.json(ProgramHost.callCordova(container, "appService", "getDeviceInfo", "[]"));
        // Comparing against HomeManager ties the check to whatever device id the app itself
        // computes.
        assertEquals(HomeManager.getInstance().getDeviceInfoRN(container).getString("deviceId"), device.getString("deviceId"));
        assertEquals("android", device.getString("deviceType"));
        // The user agent comes back in quotes, as a JSON string value.
        assertEquals("status 1: \"" + HomeManager.getInstance().getHttpUserAgent(container) + "\"\n",
                ProgramHost.callCordova(container, "appService", "getUserAgent", "[]"));

        // location allowed, and the phone's GPS had a fix a minute ago
        shadowOf(host.application()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) container.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis() - 60000);
        // The provider is enabled and the position is set as its last known one on the shadow, so
        // no location updates are needed for a cached answer.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        PageCall location = new PageCall(container, "appService", "getCachedLocation", "[]");
        // The coordinates come back unchanged as lat and lng with type 0, and await waits for this
        // asynchronous answer.
        assertEquals("status 1: {\"lat\":31.23,\"lng\":121.47,\"type\":0}\n", location.await(host, 5000));
    }
}
