/*
 * Builds signed requests for a lucky-draw game's record, draw and cover calls, and turns their
 * JSON replies into result pairs and value objects. Each request method packs a JSON body holding
 * the optional token into HttpParameters and hands it, with the endpoint path, to AsyncHttpRunner,
 * which reports back through the given RequestListener. The caller then feeds the raw reply to the
 * matching method ending in Json. Those methods return a two-element array of code string and
 * payload, where "0" marks success and the payload is either the data JSON or an error tip. The
 * draw-history data is cached in SmartStorageManager so it can still be shown when no fresh reply
 * is usable.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.belderia.android.lang.FileTools;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.utils.AsyncHttpRunner;
import com.bellelor.android.superkfc.vo.GameDraw;
import com.bellelor.android.superkfc.vo.GameRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KManager {
    private static KManager kManager = null;

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot each
     * create one.
     */
    public static synchronized KManager getInstance() {
        if (kManager == null) {
            kManager = new KManager();
        }
        return kManager;
    }

    /**
     * Storage key for the last record data array that came back with errCode 0; k_recordJson reads
     * it back as a fallback.
     */
    String KEY_DZP1711RECORD_RESP = "KEY_DZP1711RECORD_RESP";

    /**
     * 大转盘获取抽奖历史.
     *
     * @param context 上下文.
     * @param token
     * @param listener 网络请求监听器.
     */
    public void k_record(Context context, String token, RequestListener listener) {
        HttpParameters hpmt = new HttpParameters();

        String rq_user_msg = "";

        try {
            JSONObject json_user_msg = new JSONObject();

            // The token is sent only when it is non-empty; with no token the body is just "{}".
            if (StringUtils.isNotEmpty(token)) {
                json_user_msg.put("token", token);
            }

            rq_user_msg = json_user_msg.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        hpmt.add("params-json", rq_user_msg);
        hpmt.add("headers-json", "{}");
        hpmt.add("content-type", "application/json");


        String urlMethod = "/dzp1711/record";
        String url = ServiceConfig.getServerAddress_all() + "/brandkfc_camp/api" + urlMethod;

        Map<String, String> mapHeads = new HashMap<String, String>();

        // Sent as GET through the games variant of the runner; the result arrives later on
        // listener, not as a return value.
        AsyncHttpRunner.requestAndHeadJsonSign_games(context, url, urlMethod, hpmt, mapHeads, "GET", listener);
    }

    /**
     * 大转盘获取抽奖历史数据.
     *
     * @param context 上下文.
     * @param res_coupons_cat 网络请求响应数据.
     * @param mode 请求模式.
     * @return 返回errcode(相应主题码).
     */

    public String[] k_recordJson(Context context, String res_coupons_cat, int mode) {
        String[] str_ret = null;
        // Mode 1 skips parsing and returns the cached array under code "0"; before any successful
        // reply nothing has been stored under the key.
        if (mode == 1) {
            str_ret = new String[]{"0",SmartStorageManager.getProperty(KEY_DZP1711RECORD_RESP, context)};
        } else {
            try {
                JSONObject jSONObject_1 = new JSONObject(res_coupons_cat);
                int errCode = jSONObject_1.getInt("errCode");
                // Example: {"errCode":0,"data":[...]} caches the array text and returns {"0",
                // "[...]"}, while {"errCode":7,...} returns {"7", tip} from HomeManager.
                if (errCode == 0) {
                    JSONArray js_data = jSONObject_1.getJSONArray("data");

                    SmartStorageManager.setProperty(KEY_DZP1711RECORD_RESP, js_data.toString(), context);

                    str_ret = new String[]{"0", js_data.toString()};

                } else {
                    str_ret = new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, jSONObject_1)};
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Any parse failure, including a missing errCode or data field, also returns the
                // cached data under code "0", so the code alone does not tell fresh data from
                // cached data.
                str_ret = new String[]{"0",SmartStorageManager.getProperty(KEY_DZP1711RECORD_RESP, context)};
            }

        }

        return str_ret;
    }

    /**
     * 请求获得JSONArray转换为抽奖记录列表
     *
     * @param context Context.
     * @param res_coupons_cat JSONArray.
     * @return List<GameRecord>.
     */
    public List<GameRecord> getRecords(Context context, String res_coupons_cat) {
        List<GameRecord> coupons_cat = new ArrayList<GameRecord>();

        try {
            // A bad input string yields an empty list, never null; a failure partway through keeps
            // the records already added.
            JSONArray js_dayparts = new JSONArray(res_coupons_cat);
            for (int i = 0; i < js_dayparts.length(); i++) {
                JSONObject js_daypart = js_dayparts.getJSONObject(i);

                // getRecord returns null when Gson fails, and that null is still added, so the
                // list can hold null entries.
                GameRecord daypart = getRecord(context, js_daypart);

                coupons_cat.add(daypart);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return coupons_cat;
    }


    /**
     * 请求获得JSONObject转换为抽奖记录
     *
     * @param context Context.
     * @param js_iconsph JSONObject.
     * @return GameRecord.
     */
    public GameRecord getRecord(Context context, JSONObject js_iconsph) {

        GameRecord coupon = null;

        try {

            Gson gson = new Gson();

            // Gson maps the object's JSON text onto GameRecord; any failure is printed and null is
            // returned.
            coupon = gson.fromJson(js_iconsph.toString(), GameRecord.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return coupon;
    }

    /**
     * 大转盘抽奖请求.
     *
     * @param context 上下文.
     * @param listener 网络请求监听器.
     */
    public void k_draw(Context context, String token, RequestListener listener) {

        HttpParameters hpmt = new HttpParameters();

        String rq_user_msg = "";

        try {
            JSONObject json_user_msg = new JSONObject();

            if (StringUtils.isNotEmpty(token)) {
                json_user_msg.put("token", token);
            }

            // deviceType and channelType are always sent as 0 alongside the optional token.
            json_user_msg.put("deviceType", 0);
            json_user_msg.put("channelType", 0);

            rq_user_msg = json_user_msg.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        hpmt.add("params-json", rq_user_msg);
        hpmt.add("headers-json", "{}");
        hpmt.add("content-type", "application/json");


        String urlMethod = "/dzp1711/draw";
        String url = ServiceConfig.getServerAddress_all() + "/brandkfc_camp/api" + urlMethod;

        Map<String, String> mapHeads = new HashMap<String, String>();

        // Unlike the two GET calls, the draw goes out as POST through the post variant of the
        // runner.
        AsyncHttpRunner.requestAndHeadJsonSign_postForGames(context, url, urlMethod, hpmt, mapHeads, "POST", listener);
    }

    /**
     * 大转盘抽奖回调.
     *
     * @param context 上下文.
     * @param res_coupons_cat 网络请求响应数据.
     * @param mode 请求模式.
     * @return 返回errcode(相应主题码).
     */

    public String[] k_drawJson(Context context, String res_coupons_cat, int mode) {
        String[] str_ret = null;
        // Mode 1 returns code "100000" with an empty payload without reading the reply; a parse
        // failure below returns the same pair, so callers see one code for both cases.
        if (mode == 1) {
            str_ret = new String[]{"100000",""};
        } else {
            try {
                JSONObject jSONObject_1 = new JSONObject(res_coupons_cat);
                int errCode = jSONObject_1.getInt("errCode");
                if (errCode == 0) {
                    JSONObject js_data = jSONObject_1.getJSONObject("data");
                    str_ret = new String[]{"0", js_data.toString()};
                } else if (errCode == 600041) {
                    JSONObject js_data = jSONObject_1.getJSONObject("data");
                    str_ret = new String[]{"600041", js_data.toString()};
                } else {
                    str_ret = new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, jSONObject_1)};
                }
            } catch (Exception e) {
                e.printStackTrace();
                str_ret = new String[]{"100000",""};
            }

        }

        return str_ret;
    }

    /**
     * 请求获得JSON字符串转换为抽奖中奖对象
     *
     * @param context Context.
     * @param js_iconsph JSON字符串.
     * @return GameDraw.
     */
    public GameDraw getDraw(Context context, String js_iconsph) {

        GameDraw coupon = null;

        try {

            Gson gson = new Gson();

            // Takes the payload string from k_drawJson directly and returns null if it cannot be
            // parsed.
            coupon = gson.fromJson(js_iconsph, GameDraw.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return coupon;
    }

    /**
     * Saves the share logo to the downloads directory once and returns its file path, or null on failure.
     */
    public String getShareImagePath(Context context, Resources resources) {

        String targetFie = null;
        try {
            // The saved file path is remembered under this fixed key, so the bitmap is written
            // once and then reused for as long as the file exists.
            String key = "R.drawable.k_logo_share";

            targetFie = SmartStorageManager.getProperty(key, context);
            if (targetFie != null) {

                File file = new File(targetFie);
                // A remembered path whose file is gone is removed, and a new file is written
                // below.
                if (file.exists()) {
                    return targetFie;
                } else {
                    // 清除
                    SmartStorageManager.removeProperty(key, context);
                }
            }

            Bitmap bitmap = BitmapUtils.getBitmapByDrawable(resources,R.drawable.k_logo_share);

            String fileType = ".jpg";

            String downloadDir = FileTools.getExternalDir(context, "downloads", 0);

            // A random UUID name gives each regenerated file its own name inside the downloads
            // directory, ending in ".jpg".
            String fileName = UUID.randomUUID().toString() + fileType;

            String target = downloadDir;
            targetFie = downloadDir + "/" + fileName;


            // The path is stored only after saveImg returns; if anything throws, the key stays
            // unset and null is returned, so the next call tries again.
            BitmapUtils.saveImg(bitmap, target, fileName);

            //设置key
            SmartStorageManager.setProperty(key, targetFie, context);

        } catch (Exception e) {
            e.printStackTrace();
            targetFie = null;
        }


        return targetFie;
    }

    /**
     * 封面活动
     *
     * @param context
     * @param token
     * @param listener
     */
    public void k_cover(Context context, String token, RequestListener listener) {

        HttpParameters hpmt = new HttpParameters();

        String rq_user_msg = "";

        try {
            JSONObject json_user_msg = new JSONObject();

            if (StringUtils.isNotEmpty(token)) {
                json_user_msg.put("token", token);
            }

            // Unlike the other two requests, the cover call names the campaign through campId and
            // goes to a different API base path.
            json_user_msg.put("campId", "dzp1711");
            rq_user_msg = json_user_msg.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        hpmt.add("params-json", rq_user_msg);
        hpmt.add("headers-json", "{}");
        hpmt.add("content-type", "application/json");


        String urlMethod = "/draws/drawAct";
        String url = ServiceConfig.getServerAddress_all() + "/KBS/api" + urlMethod;

        Map<String, String> mapHeads = new HashMap<String, String>();

        AsyncHttpRunner.requestAndHeadJsonSign_games(context, url, urlMethod, hpmt, mapHeads, "GET", listener);


    }

    /**
     * 大转盘获取封面用户记录.
     *
     * @param res_coupons_cat 网络请求响应数据.
     * @return 返回errcode(相应主题码).
     */

    public String[] k_coverJson(String res_coupons_cat) {
        String[] str_ret = null;
        try {
            JSONObject jSONObject_1 = new JSONObject(res_coupons_cat);
            int errCode = jSONObject_1.getInt("errCode");
            if (errCode == 0) {
                JSONObject js_data = jSONObject_1.getJSONObject("data");
                str_ret = new String[]{"0",js_data.toString()};
            } else {
                str_ret = new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, jSONObject_1)};
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns code "0" with a null payload, so a caller that checks only
            // the code must still handle null.
            str_ret = new String[]{"0",null};
        }

        return str_ret;
    }

}
