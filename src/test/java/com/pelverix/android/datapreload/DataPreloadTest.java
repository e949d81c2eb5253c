/*
 * Checks three preload pieces without a server. It parses a preload config into items and tests
 * the start and end time window. It also checks how an item's answer is stored, and when the item
 * gets a time stamp.
 */
package com.pelverix.android.datapreload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelverix.android.datapreload.httpapi.PreloadItemApi;
import com.pelverix.android.datapreload.httpapi.PreloadJsonApi;
import com.pelverix.android.datapreload.model.PreloadItem;
import com.pelverix.android.datapreload.utils.DataPreloadUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataPreloadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onlySwitchedOnItemsAreKeptEachUnderItsAppAndABadAppSkipsOnlyItself() {
        // The config maps app ids to item arrays. The app broken maps to an object instead of an
        // array, and that app alone is skipped. An item's own appId is replaced by the id it sits
        // under, so d ends up with kfc-card.
        List<PreloadItem> items = new PreloadJsonApi().getPreloadItems(app, "{"
                + "\"kfc-menu\":[{\"key\":\"a\",\"url\":\"u1\",\"switch\":true,\"body\":{\"x\":1}},{\"key\":\"b\",\"switch\":false}],"
                + "\"broken\":{\"key\":\"c\"},"
                + "\"kfc-card\":[{\"key\":\"d\",\"appId\":\"ignored\",\"switch\":true}]}");
        // Items a and d are switched on and kept. Item b is switched off, and c belongs to the
        // skipped app.
        assertEquals(2, items.size());
        // Item order across apps is not relied on, so each item is found by its key.
        PreloadItem menu = items.get(0).getKey().equals("a") ? items.get(0) : items.get(1);
        assertEquals("kfc-menu", menu.getAppId());
        assertEquals(1, menu.getTpbody().optInt("x"));
        PreloadItem card = menu == items.get(0) ? items.get(1) : items.get(0);
        assertEquals("kfc-card", card.getAppId());
    }

    @Test
    public void anItemRunsWithinItsWindowWhoseEndsCountAndZeroMeansOpen() {
        long now = System.currentTimeMillis();
        // A zero start or end leaves that side open, so 0 and 0 counts as in the window.
        assertTrue(DataPreloadUtils.isNowInTime(0, 0));
        assertTrue(DataPreloadUtils.isNowInTime(now - 1000, now + 60000));
        // A start a minute ahead is not reached yet. An end a second ago has already passed.
        assertFalse(DataPreloadUtils.isNowInTime(now + 60000, 0));
        assertFalse(DataPreloadUtils.isNowInTime(0, now - 1000));
    }

    @Test
    public void everyAnswerIsKeptButOnlyASuccessfulOneStampsTheItem() throws Exception {
        PreloadItemApi api = new PreloadItemApi();
        // An answer with errorCode 9 is still stored under data, but the item gets no time stamp.
        api.get_preload_itme_http(app, "{\"errorCode\":9}", 2, "kfc-menu", "k");
        assertEquals(9, new JSONObject(DataPreload.getRNData(app, "kfc-menu", "k")).getJSONObject("data").getInt("errorCode"));
        assertNull(((DataPreloadImpl) DataPreloadImpl.getInstance()).getRNTN(app, "kfc-menu", "k"));
        api.get_preload_itme_http(app, "{\"errorCode\":0}", 2, "kfc-menu", "k");
        // With errorCode 0 a stamp is written. getRNTN reads it back as a string that parses to a
        // positive number.
        assertTrue(Long.parseLong(((DataPreloadImpl) DataPreloadImpl.getInstance()).getRNTN(app, "kfc-menu", "k")) > 0);
        // getURLMethod keeps only the path of a full URL.
        assertEquals("/menu/list", api.getURLMethod("https://order.example/menu/list"));
    }
}
