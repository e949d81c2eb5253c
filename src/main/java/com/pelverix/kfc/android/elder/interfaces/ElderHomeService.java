/*
 * Declares the home-screen actions an implementation must provide: reacting to a tab tap by index,
 * opening an AdNewLaunch, going to login, restoring the home screen, opening a bundle settings
 * screen, picking a city, and acting on a JSON scheme.
 */
package com.pelverix.kfc.android.elder.interfaces;

import android.app.Activity;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

import org.json.JSONObject;

/**
 * 爱心卡首页service生明
 */

public interface ElderHomeService {
    public void tabBarElderClickGoto(final Activity activity, final int intemindex);
    public void gotoAdNewLaunch(AdNewLaunch adNewLaunch);
    public void gotoLogin();
    public void recoverHome();
    public void gotoRnBundleSetActivity();
    public void selectCity();
    public void sysSchemeAction(JSONObject js_data);
}
