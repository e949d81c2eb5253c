/*
 * Home list item holding an AdNewLaunch model that reports view type 6.
 */
package com.bellelor.android.superkfc.ui.v5;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

public class HomeRvItemVmallProduct implements HomeRvItem{
    private AdNewLaunch adNewLaunch;
    public AdNewLaunch getAdNewLaunch() {
        return adNewLaunch;
    }

    public void setAdNewLaunch(AdNewLaunch adNewLaunch) {
        this.adNewLaunch = adNewLaunch;
    }

    @Override
    public int getType() {
        // This constant is the only difference from HomeRvItemThemeAd, which holds the same model
        // with type 5.
        return 6;
    }
}
