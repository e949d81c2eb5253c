/*
 * Builds the HTTP requests of one campaign's draw game and of the prize-picture service, and turns
 * their JSON answers into code/payload pairs. Each request wraps its JSON body with params, and
 * get or post prefixes the server address to the API root and method path before handing the
 * request to AsyncHttpRunner's signed request. The *Json parsers take a mode: 1 means the request
 * failed, and any other value means response should be parsed. The record and prize-picture
 * payloads are stored on success, so a later failure or unreadable answer can return them instead.
 */
package com.bellelor.android.superkfc.services;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.belderia.android.lang.FileTools;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.utils.AsyncHttpRunner;
import com.bellelor.android.superkfc.vo.GameDraw;
import com.bellelor.android.superkfc.vo.GameDraw41;
import com.bellelor.android.superkfc.vo.GameRecord;
import com.bellelor.android.superkfc.vo.OrderChanceCount;
import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.net.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that builds the requests of the 99K gold game (campaign wowhy1705) and parses their
 * answers. Each parser returns [code, payload]: "0" with the answer's data, the server's errCode
 * with its tip, or "100000" when there is no usable answer.
 */
public class Games99Manager {

    private static Games99Manager games99Manager = null;

    /**
     * Lazily created on first call; synchronized so concurrent first calls get one instance.
     */
    public static synchronized Games99Manager getInstance() {
        if (games99Manager == null) {
            games99Manager = new Games99Manager();
        }
        return games99Manager;
    }

    /** The last good answers, used when a request fails. */
    private static final String KEY_WOWHY1705RECORD_RESP = "KEY_WOWHY1705RECORD_RESP";
    private static final String KEY_DRAWS_AWARDIMG_RESP = "KEY_DRAWS_AWARDIMG_RESP";

    /** The attend limit is reached; the answer's data says how many draws a period allows. */
    public static final String ERR_ATTEND_LIMIT = "600041";

    private static final String CAMP_API = "/brandkfc_camp/api";
    private static final String KBS_API = "/KBS/api";

    /**
     * The JSON body travels as the params-json field, with an empty header object and a JSON
     * content type.
     */
    private HttpParameters params(JSONObject json) {
        HttpParameters hpmt = new HttpParameters();
        hpmt.add("params-json", json.toString());
        hpmt.add("headers-json", "{}");
        hpmt.add("content-type", "application/json");
        return hpmt;
    }

    private JSONObject tokenJson(String token) {
        JSONObject json = new JSONObject();
        try {
            // A null or empty token is left out, so the request carries no token field rather than
            // an empty one.
            if (StringUtils.isNotEmpty(token)) {
                json.put("token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void get(Context context, String api, String urlMethod, JSONObject json, RequestListener listener) {
        // Example: the prize pictures go to the server address followed by
        // /KBS/api/draws/awardImg; urlMethod alone is also passed to the runner.
        String url = ServiceConfig.getServerAddress_all() + api + urlMethod;
        AsyncHttpRunner.requestAndHeadJsonSign_games(context, url, urlMethod, params(json), new HashMap<String, String>(), "GET", listener);
    }

    private void post(Context context, String api, String urlMethod, JSONObject json, RequestListener listener) {
        String url = ServiceConfig.getServerAddress_all() + api + urlMethod;
        AsyncHttpRunner.requestAndHeadJsonSign_postForGames(context, url, urlMethod, params(json), new HashMap<String, String>(), "POST", listener);
    }

    /**
     * The prize pictures of a campaign (campId, e.g. "wowhy1705").
     */
    public void draws_awardImg(Context context, String campId, RequestListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("campId", campId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        get(context, KBS_API, "/draws/awardImg", json, listener);
    }

    /** Mode 1 (the request failed) gives the last good answer; mode 2 parses the response. */
    public String[] draws_awardImgJson(Context context, String response, int mode) {
        return cachedJson(context, response, mode, KEY_DRAWS_AWARDIMG_RESP);
    }

    /**
     * The user's draw history of the 99K game.
     */
    public void wowhy1705_record(Context context, String token, RequestListener listener) {
        get(context, CAMP_API, "/wowhy1705/record", tokenJson(token), listener);
    }

    public String[] wowhy1705_recordJson(Context context, String response, int mode) {
        return cachedJson(context, response, mode, KEY_WOWHY1705RECORD_RESP);
    }

    /**
     * One draw of the 99K game, paid with a free chance or 99 K gold.
     */
    public void wowhy1705_draw(Context context, String token, RequestListener listener) {
        JSONObject json = tokenJson(token);
        try {
            // Each draw sends deviceType and channelType as 0.
            json.put("deviceType", 0);
            json.put("channelType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, CAMP_API, "/wowhy1705/draw", json, listener);
    }

    /**
     * "0" with the draw, ERR_ATTEND_LIMIT with the limit's data, the errCode with its tip, or
     * "100000".
     */
    public String[] wowhy1705_drawJson(Context context, String response, int mode) {
        // There is no stored fallback here, so a failed draw request always reports 100000.
        if (mode == 1) {
            return new String[]{"100000", ""};
        }
        try {
            JSONObject answer = new JSONObject(response);
            int errCode = answer.getInt("errCode");
            // errCode is compared as text, so the number 600041 matches ERR_ATTEND_LIMIT; for it
            // and for 0, data must be an object, otherwise getJSONObject throws and 100000 is
            // returned.
            if (errCode == 0 || ERR_ATTEND_LIMIT.equals(errCode + "")) {
                return new String[]{errCode + "", answer.getJSONObject("data").toString()};
            }
            // Any other code returns the tip that HomeManager derives from the code and the
            // answer.
            return new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, answer)};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    /**
     * The free chances that the user's orders have earned.
     */
    public void order_chance_count(Context context, String token, RequestListener listener) {
        get(context, CAMP_API, "/order/chance/count", tokenJson(token), listener);
    }

    public String[] order_chance_countJson(Context context, String response, int mode) {
        if (mode == 1) {
            return new String[]{"100000", ""};
        }
        try {
            JSONObject answer = new JSONObject(response);
            int errCode = answer.getInt("errCode");
            if (errCode == 0) {
                // get accepts data of any JSON type, but a missing data field throws and gives
                // 100000.
                return new String[]{"0", answer.get("data").toString()};
            }
            return new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, answer)};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    /**
     * Uses up the free chance of the game run uuid.
     */
    public void order_chance_decr(Context context, String uuid, String token, RequestListener listener) {
        JSONObject json = tokenJson(token);
        try {
            json.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, CAMP_API, "/order/chance/decr", json, listener);
    }

    private String[] cachedJson(Context context, String response, int mode, String cacheKey) {
        // Only mode 1 skips parsing; every other mode value parses the response.
        if (mode != 1) {
            try {
                JSONObject answer = new JSONObject(response);
                int errCode = answer.getInt("errCode");
                // A server error returns its tip and does not fall back to the stored payload.
                if (errCode != 0) {
                    return new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, answer)};
                }
                String data = answer.get("data").toString();
                // Stored before returning, so the next failure can answer with this payload.
                SmartStorageManager.setProperty(cacheKey, data, context);
                return new String[]{"0", data};
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed request, or an answer without parseable JSON, errCode or data, falls back to
        // the last stored payload, reported as code 0.
        String cached = SmartStorageManager.getProperty(cacheKey, context);
        return cached != null ? new String[]{"0", cached} : new String[]{"100000", ""};
    }

    public OrderChanceCount getOrderChanceCount(String json) {
        try {
            // Null when Gson cannot parse json.
            return new Gson().fromJson(json, OrderChanceCount.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public GameDraw getGameDraw(Context context, String json) {
        try {
            return new Gson().fromJson(json, GameDraw.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public GameDraw41 getGameDraw41(Context context, String json) {
        try {
            return new Gson().fromJson(json, GameDraw41.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Never null; bad input gives an empty list. */
    public List<GameRecord> getGameRecords(Context context, String json) {
        List<GameRecord> records = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                // Each element is parsed on its own; one that fails ends the loop, leaving the
                // records parsed before it in the list.
                records.add(gson.fromJson(array.getJSONObject(i).toString(), GameRecord.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Saves the game's share picture to the downloads folder once and returns its path, or null.
     */
    public String getGames99ShareImagePath(Context context, Resources resources) {
        // Storage key under which the saved file's path is kept.
        String key = "R.drawable.games99_share";
        try {
            String saved = SmartStorageManager.getProperty(key, context);
            if (saved != null) {
                // A stored path whose file has been deleted is dropped, so the picture is written
                // again.
                if (new File(saved).exists()) {
                    return saved;
                }
                SmartStorageManager.removeProperty(key, context);
            }
            Bitmap bitmap = BitmapUtils.getBitmapByDrawable(resources, R.drawable.k_logo_share);
            String downloadDir = FileTools.getExternalDir(context, "downloads", 0);
            // A random name, so each rewrite creates a new file rather than overwriting an old
            // one.
            String fileName = UUID.randomUUID().toString() + ".jpg";
            BitmapUtils.saveImg(bitmap, downloadDir, fileName);
            String path = downloadDir + "/" + fileName;
            // An exception in saveImg skips this line, so no path is stored and null is returned.
            SmartStorageManager.setProperty(key, path, context);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
