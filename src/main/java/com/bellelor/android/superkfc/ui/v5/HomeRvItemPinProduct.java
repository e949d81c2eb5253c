/*
 * A feed item holding an AdNewLaunch and a location string behind plain getters and setters, both
 * null until set; getType always returns 8, which HomeRvAdapter uses as the view type when it
 * picks a holder.
 */
package com.bellelor.android.superkfc.ui.v5;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

/**
 * Type 8 item: the nearest group-buy ad, with the place it is near.
 */
public class HomeRvItemPinProduct implements HomeRvItem {
    private AdNewLaunch adNewLaunch;
    private String location;

    public AdNewLaunch getAdNewLaunch() {
        return adNewLaunch;
    }

    public void setAdNewLaunch(AdNewLaunch adNewLaunch) {
        this.adNewLaunch = adNewLaunch;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public int getType() {
        return 8;
    }
}
