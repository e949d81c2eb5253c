/*
 * Drives UIService from an open RnPage. showBusy and hideBusy toggle a PopupProgressDialog that
 * ProgramHost finds by class. selectCity starts SearchListActivity, and the tapped city comes back
 * into the page's Answer once rn.returnResult passes the list's result back. The second test
 * checks that openLocationSetting settles, and that selectCityByCities rejects a map with no
 * cities list, using its own method name as the code.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import host.ProgramHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIServiceJobTest {

    /**
     * Builds one city row in the order code, id, name, pinyin, with the id pushed as a double.
     */
    private static WritableArray city(String code, double id, String name, String pinyin) {
        WritableArray city = Arguments.createArray();
        city.pushString(code);
        city.pushDouble(id);
        city.pushString(name);
        city.pushString(pinyin);
        return city;
    }

    @Test
    public void aPageShowsTheBusyDialogAndPicksACityInTheCityList() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            UIService ui = rn.module(UIService.class);

            ui.showBusy();
            RnPage.idle(100);
            // The same Dialog object is checked after hideBusy, so hiding must dismiss this dialog
            // rather than open a new one.
            Dialog busy = ProgramHost.dialog(com.pelverix.popupad.ui.PopupProgressDialog.class);
            assertTrue(busy.isShowing());
            ui.hideBusy();
            RnPage.idle(100);
            assertFalse(busy.isShowing());

            WritableMap cities = Arguments.createMap();
            WritableArray hot = Arguments.createArray();
            hot.pushArray(city("110100", 1, "北京", "beijing"));
            cities.putArray("hotCities", hot);
            WritableArray all = Arguments.createArray();
            all.pushArray(city("110100", 1, "北京", "beijing"));
            // With one hot city and two cities, cityOnClick(2) lands on 上海, which is the name the
            // final assertion expects.
            all.pushArray(city("310100", 2, "上海", "shanghai"));
            cities.putArray("cities", all);
            RnPage.Answer picked = new RnPage.Answer();
            ui.selectCity(cities, picked);

            // selectCity starts the list instead of answering directly, so runUntil waits up to
            // ten seconds for that activity.
            Activity list = rn.host.runUntil(SearchListActivity.class.getName(), 10000);
            assertEquals(SearchListActivity.class, list.getClass());
            ((SearchListActivity) list).cityOnClick(2);
            // The pick reaches picked only after returnResult hands the list's result back to the
            // page.
            rn.returnResult(list);
            assertEquals("上海", new JSONObject(((WritableMap) picked.value).toHashMap()).getString("name"));
            // The answer carries the chosen city's fields but no data key.
            assertFalse(((WritableMap) picked.value).hasKey("data"));
        }
    }

    @Test
    public void theLocationSettingAndARefusedCityListAnswerThePage() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            RnPage.Answer opened = new RnPage.Answer();
            rn.module(UIService.class).openLocationSetting(opened);
            assertTrue(opened.await(1000).settled);

            WritableMap noCities = Arguments.createMap();
            noCities.putArray("hotCities", Arguments.createArray());
            RnPage.Answer refused = new RnPage.Answer();
            rn.module(UIService.class).selectCityByCities(noCities, refused);
            // The refusal's code is the method name itself.
            assertEquals("selectCityByCities", refused.await(1000).code);
        }
    }
}
