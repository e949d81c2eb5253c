/*
 * Launches the home and gives the popup manager two ads that HomeManager parses from JSON: an
 * image-link popup and a shake-lottery popup. Each test then finds the shown dialog by its class
 * through ProgramHost. Clicking the image link's bottom bar must close the dialog and open a
 * container page whose url starts with the ad's h5 address. Clicking the lottery's first bottom
 * bar must make its second bottom bar visible.
 */
package com.pelverix.popupad.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.HomePopupadManager;
import com.bellelor.android.superkfc.ui.SysContainerActivity;
import com.bellelor.brandkfc.R;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.popupad.ui.PopupadImgLinkDialog;
import com.pelverix.popupad.ui.PopupadShakeLotteryDialog;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupadJobTest {

    @Test
    public void theHomeShowsAnImageLinkPopupWhoseBarOpensTheAdvertisedPage() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        // an image-link popup as the home's ad answer describes it
        AdNewLaunch ad = HomeManager.getInstance().getAdNewLaunch(new JSONObject("{\"id\":\"ad7\","
                + "\"componentType\":\"imgLink\",\"path\":\"http://127.0.0.1/ad7.png\","
                + "\"action\":{\"url\":\"kfcapplinkurl://t2?title=Ad\",\"body\":{\"h5\":\"http://127.0.0.1/ad7\"}}}"));

        // The open call must return true here, with the popup shown on top of the home.
        assertTrue(HomePopupadManager.getInstance().openHomeDynameTrackDialog(home, true, 1, "ad7", ad));
        Dialog popup = ProgramHost.dialog(PopupadImgLinkDialog.class);
        assertTrue(popup instanceof PopupadImgLinkDialog && popup.isShowing());

        // Clicking the bottom bar dismisses the popup and starts the page for the action's h5 url.
        popup.findViewById(R.id.popupad_bottom_rel).performClick();
        assertFalse(popup.isShowing());
        Activity page = host.runUntil(SysContainerActivity.class.getName(), 10000);
        assertEquals(SysContainerActivity.class, page.getClass());
        assertTrue(page.getIntent().getStringExtra("url").startsWith("http://127.0.0.1/ad7"));
    }

    @Test
    public void aShakeLotteryPopupShowsThePrizeItDraws() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        AdNewLaunch ad = HomeManager.getInstance().getAdNewLaunch(new JSONObject("{\"id\":\"ad8\","
                + "\"componentType\":\"shakeLottery\",\"path\":\"http://127.0.0.1/ad8.png\","
                + "\"picArray\":[{\"pic\":\"http://127.0.0.1/p1.png\"},{\"pic\":\"http://127.0.0.1/p2.png\"}]}"));

        assertTrue(HomePopupadManager.getInstance().openHomeDynameTrackDialog(home, true, 1, "ad8", ad));
        Dialog popup = ProgramHost.dialog(PopupadShakeLotteryDialog.class);
        assertTrue(popup instanceof PopupadShakeLotteryDialog && popup.isShowing());

        // The second bottom bar must become visible once the first is clicked.
        popup.findViewById(R.id.popupad_bottom_lin1).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.popupad_bottom_lin2).getVisibility());
    }
}
