/*
 * Home list entry holding one AdNewLaunch ad, with type code 7, distinct from the 0 that the
 * list-based banner returns.
 */
package com.bellelor.android.superkfc.ui.v5;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

public class HomeRvItemBannerOne implements HomeRvItem {
    private AdNewLaunch adNewLaunch;

    public AdNewLaunch getAdNewLaunch() {
        return adNewLaunch;
    }

    public void setAdNewLaunch(AdNewLaunch adNewLaunch) {
        this.adNewLaunch = adNewLaunch;
    }

    @Override
    public int getType() {
        return 7;
    }
}
