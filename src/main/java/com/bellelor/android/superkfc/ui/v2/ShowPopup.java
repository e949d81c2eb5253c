/*
 * Decides whether to show one promotional popup dialog over an Activity for a given channel and
 * city, and records what was shown so the same ad is not offered again. openForRnCdv reads the
 * channel and city from a JSON config and starts a two-step request chain: a channel index
 * request, then a content request that needs the HomeApp parsed from the first. The network
 * callbacks post a numeric code to one Handler, which advances the chain, opens the dialog, or
 * sends an analytics event when there is nothing to show. Shown ad ids and a per-week show count
 * are kept through SmartStorageManager under fixed keys, and the next ad is picked against those
 * records. The constructor must run first because it seeds the stored id lists that the save step
 * needs.
 */
package com.bellelor.android.superkfc.ui.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.ui.HomeDynameTrackDialog;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.date.DateUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPopup {
    /**
     * Set by openForRnCdv. An empty value stops the flow before any request, and the value is sent
     * again with the content request.
     */
    private String channelId = "";//渠道号
    /**
     * Becomes "0" when the config gives an empty city.
     */
    private String cityId = "";//城市号
    private String platform = "";//平台号

    /**
     * Kept as an Activity so that isFinishing can stop a dialog from opening over a screen that is
     * closing.
     */
    private Activity context;
    private boolean isActive;

    private UserLogin userLogin;

    public ShowPopup(Activity cxt) {
        this.context = cxt;
        // Seeds the stored id lists before anything reads or appends to them, because
        // savePopAdForPeopleList writes nothing while the stored value is empty.
        initPopAdForPeople();
        userLogin = LoginManager.getInstance().geUserLogin(context);
        isActive = true;
    }

    /**
     * Entry point. If reading "channel" throws (for example, the key is missing), the exception is
     * swallowed and cityId is not read either, so both keep their earlier values. On a fresh
     * instance channelId is still empty, so the method returns without making a request.
     */
    public void openForRnCdv(JSONObject jsStp, String platform) {
        this.platform = platform;
        try {

            channelId = jsStp.getString("channel");
            cityId = jsStp.getString("cityId");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // An empty city becomes "0". For example, {"channel":"c1","cityId":""} leads to a request
        // with city "0".
        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }
        apppop_index(channelId);
    }

    /**
     * Parsed from the index response. apppop_json passes it on and reads its version, so it must
     * be set before code 255 triggers that call.
     */
    HomeApp homeOpApp;

    /**
     * First request. Code 255 is posted only when the body is non-empty and parses to a HomeApp.
     * Errors, empty bodies and failed parses all post 100000.
     */
    private void apppop_index(final String channel) {
        HomeManager.getInstance().apppop_indexV2WithChannelId(context, channel, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                LogUtils.i("applog", "------apppop_index,onError," + error[1]);
                Message msg = new Message();
                msg.what = 100000;
                apppop_json_Handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String in_data) {
                LogUtils.i("applog", "------apppop_index,onComplete," + in_data);
                if (!TextUtils.isEmpty(in_data)) {
                    homeOpApp = HomeManager.getInstance().getHomeAppChannel(channel, in_data);
                    if (homeOpApp != null) {
                        Message msg = new Message();
                        msg.what = 255;
                        apppop_json_Handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        apppop_json_Handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    apppop_json_Handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Second request. The reduced reply is searched twice: first for a hard ad (code 0), then for
     * a combined ad (code 1). An ad counts only if it has a non-empty path; if neither search
     * finds one, 100000 is posted.
     */
    private void apppop_json() {
        HomeManager.getInstance().apppop_jsonV2WithChannel(context, homeOpApp, channelId, cityId, platform, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                LogUtils.i("applog", "------apppop_json,onError," + error[1]);
                Message msg = new Message();
                msg.what = 100000;
                apppop_json_Handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String in_data) {
                LogUtils.i("applog", "------apppop_json,onComplete," + in_data);
                // homeOpApp is non-null here, because this request starts only from code 255, and
                // that code is posted only after a non-null parse.
                String resData = HomeManager.getInstance().get_apppop_json(context, in_data, 2, homeOpApp.getVersion());
                LogUtils.i("applog", "------apppop_json,onComplete-2," + resData);
                if (StringUtils.isNotEmpty(resData)) {
                    // Kept in a field so the handler can read it when code 0 or 1 arrives.
                    adNewLaunchOP = getPopAdForLaw(context, resData);
                    if (adNewLaunchOP != null && StringUtils.isNotEmpty(adNewLaunchOP.getPath())) {
                        Message msg = new Message();
                        msg.what = 0;
                        apppop_json_Handler.sendMessage(msg);
                    } else {
                        // Combined ads are searched only when no hard ad with a path was found.
                        adNewLaunchOP = getPopAdForComm(context, resData);
                        if (adNewLaunchOP != null && StringUtils.isNotEmpty(adNewLaunchOP.getPath())) {
                            Message msg = new Message();
                            msg.what = 1;
                            apppop_json_Handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            apppop_json_Handler.sendMessage(msg);
                        }
                    }


                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    apppop_json_Handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * A Handler built without arguments binds to the looper of the thread that creates this
     * object, so dialog and analytics work runs there whatever thread the HTTP callbacks use.
     * Codes: 0 opens a hard ad (type 3), 1 opens a combined ad (type 4), 255 starts the second
     * request, and 100000 means no popup.
     */
    private Handler apppop_json_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        try {
                            openHomeDynameTrackDialog(3, adNewLaunchOP.getId(), null, adNewLaunchOP);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            openHomeDynameTrackDialog(4, adNewLaunchOP.getId(), null, adNewLaunchOP);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 255:
                        apppop_json();
                        break;
                    case 100000:
                        // Sends the popup display event, passing false and a flag for whether
                        // LoginManager currently returns a logged-in user.
                        TCAgent.onEvent(context, "homepagepopup_display", "homepagepopup_display", HomeManager.getInstance().getTCMapDynamicadTrac(context, false, LoginManager.getInstance().geUserLogin(context) != null, null, null, null));

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    AdNewLaunch adNewLaunchOP;
    /**
     * Set on the first successful show and never cleared in this class, so each instance opens at
     * most one dialog.
     */
    HomeDynameTrackDialog homeDynameTrackDialog;

    /**
     * 硬广（3），软硬广（4）
     */
    private void openHomeDynameTrackDialog(int type, String id, DynamicadTrac dynamicadTrac, AdNewLaunch mAdNewLaunch) {
        // Shows the dialog, then records the ad id so it is skipped later. Ads flagged needRecord,
        // which are combined ads from the three weekly-capped lists, must also pass isCanShowPop
        // and then bump the weekly count. Ads without the flag bypass the cap.
        if (isActive) {
            try {
                if (homeDynameTrackDialog == null && !context.isFinishing() && isActive) {
                    if (mAdNewLaunch == null || !mAdNewLaunch.isNeedRecord() || isCanShowPop(context)) {//记录次数，用于判断本周是否还弹软硬合广浮窗
                        homeDynameTrackDialog = new HomeDynameTrackDialog(context, true, dynamicadTrac, mAdNewLaunch);
                        homeDynameTrackDialog.show();
                        if (mAdNewLaunch != null) {
                            savePopAdForPeopleList(context, type, id, mAdNewLaunch.getTimeToLiveType());//记录每个广告id，（和当天时间戳）
                        }
                        // The cap is checked again after showing. Nothing between the two checks
                        // changes the week count, so it gives the same answer as the check above.
                        if (mAdNewLaunch != null && mAdNewLaunch.isNeedRecord() && isCanShowPop(context)) {//记录次数，用于判断本周是否还弹软硬合广浮窗
                            recordShowPop(context);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false only when the stored week equals the current one and the stored count is above
     * 1. For example, a matching week with count "2" gives false, and count "1" gives true. A
     * missing or non-numeric count throws inside the try and leaves the answer true.
     */
    private boolean isCanShowPop(final Context context) {
        boolean canShow = true;
        try {
            String recordWeek = SmartStorageManager.getProperty("KEY_RECORD_WEEK_CHANNEL", context);
            String recordWeekCount = "";
            if (StringUtils.isNotEmpty(recordWeek)) {
                if ((HomeManager.getInstance().getWeekofyearByDatestr() + "").equals(recordWeek)) {
                    recordWeekCount = SmartStorageManager.getProperty("KEY_RECORD_WEEK_COUNT_CHANNEL", context);
                    if (Integer.valueOf(recordWeekCount) > 1) {
                        canShow = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canShow;
    }


    /**
     * Updates the week counter. With no stored week, or a different week, it resets to the current
     * week with count 1. In the same week, an empty count is set to 1, a count of 1 becomes 2, and
     * any other count is left as is. Together with isCanShowPop this allows two capped popups per
     * week.
     */
    private void recordShowPop(final Context context) {
        try {
            String recordWeek = SmartStorageManager.getProperty("KEY_RECORD_WEEK_CHANNEL", context);
            String recordWeekCount = "";
            if (StringUtils.isNotEmpty(recordWeek)) {
                if ((HomeManager.getInstance().getWeekofyearByDatestr() + "").equals(recordWeek)) {
                    recordWeekCount = SmartStorageManager.getProperty("KEY_RECORD_WEEK_COUNT_CHANNEL", context);
                    if (StringUtils.isNotEmpty(recordWeekCount)) {
                        if (Integer.valueOf(recordWeekCount) == 1) {//(如果只弹了1个浮窗，再弹出一个就记录+1为2)（过滤掉为2的情况，因为>1已经不弹了）
                            SmartStorageManager.setProperty("KEY_RECORD_WEEK_COUNT_CHANNEL", "2", context);
                        }
                    } else {
                        SmartStorageManager.setProperty("KEY_RECORD_WEEK_COUNT_CHANNEL", "1", context);
                    }
                } else {
                    SmartStorageManager.setProperty("KEY_RECORD_WEEK_CHANNEL", HomeManager.getInstance().getWeekofyearByDatestr() + "", context);
                    SmartStorageManager.setProperty("KEY_RECORD_WEEK_COUNT_CHANNEL", "1", context);//（如果周期变了，直接为新的一周，值为1）
                }
            } else {
                SmartStorageManager.setProperty("KEY_RECORD_WEEK_CHANNEL", HomeManager.getInstance().getWeekofyearByDatestr() + "", context);
                SmartStorageManager.setProperty("KEY_RECORD_WEEK_COUNT_CHANNEL", "1", context);//（初始为1）
            }
            LogUtils.i("applog", "------apppop_json,recordShowPop() week=" + SmartStorageManager.getProperty("KEY_RECORD_WEEK_CHANNEL", context) + ", week_count=" + SmartStorageManager.getProperty("KEY_RECORD_WEEK_COUNT_CHANNEL", context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the hard (type 3) or combined (type 4) id list, whose entries are [id, timestamp],
     * where -1 means forever. Entries stamped -1 or today are kept, older daily entries are
     * dropped, and then the new id is appended. Any other type rewrites the store unchanged, and
     * an empty store writes nothing.
     */
    private void savePopAdForPeopleList(final Context context, int type, String id, String timeToLiveType) {
        try {
            JSONObject mJsonObject = null;
            JSONArray jsonArray = null;
            JSONArray jsonNewArray = null;
            final String resData = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03_CHANNEL", context);
            if (StringUtils.isNotEmpty(resData)) {
                mJsonObject = new JSONObject(resData);
                if (type == 3) {//硬广浮窗
                    jsonArray = mJsonObject.getJSONArray("popAdForLaw");
                    jsonNewArray = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray childOb = jsonArray.getJSONArray(i);
                        long item_ts = childOb.getLong(1);
                        if (item_ts == -1) {
                            jsonNewArray.put(childOb);
                        } else {
                            if (DateUtils.isToday(item_ts)) {
                                jsonNewArray.put(childOb);
                            }
                        }
                    }
                    JSONArray longArray = new JSONArray();
                    longArray.put(id);
                    // Only "Daily" stores the current time, so the ad can return on a later day.
                    // Any other value, including null, stores -1 and blocks the id permanently.
                    if (StringUtils.isNotEmpty(timeToLiveType) && timeToLiveType.equals("Daily")) {
                        longArray.put(System.currentTimeMillis());
                    } else {
                        longArray.put(-1);
                    }
                    jsonNewArray.put(longArray);
                    mJsonObject.put("popAdForLaw", jsonNewArray);
                } else if (type == 4) {//软硬浮窗
                    jsonArray = mJsonObject.getJSONArray("popAdForComm");
                    jsonNewArray = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray childOb = jsonArray.getJSONArray(i);
                        long item_ts = childOb.getLong(1);
                        if (item_ts == -1) {
                            jsonNewArray.put(childOb);
                        } else {
                            if (DateUtils.isToday(item_ts)) {
                                jsonNewArray.put(childOb);
                            }
                        }
                    }
                    JSONArray longArray = new JSONArray();
                    longArray.put(id);
                    if (StringUtils.isNotEmpty(timeToLiveType) && timeToLiveType.equals("Daily")) {
                        longArray.put(System.currentTimeMillis());
                    } else {
                        longArray.put(-1);
                    }
                    jsonNewArray.put(longArray);
                    mJsonObject.put("popAdForComm", jsonNewArray);
                }
                SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV03_CHANNEL", mJsonObject.toString(), context);
            }
            LogUtils.i("applog", "------savePopAdForPeopleList," + mJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds four empty arrays under one key when nothing is stored yet, so later getJSONArray
     * calls for the hard and combined lists find their arrays.
     */
    private void initPopAdForPeople() {
        final String resDatapeople = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03_CHANNEL", context);
        if (TextUtils.isEmpty(resDatapeople)) {//若为空则赋默认值
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("popAdForPeople", new JSONArray());
                jsonObject.put("popAdForQRQM", new JSONArray());
                jsonObject.put("popAdForLaw", new JSONArray());
                jsonObject.put("popAdForComm", new JSONArray());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV03_CHANNEL", jsonObject.toString(), context);
        }
    }

    /**
     * Hard ads come only from the counDef list under popAdForLaw. The first id not blocked by
     * isPopAdForPeople wins, in server order. Any parse failure yields null, which sends the
     * caller on to combined ads.
     */
    private AdNewLaunch getPopAdForLaw(final Context context, final String resData) {
        try {
            JSONObject popAdForPeopleJsonObject = new JSONObject(resData);
            try {
                if (JSONUtils.isJsonHasKey(popAdForPeopleJsonObject, "popAdForLaw")) {
                    JSONObject mPopAdForPeopleJsonObject = popAdForPeopleJsonObject.getJSONObject("popAdForLaw");
                    if (JSONUtils.isJsonHasKey(mPopAdForPeopleJsonObject, "counDef")) {
                        JSONArray js_small = mPopAdForPeopleJsonObject.getJSONArray("counDef");
                        List<AdNewLaunch> lsit = getAdNewLaunchList(js_small);
                        for (AdNewLaunch object : lsit) {
                            if (isPopAdForPeople(context, 3, object.getId())) {
                                return object;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stops at the first element that fails to parse or convert and returns the ads built so far.
     * For example, if element 2 of 4 fails, only elements 0 and 1 are returned.
     */
    private List<AdNewLaunch> getAdNewLaunchList(JSONArray js_small) {
        List<AdNewLaunch> lsit = new ArrayList();
        try {
            for (int j = 0; j < js_small.length(); j++) {
                JSONObject jsonObject = js_small.getJSONObject(j);
                lsit.add(HomeManager.getInstance().getAdNewLaunch(jsonObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lsit;
    }

    /**
     * Returns false when the id is already listed for the type with -1 or a timestamp from today.
     * Otherwise it returns true, including when the store is empty, the type is neither 3 nor 4,
     * or parsing throws.
     */
    private boolean isPopAdForPeople(final Context context, int type, String nowUuid) {
        try {
            boolean canAdLaunch = true;
            JSONArray popAdForPeopleList = null;
            String resData = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03_CHANNEL", context);
            if (StringUtils.isNotEmpty(resData)) {
                JSONObject popAdForPeopleJsonObject = new JSONObject(resData);
                if (type == 3) {
                    popAdForPeopleList = popAdForPeopleJsonObject.getJSONArray("popAdForLaw");
                    for (int i = 0; i < popAdForPeopleList.length(); i++) {
                        JSONArray childOb = popAdForPeopleList.getJSONArray(i);
                        String popAdForPeople_id = childOb.getString(0);
                        long popAdForPeople_ts = childOb.getLong(1);
                        // equals is called on the stored id, so a null nowUuid never matches and
                        // the ad counts as showable.
                        if (popAdForPeople_id.equals(nowUuid)) {
                            if (popAdForPeople_ts == -1) {//（永久的false）
                                return false;
                            } else {
                                if (DateUtils.isToday(popAdForPeople_ts)) {//（今天的false）
                                    return false;
                                }
                            }
                        }
                    }
                } else if (type == 4) {
                    popAdForPeopleList = popAdForPeopleJsonObject.getJSONArray("popAdForComm");
                    for (int i = 0; i < popAdForPeopleList.length(); i++) {
                        JSONArray childOb = popAdForPeopleList.getJSONArray(i);
                        String popAdForPeople_id = childOb.getString(0);
                        long popAdForPeople_ts = childOb.getLong(1);
                        if (popAdForPeople_id.equals(nowUuid)) {
                            LogUtils.i("applog", "------popAdForComm_id," + popAdForPeople_id + ",popAdForComm_ts," + popAdForPeople_ts + ",if(popAdForComm_ts==-1)," + (popAdForPeople_ts == -1));
                            if (popAdForPeople_ts == -1) {//（永久的false）
                                return false;
                            } else {
                                if (DateUtils.isToday(popAdForPeople_ts)) {//（今天的false）
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Combined ads are tried list by list in the order cityNoDef, counNoDef, cityDef, then
     * counDef, and the first item not already blocked wins. Items from the first three lists must
     * also pass the weekly cap. They are marked needRecord with TTL "Forever", so once shown they
     * count toward the week and are blocked permanently.
     */
    private AdNewLaunch getPopAdForComm(final Context context, final String resData) {
        try {
            JSONObject popAdForPeopleJsonObject = new JSONObject(resData);
            try {
                if (JSONUtils.isJsonHasKey(popAdForPeopleJsonObject, "popAdForComm")) {
                    JSONObject mPopAdForPeopleJsonObject = popAdForPeopleJsonObject.getJSONObject("popAdForComm");
                    boolean isHasKeyCityNoDef = JSONUtils.isJsonHasKey(mPopAdForPeopleJsonObject, "cityNoDef");
                    if (isHasKeyCityNoDef) {
                        JSONArray js_small = mPopAdForPeopleJsonObject.getJSONArray("cityNoDef");
                        List<AdNewLaunch> adList = getAdNewLaunchList(js_small);
                        for (AdNewLaunch item : adList) {//软硬非必须显示，需要判断一周最多弹两次
                            if (isPopAdForPeople(context, 4, item.getId()) && isCanShowPop(context)) {
                                item.setNeedRecord(true);
                                item.setTimeToLiveType("Forever");
                                return item;
                            }
                        }
                    }
                    if (JSONUtils.isJsonHasKey(mPopAdForPeopleJsonObject, "counNoDef")) {
                        JSONArray js_small = mPopAdForPeopleJsonObject.getJSONArray("counNoDef");
                        List<AdNewLaunch> adList = getAdNewLaunchList(js_small);
                        for (AdNewLaunch item : adList) {//软硬非必须显示，需要判断一周最多弹两次
                            if (isPopAdForPeople(context, 4, item.getId()) && isCanShowPop(context)) {
                                item.setNeedRecord(true);
                                item.setTimeToLiveType("Forever");
                                return item;
                            }
                        }
                    }
                    if (JSONUtils.isJsonHasKey(mPopAdForPeopleJsonObject, "cityDef")) {
                        JSONArray js_small = mPopAdForPeopleJsonObject.getJSONArray("cityDef");
                        List<AdNewLaunch> adList = getAdNewLaunchList(js_small);
                        for (AdNewLaunch item : adList) {//软硬非必须显示，需要判断一周最多弹两次
                            if (isPopAdForPeople(context, 4, item.getId()) && isCanShowPop(context)) {
                                item.setNeedRecord(true);
                                item.setTimeToLiveType("Forever");
                                return item;
                            }
                        }
                    }
                    if (JSONUtils.isJsonHasKey(mPopAdForPeopleJsonObject, "counDef")) {
                        JSONArray js_small = mPopAdForPeopleJsonObject.getJSONArray("counDef");
                        List<AdNewLaunch> adList = getAdNewLaunchList(js_small);
                        // counDef items skip the weekly cap and keep whatever TTL getAdNewLaunch
                        // set, so a "Daily" value lets them return on a later day.
                        for (AdNewLaunch item : adList) {//软硬必须显示，不需要判断一周最多弹两次
                            if (isPopAdForPeople(context, 4, item.getId())) {
                                return item;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
