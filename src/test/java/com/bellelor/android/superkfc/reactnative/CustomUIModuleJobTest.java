/*
 * Robolectric test in which a page opened with openOld asks CustomUIModule for an address. The
 * backend serves an area list with one province, one city and one district. The test walks the
 * picker activity by clicking the first row at each level and checks the JSON the promise
 * resolves. Leaving the picker with back must reject with code -2. The list helper finds the
 * picker's ListView in its view tree.
 */
package com.bellelor.android.superkfc.reactnative;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellelor.android.cityselected.CitySelectedActivity;
import com.bellelor.android.superkfc.reactnative.v2.RnPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomUIModuleJobTest {

    /**
     * Depth-first search that returns the first ListView met in pre-order, or null when the tree
     * holds none. The loop condition checks for ViewGroup before each cast, so a leaf view ends
     * its branch at once.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anOlderPagePicksAnAddressFromTheAreaListOfTheServer() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.openOld("{\"pageName\":\"Address\"}");
            rn.backend.answer("/api/common/areaAddr", "{\"errCode\":0,\"data\":{\"ts\":1,\"list\":["
                    + "{\"name\":\"上海\",\"code\":\"31\",\"cities\":[{\"name\":\"上海市\",\"code\":\"3101\","
                    + "\"districts\":[{\"name\":\"徐汇区\",\"code\":\"310104\"}]}]}]}}");
            RnPage.Answer address = new RnPage.Answer();

            rn.module(CustomUIModule.class).getAddress(address);

            Activity picker = rn.openForResult();
            assertEquals(CitySelectedActivity.class, picker.getClass());
            ListView areas = list(picker.getWindow().getDecorView());
            // Three clicks at position 0 walk province, city, then district. Each first waits up
            // to 10 s for an adapter, so a click never lands on an empty list.
            for (int level = 0; level < 3; level++) {
                rn.host.waitFor(() -> areas.getAdapter() != null, 10000);
                areas.performItemClick(null, 0, 0);
            }
            rn.returnResult(picker);
            JSONObject picked = new JSONObject((String) address.value);
            assertEquals("上海市", picked.getString("city"));
            assertEquals("310104", picked.getString("districtCode"));

            // the picker left by back at the top settles the promise too
            RnPage.Answer left = new RnPage.Answer();
            rn.module(CustomUIModule.class).getAddress(left);
            Activity again = rn.openForResult();
            again.onBackPressed();
            rn.returnResult(again);
            assertEquals("-2", left.code);
        }
    }
}
