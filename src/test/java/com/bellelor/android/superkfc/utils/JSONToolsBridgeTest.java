/*
 * Round-trip tests of JSONTools. An org.json object with nested objects, mixed arrays, a long and
 * a null is turned into a WritableMap and back. A WritableArray is turned into a JSONArray,
 * keeping order and number formatting. mergeJSONObject is checked for key precedence and a null
 * first argument.
 */
package com.bellelor.android.superkfc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The conversions between JSON and the bridge's maps that every React Native module answers and reads through. */
@RunWith(RobolectricTestRunner.class)
public class JSONToolsBridgeTest {

    @Test
    public void jsonGoesToABridgeMapAndBackWithItsNestingAndLongTimes() throws Exception {
        // 1700000000001 is outside the int range, so reading it back exactly checks that the
        // bridge conversion keeps longs whole.
        JSONObject json = new JSONObject("{\"title\":\"Crazy Thursday\",\"startDate\":1700000000001,\"count\":3,"
                + "\"ok\":true,\"price\":9.5,\"store\":{\"code\":\"SH001\",\"tags\":[\"a\",2,false,{\"x\":\"y\"}]},"
                + "\"gone\":null}");

        JSONObject back = JSONTools.toJSONObject(JSONTools.getWritableMap(json));

        assertEquals("Crazy Thursday", back.getString("title"));
        assertEquals(1700000000001L, back.getLong("startDate"));
        assertEquals(3, back.getInt("count"));
        assertEquals(true, back.getBoolean("ok"));
        assertEquals(9.5, back.getDouble("price"), 0);
        JSONArray tags = back.getJSONObject("store").getJSONArray("tags");
        assertEquals("SH001", back.getJSONObject("store").getString("code"));
        assertEquals(4, tags.length());
        assertEquals("y", tags.getJSONObject(3).getString("x"));
        // A key whose value is null does not come back after the round trip.
        assertFalse(back.has("gone"));
        // A null map converts to an empty object rather than failing.
        assertEquals(0, JSONTools.toJSONObject(null).length());
    }

    @Test
    public void aBridgeArrayOfOrdersBecomesAJsonArrayInOrder() throws Exception {
        WritableArray orders = Arguments.createArray();
        orders.pushString("100");
        orders.pushString("200");
        // pushDouble(300) is expected to print as 300, not 300.0, in the resulting JSON text.
        orders.pushDouble(300);

        JSONArray json = JSONTools.getJSONArray(orders);

        assertEquals("[\"100\",\"200\",300]", json.toString());
    }

    @Test
    public void mergingLetsTheSecondObjectWin() throws Exception {
        JSONObject globalKV = new JSONObject("{\"m\":\"page\",\"pageName\":\"menu\"}");

        JSONObject merged = JSONTools.mergeJSONObject(globalKV, new JSONObject("{\"m\":\"TypeError\"}"));

        assertEquals("TypeError", merged.getString("m"));
        assertEquals("menu", merged.getString("pageName"));
        // A null first object leaves the result with only the second object's keys.
        assertEquals("x", JSONTools.mergeJSONObject(null, new JSONObject("{\"k\":\"x\"}")).getString("k"));
    }
}
