/*
 * Decides when to offer the elder-care mode and, once that mode is active, pushes the home
 * screen's city, user, nearest-store and location data to ElderManager and forwards resume and
 * destroy to it. The offer depends on four inputs: a version-stamped dismissal flag in
 * SmartStorageManager, the system font size, the user's age from the login record and the carePop
 * settings in HomeManager's merged home data. Every push and lifecycle call first checks
 * isElderActive, so nothing reaches ElderManager while the mode is off. Each method catches any
 * Throwable, so a failure only prints a stack trace and the boolean checks fall back to false.
 */
package com.bellelor.android.superkfc.services;

import android.content.Context;

import com.google.gson.Gson;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.BirthdayToAgeUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.homeprovider.HomeProvider;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchSource;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchType;

public class HomeElderManager {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static HomeElderManager homeElderManager;

    /**
     * Synchronized so that callers racing on the first call still get a single instance.
     */
    public static synchronized HomeElderManager getInstance() {
        if (homeElderManager == null) {
            homeElderManager = new HomeElderManager();
        }
        return homeElderManager;
    }

    /**
     * 关怀弹窗
     *
     * @param context
     * @param birthday
     * @return
     */
    public boolean isShowElderCarePop(Context context, String birthday) {
        // Only the final branches assign this, so a throw anywhere above leaves it false. That
        // includes a non-numeric age or a missing carePop key.
        boolean isBack = false;
        try {
            // A dismissal recorded for the running app version suppresses the offer entirely.
            if (!hasElderCarePopAction(context)) {
                float fo = SytemUtil.getFontSize(context);
                // A font size value above 1 is enough to offer the mode, with no age or server
                // setting consulted.
                if (fo > 1f) {
                    isBack = true;
                } else {
                    LogUtils.i("applog", "---elder--showpop-birthday," + birthday);
                    // With the normal font and no birthday there is nothing to judge, so no offer
                    // is made.
                    if (StringUtils.isEmpty(birthday)) {
                        isBack = false;
                    } else {
                        // The birthday must be in yyyyMMdd form, and the age string the helper
                        // returns is then parsed to an int.
                        String age = BirthdayToAgeUtils.BirthdayToAge(birthday, "yyyyMMdd");
                        int ageInt = Integer.valueOf(age);
                        LogUtils.i("applog", "---elder--showpop-age," + age);
                        // Offers only when carePop exists, its isCarePop is true and the age
                        // reaches popAge. For example, with popAge 60 an age of 60 or 64 shows the
                        // pop and 59 does not.
                        if (HomeManager.getInstance().getHomeMerger(context).getCarePop() != null &&
                                HomeManager.getInstance().getHomeMerger(context).getCarePop().getBoolean("isCarePop") && ageInt >= HomeManager.getInstance
                                ().getHomeMerger(context).getCarePop().getInt("popAge")) {
                            isBack = true;
                        } else {
                            isBack = false;
                        }
                    }
                }
            } else {
                LogUtils.i("applog", "---elder--hasElderCarePopAction,true");
                isBack = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isBack;
    }

    /**
     * 是否已经点击关闭功能
     *
     * @param context
     * @return
     */
    public boolean hasElderCarePopAction(Context context) {
        boolean isBack = false;
        try {
            // Holds the app versionName saved by setElderCarePopAction, or nothing if the user
            // never dismissed the pop.
            String version_old = SmartStorageManager.getProperty("KEY_ELDER_ACTION", context);
            if (StringUtils.isNotEmpty(version_old) == true) {
                String version = DeviceUtils.getVersionName(context);
                LogUtils.i("applog", "---elder--action-version_old=" + version_old + " ,version=" + version);
                // A dismissal counts only for the version it was saved under, so after an upgrade
                // the names differ and the offer can appear again.
                isBack = version_old.equals(version);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isBack;
    }

    /**
     * 已经关闭了
     *
     * @param context
     */
    public void setElderCarePopAction(Context context) {
        try {
            // Overwrites any earlier version, so only the latest dismissal is kept.
            SmartStorageManager.setProperty("KEY_ELDER_ACTION", DeviceUtils.getVersionName(context), context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注老年关怀
     *
     * @param context
     */
    public void switchElderCarePop(Context context) {
        try {
            LogUtils.i("applog", "---elder--switchElderCarePop,");
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
            // Without a logged-in user no age is known and no dialog is shown.
            if (userLogin != null) {
                if (isShowElderCarePop(context, userLogin.getBirthday())) {
                    // Opens the switch dialog in its turn-on direction, with the native home
                    // screen as the source.
                    HomeProvider.showSwitchDialog(context, false, ElderSwitchSource.NATIVE_HOME, ElderSwitchType.OPEN, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置城市
     *
     * @param context
     */
    public void setHomeElderCityInfo(Context context) {
        try {
            if (isElderActive(context)) {
                // Serializes whatever getCity returns for these arguments to JSON with Gson.
                String cityJson = new Gson().toJson(HomeManager.getInstance().getCity(context, null, 1));
                ElderManager.getInstance().setCityInfo(cityJson);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户信息
     *
     * @param context
     */
    public void setHomeElderUserInfo(Context context) {
        try {
            if (isElderActive(context)) {
                String[] result = LoginManager.getInstance().getUserLoginJson(context, null, 1, null);
                // Element 0 is a status string where 0 means success, and element 1 then holds the
                // user JSON. Any other status clears the user in ElderManager, while a non-numeric
                // status throws and nothing is passed.
                if (Integer.valueOf(result[0]) == 0) {
                    String user_json = result[1];
                    ElderManager.getInstance().setUserInfo(user_json);
                } else {
                    ElderManager.getInstance().setUserInfo(null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置首页门店的信息
     *
     * @param context
     */
    public void setHomeElderNearShop(Context context, String shopTitle, String res_no) {
        try {
            if (isElderActive(context)) {
                String[] resultLocation = LocationNetworkManager
                        .getInstance()
                        .getAMapLocation(
                                context,
                                null, 1);
                // Elements 1 and 2 of the location result are parsed as the two coordinates. A
                // missing or non-numeric element throws before the call, so nothing is passed.
                ElderManager.getInstance().setNearStoreAndLatLot(shopTitle, res_no, Double.valueOf(resultLocation[1]), Double.valueOf(resultLocation[2]));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注老年关怀
     *
     * @param context
     */
    public boolean isElderActive(Context context) {
        boolean isBack = false;
        try {
            // Any throw from the provider reads as inactive, which turns every gated method here
            // into a no-op.
            isBack = HomeProvider.isElderActive(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isBack;
    }

    /**
     * 生命周期
     *
     * @param context
     */
    public void onResume(Context context) {
        try {
            if (isElderActive(context)) {
                ElderManager.getInstance().onResume();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 生命周期
     *
     * @param context
     */
    public void onDestroy(Context context) {
        try {
            if (isElderActive(context)) {
                ElderManager.getInstance().onDestroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
