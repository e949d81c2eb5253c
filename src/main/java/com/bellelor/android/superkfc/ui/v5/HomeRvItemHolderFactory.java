/*
 * Builds the list's view holder for a numeric view type. It inflates the layout that goes with
 * that type into parent without attaching it, and passes the context and item width to the holder.
 * Types with no case fall back to the banner holder.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class HomeRvItemHolderFactory {

    /**
     * Marker annotation for the view-type parameter; it declares no members and does not restrict
     * the value.
     */
    @interface ItemType {
    }

    /**
     * Layouts are inflated with the parent's context, while the holder receives the separate
     * context argument.
     */
    public static HomeRvItemHolder getItemHolder(Context context, ViewGroup parent, @ItemType int viewType, int itemScreenWidth) {
        switch (viewType) {
            case 1:
                return new HomeRvItemHolderSurvey(context,
                        LayoutInflater.from(parent.getContext()).inflate(2131493059, parent, false),
                        itemScreenWidth);
            case 2:
                return new HomeRvItemHolderCoupon(context,
                        LayoutInflater.from(parent.getContext()).inflate(2131493053, parent, false),
                        itemScreenWidth);
            case 3:
                return new HomeRvItemHolderFlashSaleProduct(context,
                        LayoutInflater.from(parent.getContext()).inflate(2131493054, parent, false),
                        itemScreenWidth);
            case 5:
                return new HomeRvItemHolderThemeAd(context,
                        LayoutInflater.from(parent.getContext()).inflate(2131493060, parent, false),
                        itemScreenWidth);
            case 6:
                return new HomeRvItemHolderVmallProduct(context,
                        LayoutInflater.from(parent.getContext()).inflate(2131493061, parent, false),
                        itemScreenWidth);
            case 8:
                return new HomeRvItemHolderPinProduct(context,
                        LayoutInflater.from(parent.getContext()).inflate(2131493057, parent, false),
                        itemScreenWidth);
            case 9:
                return new HomeRvItemHolderMenuProduct(context,
                        LayoutInflater.from(parent.getContext()).inflate(2131493056, parent, false),
                        itemScreenWidth);
            // Case order in the switch does not matter; types 4 and 7 are just listed after 9.
            case 4:
                return new HomeRvItemHolderRedboxProduct(context,
                        LayoutInflater.from(parent.getContext()).inflate(2131493058, parent, false),
                        itemScreenWidth);
            case 7:
                return new HomeRvItemHolderBannerOne(context,
                        LayoutInflater.from(parent.getContext()).inflate(2131493052, parent, false),
                        itemScreenWidth);
            // Type 0 and any unlisted type, such as 10, get the same banner holder and layout.
            case 0:
                return new HomeRvItemHolderBanner(context,
                        LayoutInflater.from(parent.getContext()).inflate(2131493050, parent, false),
                        itemScreenWidth);
        }
        return new HomeRvItemHolderBanner(context,
                LayoutInflater.from(parent.getContext()).inflate(2131493050, parent, false),
                itemScreenWidth);
    }
}
