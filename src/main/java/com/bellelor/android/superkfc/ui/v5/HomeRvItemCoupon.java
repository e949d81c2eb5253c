/*
 * Home list entry for a coupon ad, with type code 2; it pairs one AdNewLaunch with a flag that
 * starts false and is changed only by setTake.
 */
package com.bellelor.android.superkfc.ui.v5;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

public class HomeRvItemCoupon implements HomeRvItem{
    private AdNewLaunch adNewLaunch;

    private boolean isTake;

    public AdNewLaunch getAdNewLaunch() {
        return adNewLaunch;
    }

    public void setAdNewLaunch(AdNewLaunch adNewLaunch) {
        this.adNewLaunch = adNewLaunch;
    }

    public boolean isTake() {
        return isTake;
    }

    public void setTake(boolean take) {
        isTake = take;
    }

    @Override
    public int getType() {
        return 2;
    }
}
