/*
 * Runs CouponManager over one coupon answer in Robolectric, with a bare Application in place of
 * the app's own. getCouponJson keeps the answer per place id. getCoupons and getCouponList filter
 * its dayparts by category and place id, and getCoupon rebuilds a coupon from its JSON.
 * addFavCoupon and deleteFavCoupon keep the card bag and its KEY_CARDBAGS_COUNT in
 * SmartStorageManager.
 */
package com.bellelor.android.superkfc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bellelor.android.superkfc.vo.Coupon;
import com.bellelor.android.superkfc.vo.Daypart;
import com.pelverix.android.common2.storage.SmartStorageManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CouponManagerTest {

    @Test
    public void keptCouponsOfAPlaceAreShownByCategoryAndGoIntoTheCardBag() {
        Application app = RuntimeEnvironment.getApplication();
        CouponManager manager = CouponManager.getInstance();
        String answer = "{\"errCode\":0,\"data\":{\"dayparts\":["
                + "{\"coupons\":[{\"id\":1,\"desc\":\"早餐\",\"end\":1562025600000,\"cids\":[3],\"pids\":[12]},"
                + "{\"id\":2,\"desc\":\"店内\",\"cids\":[3],\"pids\":[11]}]},"
                + "{\"coupons\":[{\"id\":5,\"desc\":\"下午茶\",\"cids\":[4],\"pids\":[11,12]}]}]}}";

        // With an answer given the code is "0". The next call passes null and gets the text kept
        // for place 12 back in element 1.
        assertEquals("0", manager.getCouponJson(app, answer, 2, 12)[0]);
        // a later visit of place 12 reads the kept answer
        String[] kept = manager.getCouponJson(app, null, 1, 12);
        List<Daypart> dayparts = manager.getCoupons(app, kept[1]);
        List<Coupon> place12 = manager.getCouponList(dayparts, null, 12);
        // Place 12 matches coupons 1 and 5 (pids [12] and [11,12]); coupon 2 lists only 11. Adding
        // category 3 leaves just coupon 1, since coupon 5 is in category 4.
        assertEquals(2, place12.size());
        List<Coupon> breakfast = manager.getCouponList(dayparts, 3, 12);
        assertEquals(1, breakfast.size());
        assertEquals(Long.valueOf(1), breakfast.get(0).getId());
        // Nothing was kept for place 13, so the same null read answers 100000.
        assertEquals("100000", manager.getCouponJson(app, null, 1, 13)[0]);

        // the detail page gets the coupon through its JSON
        Coupon detail = manager.getCoupon(manager.getCouponJson(breakfast.get(0)));
        // The end time survives the JSON round trip, and isCouponPid finds place 12 among the
        // coupon's tppids.
        assertEquals(Long.valueOf(1562025600000L), detail.getEnd());
        assertTrue(manager.isCouponPid(detail.getTppids(), 12));

        manager.addFavCoupon(app, detail);
        // place12.get(1) is coupon 5, so the bag holds 1 and 5 and the count is 2. Deleting coupon
        // 1 leaves a count of 1.
        manager.addFavCoupon(app, place12.get(1));
        assertTrue(manager.isFavCoupon(app, 5L));
        assertEquals("2", SmartStorageManager.getProperty("KEY_CARDBAGS_COUNT", app));
        manager.deleteFavCoupon(app, 1L);
        assertFalse(manager.isFavCoupon(app, 1L));
        assertEquals("1", SmartStorageManager.getProperty("KEY_CARDBAGS_COUNT", app));
    }
}
