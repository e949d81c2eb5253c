/*
 * Sets up an older signed-in user and stored home data that offers the elder home, launches the
 * home and waits for the elder switch dialog. Clicking its go button must turn elder mode on, show
 * the elder container holding an ElderHomeView and hide the tab bar. The gold count from the local
 * backend must then appear in its scaled form. The finally block turns elder mode off and clears
 * the home merger so that later tests start from the normal home.
 */
package com.pelverix.kfc.android.elder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.kfc.android.elder.ui.ElderHomeView;
import com.pelverix.kfc.android.homeprovider.HomeProvider;
import com.pelverix.useraccount.services.UserAccountService;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElderModeJobTest {

    @Test
    public void anOlderUserIsOfferedTheElderHomeAndSwitchingShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a signed-in user of 70 and home data that offers the elder home from 60 on
        UserAccountService.getInstance().saveOrUpdateUser(app, new JSONObject().put("token", "TE")
                .put("phone", "13800000008").put("birthday", "19550101"));
        SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_RESP", "{\"app6_carePop\":{\"isCarePop\":true,\"popAge\":60}}", app);
        // The merger is set to null here and again in finally, so none is left in place from
        // another test.
        HomeManager.getInstance().setHomeMerger(null);
        try (LocalBackend backend = new LocalBackend()) {
            // 117000 gold is shown in ten thousands, cut to one decimal
            backend.answer("/api/vgold/gold", "{\"data\":{\"valid\":117000}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // The offer is shown by the home after launch rather than on request, so the test
            // polls for the dialog.
            host.waitFor(() -> ProgramHost.dialog("com.pelverix.kfc.android.homeprovider.ElderSwitchDialog") != null, 10000);
            Dialog offer = ProgramHost.dialog("com.pelverix.kfc.android.homeprovider.ElderSwitchDialog");
            assertTrue(String.valueOf(offer), offer.getClass().getSimpleName().equals("ElderSwitchDialog") && offer.isShowing());

            offer.findViewById(R.id.homeprovider_swtch_tv_go).performClick();
            assertTrue(HomeProvider.isElderActive(home));
            ViewGroup elder = home.findViewById(R.id.homev5_elder_container);
            assertEquals(View.VISIBLE, elder.getVisibility());
            assertTrue(elder.getChildAt(0) instanceof ElderHomeView);
            assertEquals(View.GONE, home.findViewById(R.id.homev5_tabbar).getVisibility());
            TextView gold = home.findViewById(R.id.elder_home_account_tv_1);
            // The gold text is filled in only after the backend answers, so the test waits for it
            // to be non-empty before comparing.
            host.waitFor(() -> gold.getText().length() > 0, 10000);
            assertEquals("11.7", gold.getText().toString());
        } finally {
            HomeProvider.setElderActive(app, false);
            HomeManager.getInstance().setHomeMerger(null);
        }
    }
}
