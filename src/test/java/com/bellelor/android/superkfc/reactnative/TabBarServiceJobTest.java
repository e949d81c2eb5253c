/*
 * Robolectric test that a page's TabBarService sets the container's tab bar view to GONE on hide
 * and back to VISIBLE on show.
 */
package com.bellelor.android.superkfc.reactnative;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.reactnative.v2.RnPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarServiceJobTest {

    @Test
    public void aPageHidesAndShowsTheTabBarOfItsContainer() throws Exception {
        try (RnPage rn = new RnPage()) {
            Activity page = rn.open();
            View tabBar = page.findViewById(R.id.homev2_tabbar_rootview);
            TabBarService tabs = rn.module(TabBarService.class);

            // Each call is followed by an idle step before the visibility is read, so the change
            // has time to apply.
            tabs.hide(0);
            RnPage.idle(1000);
            assertEquals(View.GONE, tabBar.getVisibility());

            tabs.show(1);
            RnPage.idle(100);
            assertEquals(View.VISIBLE, tabBar.getVisibility());
        }
    }
}
