/*
 * Stand-in for the sydedex map SDK: its geocoder, answered by Android's Geocoder (the SDK key is
 * not needed there).
 */
package com.sydedex.mapapi.a;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public class a_2 {
    private final Geocoder geocoder;

    public a_2(Context context, String apiKey) {
        geocoder = new Geocoder(context);
    }

    public List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        return geocoder.getFromLocation(latitude, longitude, maxResults);
    }
}
