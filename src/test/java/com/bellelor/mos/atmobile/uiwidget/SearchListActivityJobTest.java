/*
 * Two tests of the city picker SearchListActivity. The first opens it from the home's city entry,
 * with the city list served by LocalBackend, and filters by SHEN. It then taps a city, hands the
 * picker's result to the home, and checks that HomeManager and the home's label hold the chosen
 * city. The second builds the picker's option from the shared CITIES data and gives
 * LocationNetworkManager a recent fix. It checks that the located city is offered, that the back
 * button is hidden while no city is chosen, and that tapping the located entry returns that city's
 * id.
 */
package com.bellelor.mos.atmobile.uiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.mos.atmobile.R;
import com.bellelor.android.superkfc.ui.RegistPwdSetJobTest;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityJobTest {

    @Test
    public void theHomeCityPickerListsSearchesAndSetsTheCity() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // Both tests rely on this shared data holding 深圳 with id 3 and 上海 with id 2.
            backend.answer("/api/emap/getAllCitys", RegistPwdSetJobTest.CITIES);
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // The home's city entry is what starts the picker.
            home.findViewById(com.bellelor.android.superkfc.R.id.homev6_view_me_rt_3).performClick();
            Activity picker = host.runUntil(SearchListActivity.class.getName(), 10000);

            assertEquals("选择城市", ((TextView) picker.findViewById(R.id.titleTxt)).getText().toString());
            ListView list = (ListView) picker.findViewById(R.id.list);
            // the hot city row first, then the cities A-Z
            assertEquals(4, list.getAdapter().getCount());
            ((EditText) picker.findViewById(R.id.search)).setText("SHEN");
            // The program runs for 300 ms so the filter applies before the count is read.
            host.runUntil(null, 300);
            // One row remains, and 深圳 is then found and clicked among the picker's views.
            assertEquals(1, list.getAdapter().getCount());
            RegistPwdSetJobTest.click(picker, "深圳");
            // The home sees the pick only once returnResult hands it over; after that, the checks
            // below read the stored city.
            RegistPwdSetJobTest.returnResult(home, picker);

            // The city now stored for the home has 深圳's name and its id 3 from the shared data.
            assertEquals("深圳", HomeManager.getInstance().getCity(home, null, 1).getName());
            assertEquals(3, HomeManager.getInstance().getCity(home, null, 1).getId());
            assertEquals("深圳", ((TextView) home.findViewById(com.bellelor.android.superkfc.R.id.homev6_view_me_tv1)).getText().toString());
            assertTrue(picker.isFinishing());
        }
    }

    @Test
    public void theLocatedCityIsOfferedByTheListEntryItNamesAndPickedWithATap() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        // getCommonCitiesJson returns an array; its element 1 is the city list text used below.
        String cities = HomeManager.getInstance().getCommonCitiesJson(home, RegistPwdSetJobTest.CITIES, 2)[1];
        // a fix a moment ago in "上海市", as the home's location keeps it
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setCity("上海市");
        LocationNetworkManager.getInstance().getAMapLocation(home, fix, 2);
        Bundle extras = new Bundle();
        // The option extra carries the city JSON that cityJson builds from that list, so this
        // picker gets the same cities as the first test.
        extras.putString("option", HomeManager.getInstance().cityJson(home, cities));
        Activity picker = host.open(SearchListActivity.class.getName(), extras, 10000);

        TextView located = (TextView) picker.findViewById(R.id.search_location_txt);
        // The fix's city 上海市 is shown as 上海, the list entry that names it.
        assertEquals("上海", located.getText().toString());
        // no city chosen yet: the list cannot be left without one, and the located one is kept as current
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.titleBackBtn).getVisibility());
        assertEquals("上海", HomeManager.getInstance().getCity2(home).getName());
        located.performClick();
        // Tapping the located city ends the pick with RESULT_OK and the entry's JSON, where 上海 has
        // id 2.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, new JSONObject(shadowOf(picker).getResultIntent().getStringExtra("result")).getInt("id"));
    }
}
