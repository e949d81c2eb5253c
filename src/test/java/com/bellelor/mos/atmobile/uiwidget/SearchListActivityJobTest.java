package com.bellelor.mos.atmobile.uiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.mos.atmobile.R;
import com.bellelor.android.superkfc.ui.RegistPwdSetJobTest;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityJobTest {

    @Test
    public void theHomeCityPickerListsSearchesAndSetsTheCity() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/emap/getAllCitys", RegistPwdSetJobTest.CITIES);
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            home.findViewById(com.bellelor.android.superkfc.R.id.homev6_view_me_rt_3).performClick();
            Activity picker = host.runUntil(SearchListActivity.class.getName(), 5000);

            assertEquals("选择城市", ((TextView) picker.findViewById(R.id.titleTxt)).getText().toString());
            ListView list = (ListView) picker.findViewById(R.id.list);
            // the hot city row first, then the cities A-Z
            assertEquals(4, list.getAdapter().getCount());
            ((EditText) picker.findViewById(R.id.search)).setText("SHEN");
            host.runUntil(null, 300);
            assertEquals(1, list.getAdapter().getCount());
            RegistPwdSetJobTest.click(picker, "深圳");
            RegistPwdSetJobTest.returnResult(home, picker);

            assertEquals("深圳", HomeManager.getInstance().getCity(home, null, 1).getName());
            assertEquals(3, HomeManager.getInstance().getCity(home, null, 1).getId());
            assertEquals("深圳", ((TextView) home.findViewById(com.bellelor.android.superkfc.R.id.homev6_view_me_tv1)).getText().toString());
            assertTrue(picker.isFinishing());
        }
    }
}
