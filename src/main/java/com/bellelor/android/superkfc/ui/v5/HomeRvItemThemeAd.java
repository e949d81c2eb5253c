/*
 * Home list item that holds one AdNewLaunch model and reports view type 5 through
 * HomeRvItem.getType.
 */
package com.bellelor.android.superkfc.ui.v5;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

public class HomeRvItemThemeAd implements HomeRvItem{
    private AdNewLaunch adNewLaunch;


    public AdNewLaunch getAdNewLaunch() {
        return adNewLaunch;
    }

    public void setAdNewLaunch(AdNewLaunch adNewLaunch) {
        this.adNewLaunch = adNewLaunch;
    }
    @Override
    public int getType() {
        // Must differ from the other HomeRvItem types; HomeRvItemVmallProduct returns 6.
        return 5;
    }
}
