/*
 * Wraps one AdNewLaunch for a home list item and reports 1 from getType. The field stays null
 * until setAdNewLaunch runs.
 */
package com.bellelor.android.superkfc.ui.v5;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

public class HomeRvItemSurvey implements HomeRvItem {

    private AdNewLaunch adNewLaunch;

    public AdNewLaunch getAdNewLaunch() {
        return adNewLaunch;
    }

    public void setAdNewLaunch(AdNewLaunch adNewLaunch) {
        this.adNewLaunch = adNewLaunch;
    }

    @Override
    public int getType() {
        return 1;
    }
}
