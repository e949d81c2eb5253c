package com.bellelor.android.superkfc.vo;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

/**
 * The head or bottom image of the home page: an ad, stored in HomeMerger where an AdNewLaunch
 * goes.
 */
public class HeadImg extends AdNewLaunch {
}
