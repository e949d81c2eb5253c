package com.bellelor.android.superkfc.vo;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

/**
 * One bottom-tab image of the home page: an ad whose path is the selected icon and path2 the
 * plain one.
 */
public class TabSelecter extends AdNewLaunch {
}
