/*
 * Checks the in-store coupon list reached from the older home screen for a signed-in user. The
 * backend answers the coupon list, its ads and its categories. Of two coupons, only the one with a
 * code and pids 11 gets listed, and the list request carries placeId=11. Its row shows the code
 * and description joined, and tapping it opens a detail screen showing the same text.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeV2Manager;
import com.bellelor.android.superkfc.ui.v2.HomeV2Activity;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponMainJobTest {

    @Test
    public void theInStoreCouponsAreListedWithTheMembersCodeAndOneOpensInDetail() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // Coupon 8 has no code and pids 12. The single-row count below requires it to be left
            // out of this list.
            backend.answer("/KBS/api/coupons", "{\"errCode\":0,\"data\":{\"dayparts\":[{\"coupons\":["
                    + "{\"id\":7,\"code\":\"C7-\",\"desc\":\"Burger half price\",\"detail\":\"One per visit\",\"price\":9.5,"
                    + "\"pids\":[11]},{\"id\":8,\"desc\":\"Delivery only\",\"price\":3,\"pids\":[12]}]}]}}");
            // Ads and categories answer empty, so the screen loads without either.
            backend.answer("/KBS/api/coupons/ad", "{\"errCode\":0,\"data\":{\"ads\":[]}}");
            backend.answer("/KBS/api/coupons/cat", "{\"errCode\":0,\"data\":{\"cats\":[]}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            Screens.signIn(home);
            Activity oldHome = host.open(HomeV2Activity.class.getName(), null, 10000);
            HomeV2Manager.getInstance().gotoCouponMainActivity(oldHome);
            Activity coupons = host.runUntil(CouponMainActivity.class.getName(), 10000);
            ListView list = (ListView) coupons.findViewById(R.id.coupon_detail_listGoodees);
            // The list fills in asynchronously, so the test waits until it is visible and has rows
            // before reading it.
            host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0, 10000);

            // The trailing '?' selects the list request rather than the /ad or /cat requests,
            // which share the path prefix.
            assertTrue(backend.request("/KBS/api/coupons?").path.contains("placeId=11"));
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            // Code and description are shown joined with no separator: "C7-" plus "Burger half
            // price".
            assertEquals("C7-Burger half price", text(row, R.id.coupon_tv_11));
            assertEquals("9.5", text(row, R.id.coupon_tv_13));

            row.findViewById(R.id.coupon_detail_iv_1).performClick();
            Activity detail = host.runUntil(CouponDetailActivity.class.getName(), 10000);
            // These views are looked up by raw numeric ids. They are expected to show the detail
            // text and the same joined title.
            assertEquals("One per visit", text(detail, 2131231139));
            assertEquals("C7-Burger half price", text(detail, 2131231174));
        }
    }
}
