/*
 * Calls SplashAct.getHomeActivityOption directly, without launching anything. It checks which link
 * fields the JSON for the home carries and that a link clears the start ad held in HomeManager.
 */
package com.bellelor.brandkfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bellelor.android.superkfc.services.HomeManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    @Test
    public void theHomeIsHandedOnlyTheLinkFieldsThatAreSetAndALinkDropsTheStartAd() throws Exception {
        // An ad URL is set first, so the assertNull below proves that the call cleared it.
        HomeManager.getInstance().splash_addurl = "http://127.0.0.1/ad.png";
        JSONObject option = new JSONObject(new SplashAct().getHomeActivityOption("", "7", null, "a=1",
                "kfcapplinkurl://t3/nearby", null, "", "push"));

        // A TreeSet sorts the keys, so the comparison does not depend on JSONObject's key order.
        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = option.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        // the raw query goes along only with a type
        assertEquals("[launchType, pageiconsph_action, pageiconsph_id]", keys.toString());
        assertEquals("kfcapplinkurl://t3/nearby", option.getString("pageiconsph_action"));
        assertNull(HomeManager.getInstance().splash_addurl);
    }
}
