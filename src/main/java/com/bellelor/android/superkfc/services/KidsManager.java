/*
 * Talks to the kids' zone backend and turns its answers into app objects. Requests go through
 * CouponManager.request, and each answer goes to CouponManager.dataJson under its own storage key,
 * which parses and keeps it in mode 2 or returns the kept copy in mode 1. The data string from a
 * successful result then feeds the readers here, which build KidsTheme, Kid, Story and
 * BirthDayTheme objects, keeping raw theme and action JSON beside the Gson-mapped fields for sound
 * lookups. Lookups by theme name read only the kept kids_all answer, so they find nothing until a
 * successful kids_all answer has been stored in mode 2.
 */
package com.bellelor.android.superkfc.services;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.vo.BirthDayTheme;
import com.bellelor.android.superkfc.vo.Kid;
import com.bellelor.android.superkfc.vo.KidsTheme;
import com.bellelor.android.superkfc.vo.Story;
import com.bellelor.brandkfc.AppProps;
import com.hp.belderia.config.ServiceConfig;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.google.gson.Gson;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.smart.sdk.android.http.net.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class KidsManager {
    /**
     * The single instance, created on the first getInstance call.
     */
    private static KidsManager homeManager;

    public static synchronized KidsManager getInstance() {
        if (homeManager == null) {
            homeManager = new KidsManager();
        }
        return homeManager;
    }

    // ---- The kids' zone: themes, sound stories, popular stories and the parent lock ----

    /** 全部主题及其有声故事：{"kidThems": [{主题, "kids": [故事]}]} */
    public void kids_all(Context context, RequestListener listener) {
        // The GET endpoints send an empty parameter object, and only playLog carries parameters.
        request(context, "/kids/all", "GET", new JSONObject(), listener);
    }

    /** 首页主题：{"kidsThemes": [主题]}，themeType 为 ordinary、topRanking、restStory、birtParty 或 video */
    public void kids_kidsThemes(Context context, RequestListener listener) {
        request(context, "/kids/kidsThemes", "GET", new JSONObject(), listener);
    }

    /** 生日会：{"kidsThemes": [主题], "birthDayThemes": [{picPath, frontPath}]} */
    public void kids_birtParty(Context context, RequestListener listener) {
        request(context, "/kids/birtParty", "GET", new JSONObject(), listener);
    }

    /** 休息故事：{"kidsThemes": [主题]} */
    public void kids_restStory(Context context, RequestListener listener) {
        request(context, "/kids/restStory", "GET", new JSONObject(), listener);
    }

    /** 热门故事：{"storys": [故事]} */
    public void crm_story_popular(Context context, RequestListener listener) {
        request(context, "/crm/story/popular", "GET", new JSONObject(), listener);
    }

    /** 记一次播放 */
    public void crm_story_playLog(Context context, String storyName, long storyId, RequestListener listener) {
        JSONObject httpParams = new JSONObject();
        try {
            httpParams.put("storyName", storyName);
            httpParams.put("storyId", storyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed put is only printed, so the request is still sent with the fields set before
        // it.
        request(context, "/crm/story/playLog", "POST", httpParams, listener);
    }

    /**
     * Mode 2 parses a response {errCode, data} and keeps its data; mode 1 gives the kept data.
     * [0] is "0" with the data in [1], the errCode with its message, or "100000" when there is
     * nothing usable.
     */
    public String[] getKidsAll(Context context, String response, int mode) {
        // Each answer type has its own key, so keeping one never overwrites another, and
        // kidThemJson reads this one in mode 1.
        return dataJson(context, "KEY_KIDSALL_RESP", response, mode);
    }

    public String[] getKidsKidsThemes(Context context, String response, int mode) {
        return dataJson(context, "KEY_KIDSTHEMES_RESP", response, mode);
    }

    public String[] getKidsBirtParty(Context context, String response, int mode) {
        return dataJson(context, "KEY_KIDSBIRTPARTY_RESP", response, mode);
    }

    public String[] getKidsRestStory(Context context, String response, int mode) {
        return dataJson(context, "KEY_KIDSRESTSTORY_RESP", response, mode);
    }

    public String[] getCrmStoryPopular(Context context, String response, int mode) {
        return dataJson(context, "KEY_CRMSTORYPOPULAR_RESP", response, mode);
    }

    /** The "kidsThemes" of a themes, birthday party or rest story answer. */
    public List<KidsTheme> getKidsThemes(Context context, String data) {
        // Both readers share themes() and differ only in the array key, which the kids_all answer
        // spells kidThems.
        return themes(data, "kidsThemes");
    }

    /** The themes of the kids_all answer. */
    public List<KidsTheme> getKidThems(Context context, String data) {
        return themes(data, "kidThems");
    }

    public List<BirthDayTheme> getBirthDayThemes(Context context, String data) {
        List<BirthDayTheme> list = new ArrayList<>();
        try {
            // optJSONArray gives null for a missing key, which the loop test turns into an empty
            // list.
            JSONArray array = new JSONObject(data).optJSONArray("birthDayThemes");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject js_theme = array.getJSONObject(i);
                BirthDayTheme theme = new BirthDayTheme();
                // The null fallbacks keep absent paths null instead of the empty string.
                theme.setPicPath(js_theme.optString("picPath", null));
                theme.setFrontPath(js_theme.optString("frontPath", null));
                list.add(theme);
            }
        } catch (Exception e) {
            // Unparsable data or a non-object entry stops the loop, and themes added before it are
            // still returned.
            e.printStackTrace();
        }
        return list;
    }

    /** Popular stories; "theme" names the story's theme and "action" holds its sound. */
    public List<Story> getStorys(Context context, String data) {
        List<Story> list = new ArrayList<>();
        try {
            // Unlike getBirthDayThemes, a missing storys key throws here and yields an empty list.
            JSONArray array = new JSONObject(data).getJSONArray("storys");
            for (int i = 0; i < array.length(); i++) {
                JSONObject js_story = array.getJSONObject(i);
                // Gson fills the plain fields. The theme and action objects are then attached raw
                // so getSoundUrl can read their params.
                Story story = new Gson().fromJson(js_story.toString(), Story.class);
                story.setTptheme(js_story.optJSONObject("theme"));
                story.setTpaction(js_story.optJSONObject("action"));
                list.add(story);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The sound stories of the kept kids_all theme called name; null when there is none. */
    public List<Kid> getKidsByName(Context context, String name) {
        // Null when kids_all was never kept, failed, or has no theme of this name. A found theme
        // without kids gives an empty list instead.
        JSONObject js_theme = kidThemJson(context, name);
        if (js_theme == null) {
            return null;
        }
        List<Kid> kids = new ArrayList<>();
        try {
            JSONArray array = js_theme.optJSONArray("kids");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject js_kid = array.getJSONObject(i);
                Kid kid = new Gson().fromJson(js_kid.toString(), Kid.class);
                kid.setTpaction(js_kid.optJSONObject("action"));
                kids.add(kid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kids;
    }

    /** The kept kids_all theme called name; null when there is none. */
    public KidsTheme getKidThemByName(Context context, String name) {
        JSONObject js_theme = kidThemJson(context, name);
        // Same lookup as getKidsByName, mapped to a KidsTheme instead of its stories.
        return js_theme == null ? null : new Gson().fromJson(js_theme.toString(), KidsTheme.class);
    }

    public KidsTheme getKidsThemeByName(List<KidsTheme> kidsThemes, String name) {
        // The first exact match wins, and a null list or null name gives null.
        for (int i = 0; kidsThemes != null && i < kidsThemes.size(); i++) {
            if (name != null && name.equals(kidsThemes.get(i).getName())) {
                return kidsThemes.get(i);
            }
        }
        return null;
    }

    /** The ordinary themes in ktSort order. */
    public List<KidsTheme> getKidsThemeOrdinary(List<KidsTheme> kidsThemes) {
        List<KidsTheme> ordinary = new ArrayList<>();
        // The list must not be null, since the loop runs outside the try.
        for (KidsTheme kidsTheme : kidsThemes) {
            if ("ordinary".equals(kidsTheme.getThemeType())) {
                ordinary.add(kidsTheme);
            }
        }
        try {
            // Sorting uses KidsTheme's own ordering, and if it throws the filtered list is
            // returned anyway.
            Collections.sort(ordinary);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ordinary;
    }

    public KidsTheme getKidsThemeTopRanking(List<KidsTheme> kidsThemes) {
        // The first theme of the type, or null when there is none; the list must not be null.
        return themeOfType(kidsThemes, "topRanking");
    }

    public KidsTheme getKidsThemeRestStory(List<KidsTheme> kidsThemes) {
        return themeOfType(kidsThemes, "restStory");
    }

    public KidsTheme getKidsThemeBirtParty(List<KidsTheme> kidsThemes) {
        return themeOfType(kidsThemes, "birtParty");
    }

    public KidsTheme getKidsThemeVideo(List<KidsTheme> kidsThemes) {
        return themeOfType(kidsThemes, "video");
    }

    /** The sound of an action: its params' "url". */
    public String getSoundUrl(JSONObject action) {
        return getSoundUrl(action, false);
    }

    /** The Chinese sound ("url") or the English one ("eurl") of the story's action. */
    public String getSoundUrl(Kid kid, boolean isEnglish) {
        return kid == null ? null : getSoundUrl(kid.getTpaction(), isEnglish);
    }

    public String getSoundUrl(Story story, boolean isEnglish) {
        return story == null ? null : getSoundUrl(story.getTpaction(), isEnglish);
    }

    /** The language switch shows when the story can also be played in the other language. */
    public boolean isShowSwitch(Kid kid, boolean isEnglish) {
        // isEnglish is the language now playing, so the opposite key is tested. While Chinese
        // plays, the switch shows only if params has a non-empty eurl.
        return StringUtils.isNotEmpty(getSoundUrl(kid, !isEnglish));
    }

    public boolean isShowSwitch(Story story, boolean isEnglish) {
        return StringUtils.isNotEmpty(getSoundUrl(story, !isEnglish));
    }

    private String getSoundUrl(JSONObject action, boolean isEnglish) {
        // A null action, missing params or missing key all give null rather than an empty string.
        JSONObject params = action == null ? null : action.optJSONObject("params");
        return params == null ? null : params.optString(isEnglish ? "eurl" : "url", null);
    }

    /** 故事评论页，调用方接上 "?storyType=...&storyId=..." */
    public String getKID_COMMENT() {
        return ServiceConfig.getBackend() + "/CRM/superapp_wechat/kidsComment/index.html";
    }

    /** The WeChat share picture, beside the kids' share page. */
    public String getWxShareLink() {
        return kidsShareDir() + "share_wx.jpg";
    }

    public String getWbShareLink() {
        return kidsShareDir() + "share_wb.jpg";
    }

    /** The kingdom's film, downloaded ahead when the kids' zone opens. */
    public String getWangGuoLink() {
        return kidsShareDir() + "wangguo.mp4";
    }

    private String kidsShareDir() {
        String url = ServiceConfig.getKidsShareUrl();
        // Keeps everything up to and including the last slash. A share URL ending in
        // /kids/page.html gives a prefix ending in /kids/ for the file names above, and with no
        // slash at all the prefix is empty.
        return url.substring(0, url.lastIndexOf('/') + 1);
    }

    /**
     * The file of the share picture at link once CouponManager has downloaded it; until then the
     * app's share picture, written once to the downloads folder. Null when neither can be had.
     */
    public String getKidsShareImagePath(Context context, Resources resources, String link) {
        try {
            // The link itself is the storage key for a finished download's file path.
            String downloaded = SmartStorageManager.getProperty(link, context);
            if (downloaded != null && new File(downloaded).exists()) {
                return downloaded;
            }
            // A fixed key for the fallback file, so the drawable is written once and reused while
            // the file exists. If the file has gone, a new one is written and the key repointed.
            String key = "R.drawable.share";
            String saved = SmartStorageManager.getProperty(key, context);
            if (saved != null && new File(saved).exists()) {
                return saved;
            }
            Bitmap bitmap = BitmapUtils.getBitmapByDrawable(resources, R.drawable.share);
            String downloadDir = FileUtils.getExternalDir(context, "downloads", 0);
            // A random name keeps a rewrite from clobbering an older copy.
            String fileName = UUID.randomUUID().toString() + ".jpg";
            // When saving fails, the method falls through and returns null.
            if (BitmapUtils.saveImg(bitmap, downloadDir, fileName)) {
                String path = downloadDir + "/" + fileName;
                SmartStorageManager.setProperty(key, path, context);
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The gesture lock's blocks as GestureLockViewGroup.setAnswer takes them. */
    public int[] ListToInt(List<Integer> list) {
        // Each element is unboxed, so a null entry throws.
        int[] answer = new int[list.size()];
        for (int i = 0; i < answer.length; i++) {
            answer[i] = list.get(i);
        }
        return answer;
    }

    /** Kept as "3,1,4,5"; StringToList reads it back. */
    public String ListToString(List<Integer> list) {
        // For example, [3, 1, 4, 5] gives "3,1,4,5" and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return sb.toString();
    }

    public List<Integer> StringToList(String str) {
        List<Integer> list = new ArrayList<>();
        // Blank items are skipped, so "" gives [] and "3,,4" gives [3, 4]. A non-numeric item
        // throws NumberFormatException to the caller.
        for (String item : str.split(",")) {
            if (item.trim().length() > 0) {
                list.add(Integer.valueOf(item.trim()));
            }
        }
        return list;
    }

    private JSONObject kidThemJson(Context context, String name) {
        // Mode 1 with a null response reads the kept kids_all answer without parsing anything new.
        String[] result = getKidsAll(context, null, 1);
        // A failed or missing kept answer, or a null name, means no theme.
        if (!"0".equals(result[0]) || name == null) {
            return null;
        }
        try {
            // getJSONArray throws on a missing key, which the catch turns into null.
            JSONArray array = new JSONObject(result[1]).getJSONArray("kidThems");
            for (int i = 0; i < array.length(); i++) {
                if (name.equals(array.getJSONObject(i).optString("name"))) {
                    return array.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private List<KidsTheme> themes(String data, String key) {
        List<KidsTheme> list = new ArrayList<>();
        try {
            // As in getStorys, a missing key or bad entry is caught and the themes parsed before
            // it are returned.
            JSONArray array = new JSONObject(data).getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                list.add(new Gson().fromJson(array.getJSONObject(i).toString(), KidsTheme.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private KidsTheme themeOfType(List<KidsTheme> kidsThemes, String themeType) {
        for (KidsTheme kidsTheme : kidsThemes) {
            if (themeType.equals(kidsTheme.getThemeType())) {
                return kidsTheme;
            }
        }
        return null;
    }

    private void request(Context context, String path, String method, JSONObject httpParams, RequestListener listener) {
        // Requests are delegated unchanged, so path, method and listener behave as CouponManager
        // handles them.
        CouponManager.getInstance().request(context, path, method, httpParams, listener);
    }

    private String[] dataJson(Context context, String key, String response, int mode) {
        return CouponManager.getInstance().dataJson(context, key, response, mode);
    }

    public void shares_wx_app(final Context context, JSONObject json_registered, final IHttpRep iOKHttpRep) {
        try {
            // The URL comes from AppProps, not from the path handling that CouponManager applies
            // to the other requests.
            String url = AppProps.singleton().getServerAllUrl() + "/shares/wx/app";

            JSONObject jsonObject = new JSONObject();
            // The caller's JSON is both the body params and the input to the signature, so both
            // see the same fields.
            JSONObject httpParams = json_registered;

            JSONObject headersParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            jsonObject.put("headersParams", headersParams);
            // The two 10 000 ms values go to OkHttpDefaultParam together with the signature map
            // that getSignmap_2 builds over these params and this URL.
            OkHttpDefaultParam okHttpParam = new OkHttpDefaultParam(context, 1000 * 10, 1000 * 10, true, OkHttpSignUtils.getSignmap_2(httpParams, url));

            // Each call gets a fresh request id and the answer goes straight to iOKHttpRep. A
            // throw while building the request is only printed.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, okHttpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- The birthday party order page, which the home screens open ----
    public String getBirthdayPartyOrder() {
        return ServiceConfig.getBackend() + "/CRM/superapp_wechat/birthdayParty/order.html";
    }
}
