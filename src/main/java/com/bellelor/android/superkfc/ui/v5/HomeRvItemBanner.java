/*
 * Home list entry holding a list of AdNewLaunch ads, with type code 0; its sibling entries return
 * 7, 2 and 3.
 */
package com.bellelor.android.superkfc.ui.v5;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

import java.util.List;

public class HomeRvItemBanner implements HomeRvItem{

    private List<AdNewLaunch> homePageFsad;

    public List<AdNewLaunch> getHomePageFsad() {
        return homePageFsad;
    }

    public void setHomePageFsad(List<AdNewLaunch> homePageFsad) {
        this.homePageFsad = homePageFsad;
    }

    @Override
    public int getType() {
        return 0;
    }
}
