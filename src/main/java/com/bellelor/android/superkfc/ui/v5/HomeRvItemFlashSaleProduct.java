/*
 * Home list entry holding one AdNewLaunch ad, with type code 3, distinct from the other entries'
 * codes 0, 2 and 7.
 */
package com.bellelor.android.superkfc.ui.v5;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

public class HomeRvItemFlashSaleProduct implements HomeRvItem {
    private AdNewLaunch adNewLaunch;

    public AdNewLaunch getAdNewLaunch() {
        return adNewLaunch;
    }

    public void setAdNewLaunch(AdNewLaunch adNewLaunch) {
        this.adNewLaunch = adNewLaunch;
    }

    @Override
    public int getType() {
        return 3;
    }
}
