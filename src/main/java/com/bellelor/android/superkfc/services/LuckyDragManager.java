/*
 * Manages a lucky-draw feature by combining persisted key-value storage, cached files and HTTP
 * calls around one shared instance. The activity configuration response is stored under a storage
 * key and parsed into a LuckyDrag held in memory. Its draw activity id is added to the signed draw
 * and draw-detail requests. Animation JSON downloads are written to an internal cache directory,
 * with the file name recorded in storage so later plays can load them locally. Draw responses are
 * reduced to a code/payload string pair and record lists. Per-day draw eligibility is tracked with
 * date strings for last draw, draw count and last share, and is reset when the logged-in phone
 * changes.
 */
package com.bellelor.android.superkfc.services;

import android.content.Context;

import com.google.gson.Gson;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.vo.LuckyDrag;
import com.bellelor.android.superkfc.vo.LuckyDraw;
import com.bellelor.android.superkfc.vo.LuckyDrawRecord;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.date.DateUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckyDragManager {

    /**
     * Created lazily by getInstance; the constructor is public, so callers that use new get a
     * separate instance with its own config and lists.
     */
    private static LuckyDragManager luckyDragManager = null;
    /**
     * Filled from storage by getLuckyDrag(Context) only while null, or replaced through
     * setLuckyDrag; storing a fresh response with getLuckyDrag(ctx, res_data, type) does not
     * refresh this field.
     */
    private LuckyDrag luckyDrag = null;
    /**
     * Holds the even-indexed draw records (0, 2, 4, ...) from the last non-empty
     * getlotteryDrawRecord call; luckyDrawRecordList2 holds the odd-indexed ones.
     */
    List<LuckyDrawRecord> luckyDrawRecordList1;
    List<LuckyDrawRecord> luckyDrawRecordList2;

    public LuckyDragManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single shared instance.
     */
    public static synchronized LuckyDragManager getInstance() {
        if (luckyDragManager == null) {
            luckyDragManager = new LuckyDragManager();
        }
        return luckyDragManager;
    }

    public void setLuckyDrag(LuckyDrag lucky_drag) {
        this.luckyDrag = lucky_drag;
    }

    /**
     * Reads the stored response through type 1 when nothing is cached. If storage is empty the
     * field stays null, so every later call reads storage again until data appears.
     */
    public LuckyDrag getLuckyDrag(Context ctx) {
        try {
            if (luckyDrag == null) {
                luckyDrag = getLuckyDrag(ctx, null, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return luckyDrag;
    }

    /**
     * Plain GET with empty params and headers and no signature map; the response is passed to
     * iHttpRep and is neither parsed nor stored here.
     */
    public void luckyDrag_index(final Context ctx, String url, final IHttpRep iHttpRep) {
        try {
            LogUtils.i("applog", "------luckyDrag_index,url," + url);
            JSONObject httpParam = new JSONObject();
            httpParam.put("httpParams", new JSONObject());
            httpParam.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", httpParam, new OkHttpDefaultParam(ctx, 500, 500, OkHttpSignUtils.isUrlSSLList(ctx,url), null), iHttpRep);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 1 only reads the stored response and returns null when there is none. Any other type
     * first overwrites the stored response with res_data and then parses it. The fallback to the
     * stored copy runs only if storing throws, because the two-argument parse catches its own
     * errors.
     */
    public LuckyDrag getLuckyDrag(Context ctx, String res_data, int type) {
        if (type == 1) {
            String res_data_tmp = SmartStorageManager.getProperty("KEY_LUCKY_DRAG_RESP", ctx);
            if (StringUtils.isNotEmpty(res_data_tmp)) {
                return getLuckyDrag(ctx, res_data_tmp);
            } else {
                return null;
            }
        }
        try {
            SmartStorageManager.setProperty("KEY_LUCKY_DRAG_RESP", res_data, ctx);
            return getLuckyDrag(ctx, res_data);
        } catch (Exception ex) {
            ex.printStackTrace();
            String res_data_tmp = SmartStorageManager.getProperty("KEY_LUCKY_DRAG_RESP", ctx);
            if (StringUtils.isNotEmpty(res_data_tmp)) {
                return getLuckyDrag(ctx, res_data_tmp);
            } else {
                return null;
            }
        }
    }

    /**
     * On a parse exception this returns the empty LuckyDrag created first; Gson itself returns
     * null for null or empty input, so callers must handle both.
     */
    public LuckyDrag getLuckyDrag(Context ctx, String res_data) {
        LuckyDrag luckyDrag = new LuckyDrag();
        try {
            Gson gson = new Gson();
            luckyDrag = gson.fromJson(res_data, LuckyDrag.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return luckyDrag;
    }

    public void savedrawJson(final Context ctx, final String url, final String jsonData, final int type) {
        try {
            LogUtils.i("applog", "luckydrag------savedrawJson url = " + url);
            try {
                // The same cache directory is rebuilt in getDrawJsonFilePath and
                // getLottieJsonFilePath, so all three paths must stay identical.
                String filePath = FileUtils.getInternalDirectory(ctx) + File.separator + "kfcCache" + File.separator + "luckyDrag" + File.separator;
                // Only the last URL segment names the file, so a new URL with a new file name adds
                // a file beside the old ones, and two URLs with the same last segment share one
                // file.
                String fileName = getJsonFileName(url);
                boolean isSuccess = FileUtils.writeTxtToFile(jsonData, filePath, fileName);
                // The storage key is written only after a successful write, so a recorded name
                // refers to a file that was written. Type 1 and 2 use fixed keys, while any other
                // type uses the URL itself as the key, which getLottieJsonFilePath looks up.
                if (isSuccess) {
                    if (type == 1) {
                        SmartStorageManager.setProperty("KEY_LUCKY_DRAG_JSON", fileName, ctx);
                    } else if (type == 2) {
                        SmartStorageManager.setProperty("KEY_LUCKY_DRAW_JSON", fileName, ctx);
                    } else {
                        SmartStorageManager.setProperty(url, fileName, ctx);
                    }

                }
                LogUtils.i("applog", "luckydrag------savedrawJson isSuccess = " + isSuccess + " url=" + url + " ,type=" + type);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes the text after the last slash: "a/b/anim.json" gives "anim.json". A URL without a
     * slash gives lastIndexOf -1, so substring starts at 0 and the whole string is returned. A
     * null URL throws, which is caught and leaves "dragJson.json".
     */
    public String getJsonFileName(String url) {
        String fileName = "dragJson.json";
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            LogUtils.i("applog", "luckydrag------getJsonFileName name = " + fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileName;
    }

    /**
     * Returns "" when no name is stored for the draw key or when the named file no longer exists
     * in the cache directory.
     */
    public String getDrawJsonFilePath(Context ctx) {
        String filePath = "";
        try {
            String dir = FileUtils.getInternalDirectory(ctx) + File.separator + "kfcCache" + File.separator + "luckyDrag" + File.separator;
            String fileName = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_JSON", ctx);
            if (StringUtils.isNotEmpty(fileName) && FileUtils.fileExists(dir, fileName)) {
                filePath = dir + fileName;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filePath;
    }

    /**
     * Looks up the file name stored under the URL itself, which savedrawJson records for types
     * other than 1 and 2; returns "" when either the name or the file is missing.
     */
    public String getLottieJsonFilePath(Context ctx, String url) {
        String filePath = "";
        try {
            String dir = FileUtils.getInternalDirectory(ctx) + File.separator + "kfcCache" + File.separator + "luckyDrag" + File.separator;
            String fileName = SmartStorageManager.getProperty(url, ctx);
            if (StringUtils.isNotEmpty(fileName) && FileUtils.fileExists(dir, fileName)) {
                filePath = dir + fileName;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filePath;
    }

    /**
     * Returns false only when a name is already stored for this type and equals the URL's last
     * segment. For example, stored "x.json" with a URL ending "/x.json" gives false, while no
     * stored name, a different name or any exception gives true. Callers use this before
     * savedrawJson to skip re-downloading.
     */
    public boolean isToUpdateDrawJson(Context ctx, String url, int type) {
        try {
            String newFileName = getJsonFileName(url);
            String oldFileName = "";
            if (type == 1) {
                oldFileName = SmartStorageManager.getProperty("KEY_LUCKY_DRAG_JSON", ctx);
            } else if (type == 2) {
                oldFileName = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_JSON", ctx);
            } else {
                oldFileName = SmartStorageManager.getProperty(url, ctx);
            }
            if (StringUtils.isNotEmpty(oldFileName)) {
                if (newFileName.equals(oldFileName)) {
                    return false;
                }
            }
            LogUtils.i("applog", "luckydrag------isToUpdateDrawJson oldFileName = " + oldFileName + " newFileName = " + newFileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * When no cached file is recorded, the path is "" and the result is whatever
     * FileUtils.getFileContent returns for that path; any exception leaves "".
     */
    public String getDrawJsonContent(Context ctx) {
        String jsonData = "";
        try {
            String filePath = getDrawJsonFilePath(ctx);
            File jsonfile = new File(filePath);
            jsonData = FileUtils.getFileContent(jsonfile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonData;
    }

    public String getLottieJsonContent(Context ctx, String url) {
        String jsonData = "";
        try {
            String filePath = getLottieJsonFilePath(ctx, url);
            File jsonfile = new File(filePath);
            jsonData = FileUtils.getFileContent(jsonfile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Plays from the cached file only when both its path and its content are non-empty, using
     * "KEYLOTTIE_CACHE_KEY_" plus the URL as the cache key; otherwise it loads from the network
     * URL. The file may be read twice, once for the check and once for loading.
     */
    public void playLottie(Context ctx, final YumLottieAnimationView lottieedit, String url, final boolean autoCancel, final boolean isCache, final IObject objCallback) {
        try {
            if (StringUtils.isNotEmpty(getLottieJsonFilePath(ctx, url))) {
                if (StringUtils.isNotEmpty(getLottieJsonContent(ctx, url))) {
                    LottieUtil.loadLottieFromJson(ctx, lottieedit, getLottieJsonContent(ctx, url), "KEYLOTTIE_CACHE_KEY_" + url, autoCancel, isCache, objCallback);
                    LogUtils.i("applog", "luckydraw------sd卡播放 url=" + getLottieJsonFilePath(ctx, url));
                } else {
                    LogUtils.i("applog", "luckydraw------在线播放 url=" + url);
                    LottieUtil.loadLottieFromNet(ctx, lottieedit, url, autoCancel, isCache, objCallback);
                }
            } else {
                LogUtils.i("applog", "luckydraw------在线播放 url=" + url);
                LottieUtil.loadLottieFromNet(ctx, lottieedit, url, autoCancel, isCache, objCallback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a POST whose signature header map is built from the endpoint path and the inner
     * parameter object. The token is included only when non-empty. activityId is included only
     * when a config is loaded and its id is non-empty. filterNull is always false.
     */
    public void lotteryDraw(final Context ctx, String token, final IHttpRep iHttpRep) {
        try {
            String url = AppProps.singleton().getAppcampUrl() + "/mkt/ld/lotteryDraw/draw";
            LogUtils.i("applog", "luckydrag------lotteryDraw url = " + url);
            JSONObject httpParam = new JSONObject();
            try {
                if (org.apache.commons.lang.StringUtils.isNotEmpty(token)) {
                    httpParam.put("token", token);
                }
                if (getLuckyDrag(ctx) != null) {
                    if (org.apache.commons.lang.StringUtils.isNotEmpty(getLuckyDrag(ctx).getDrawActivityId())) {
                        httpParam.put("activityId", getLuckyDrag(ctx).getDrawActivityId());
                    }
                }
                httpParam.put("filterNull", false);
                LogUtils.i("applog", "luckydrag------lotteryDraw params-json = " + httpParam.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            JSONObject httpParam2 = new JSONObject();
            // Parameters are nested under httpParams, but the signature is computed on httpParam
            // itself, so any field added after signing would not be covered.
            httpParam2.put("httpParams", httpParam);
            httpParam2.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", httpParam2, new OkHttpDefaultParam(ctx, 10000, 10000, OkHttpSignUtils.isUrlSSLList(ctx,url), HeadSignUtils.getSignPostMap("/mkt/ld/lotteryDraw/draw", httpParam)), iHttpRep);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns [code, text]. A non-zero errCode gives [errCode, the tip from HomeManager]. Zero
     * gives ["0", data object as JSON text]. Invalid JSON, a missing errCode, or data that is not
     * an object gives ["100000", ""]. For example, {"errCode":0,"data":{"a":1}} yields ["0",
     * "{\"a\":1}"].
     */
    public String[] getlotteryDrawJson(final Context ctx, String res_data) {
        try {
            JSONObject dataJson = new JSONObject(res_data);
            //判断错误
            int errCode = dataJson.getInt("errCode");
            if (errCode != 0) {
                String errTips = HomeManager.getInstance().getErrorTip(errCode, dataJson);
                return new String[]{errCode + "", errTips};
            }
            String drawData = dataJson.getJSONObject("data").toString();
            if (StringUtils.isNotEmpty(drawData)) {
                return new String[]{"0", drawData};
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    /**
     * After Gson parsing, prizeButton is overwritten with the first prize button's appUrl. If Gson
     * returns null, the setter call throws, which is caught, and null is returned.
     */
    public LuckyDraw getLuckyDraw(String res_data) {
        LuckyDraw luckyDraw = null;
        try {
            Gson gson = new Gson();
            luckyDraw = gson.fromJson(res_data, LuckyDraw.class);
            luckyDraw.setPrizeButton(getprizeButton(res_data));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return luckyDraw;
    }

    /**
     * Uses only the first entry of prizeButtons; a missing key, an empty array or an entry without
     * appUrl leaves "".
     */
    public String getprizeButton(String res_data) {
        String prizeButton = "";
        try {
            JSONObject json = new JSONObject(res_data);
            if (JSONUtils.isJsonHasKey(json, "prizeButtons")) {
                JSONArray drawArray = json.getJSONArray("prizeButtons");
                if (drawArray != null && drawArray.length() > 0) {
                    JSONObject drawDetailJson = drawArray.getJSONObject(0);
                    prizeButton = drawDetailJson.getString("appUrl");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return prizeButton;
    }

    /**
     * Unlike lotteryDraw, this is a GET signed with getSignGetMap and carries only the optional
     * activityId, taken by the same rule from the loaded config.
     */
    public void get_drawRecord(final Context ctx, IHttpRep iHttpRep) {
        try {
            String url = AppProps.singleton().getAppcampUrl() + "/mkt/ld/lotteryDraw/drawDetail";
            LogUtils.i("applog", "uckydrag------drawRecord url," + url);
            JSONObject httpParam = new JSONObject();
            try {
                if (getLuckyDrag(ctx) != null) {
                    if (org.apache.commons.lang.StringUtils.isNotEmpty(getLuckyDrag(ctx).getDrawActivityId())) {
                        httpParam.put("activityId", getLuckyDrag(ctx).getDrawActivityId());
                    }
                }
                LogUtils.i("applog", "luckydrag------drawRecord params-json = " + httpParam.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            JSONObject httpParam2 = new JSONObject();
            httpParam2.put("httpParams", httpParam);
            httpParam2.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", httpParam2, new OkHttpDefaultParam(ctx, 10000, 10000, OkHttpSignUtils.isUrlSSLList(ctx,url), HeadSignUtils.getSignGetMap("/mkt/ld/lotteryDraw/drawDetail", httpParam)), iHttpRep);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same code/payload contract as getlotteryDrawJson, except that data must be an array; an
     * object there throws and gives ["100000", ""].
     */
    public String[] get_drawRecordJson(final Context ctx, String res_data) {
        try {
            JSONObject dataJson = new JSONObject(res_data);
            //判断错误
            int errCode = dataJson.getInt("errCode");
            if (errCode != 0) {
                String errTips = HomeManager.getInstance().getErrorTip(errCode, dataJson);
                return new String[]{errCode + "", errTips};
            }
            String drawDetailData = dataJson.getJSONArray("data").toString();
            if (StringUtils.isNotEmpty(drawDetailData)) {
                return new String[]{"0", drawDetailData};
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    public List<LuckyDrawRecord> getLuckyDrawRecordList1() {
        return luckyDrawRecordList1;
    }

    public void setLuckyDrawRecordList1(List<LuckyDrawRecord> luckyDrawRecordList1) {
        this.luckyDrawRecordList1 = luckyDrawRecordList1;
    }

    public List<LuckyDrawRecord> getLuckyDrawRecordList2() {
        return luckyDrawRecordList2;
    }

    public void setLuckyDrawRecordList2(List<LuckyDrawRecord> luckyDrawRecordList2) {
        this.luckyDrawRecordList2 = luckyDrawRecordList2;
    }

    /**
     * Alternates records between the two lists, so five records give three in list1 (indices 0, 2,
     * 4) and two in list2. An empty array leaves the previous lists untouched. Because the lists
     * are assigned inside the loop, an element that fails midway leaves the partial lists in
     * place. Entries that Gson cannot parse are stored as null.
     */
    public void getlotteryDrawRecord(final Context ctx, String res_data) {
        try {
            JSONArray jsonArray = new JSONArray(res_data);
            if (jsonArray.length() > 0) {
                List<LuckyDrawRecord> list1 = new ArrayList<LuckyDrawRecord>();
                List<LuckyDrawRecord> list2 = new ArrayList<LuckyDrawRecord>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    LuckyDrawRecord luckyDrawRecord = getLuckyDraw(jsonArray.getJSONObject(i));
                    if (i % 2 == 0) {
                        list1.add(luckyDrawRecord);
                    } else {
                        list2.add(luckyDrawRecord);
                    }
                    setLuckyDrawRecordList1(list1);
                    setLuckyDrawRecordList2(list2);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns null when Gson cannot map the object.
     */
    public LuckyDrawRecord getLuckyDraw(JSONObject jsonObject) {
        LuckyDrawRecord luckyDrawRecord = null;
        try {
            Gson gson = new Gson();
            luckyDrawRecord = gson.fromJson(jsonObject.toString(), LuckyDrawRecord.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return luckyDrawRecord;
    }

    /**
     * Returns 1 when no user is logged in, no draw date is stored, the stored date is not today's
     * string, or an exception occurs. Returns 2 when a draw was made today without a share today.
     * With a share today, it returns 3 if the count entry reads "<date>,2" and 1 otherwise. A
     * missing count entry throws here and also ends in 1.
     */
    public int canLuckyDraw(Context ctx) {
        try {
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(ctx);
            if (userLogin != null) {
                String tmpPhone = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_PHONE", ctx);
                // Resets the draw, count and share keys only when a phone was stored and differs
                // from the current login. The phone key itself is left and is overwritten by the
                // next updateLuckyDrawData.
                if (StringUtils.isNotEmpty(tmpPhone) && !tmpPhone.equals(userLogin.getPhone())) {
                    SmartStorageManager.removeProperty("KEY_LUCKY_DRAW_DATA", ctx);
                    SmartStorageManager.removeProperty("KEY_LUCKY_DRAW_COUNT", ctx);
                    SmartStorageManager.removeProperty("KEY_LUCKY_DRAW_SHARE_DATA", ctx);
                }
                String currentData = DateUtils.getDataYMD();
                String luckyDrawData = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_DATA", ctx);
                if (StringUtils.isEmpty(luckyDrawData)) {
                    return 1;
                }
                if (currentData.equals(luckyDrawData)) {
                    if (isShareToday(ctx)) {
                        String drawCountData = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_COUNT", ctx);
                        // The count value has the form "<date>,<n>". Only n is checked here,
                        // because the draw date was already matched to today above.
                        if (drawCountData.split(",")[1].equals("2")) {
                            return 3;
                        }
                        return 1;
                    }
                    return 2;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 1;
    }

    /**
     * Records a draw for today. The count becomes "<today>,2" when the stored count is already
     * dated today and "<today>,1" otherwise. A third same-day call still writes 2, so the count
     * never goes above 2.
     */
    public void updateLuckyDrawData(Context ctx, String phone) {
        try {
            String currentData = DateUtils.getDataYMD();
            SmartStorageManager.setProperty("KEY_LUCKY_DRAW_DATA", currentData, ctx);
            SmartStorageManager.setProperty("KEY_LUCKY_DRAW_PHONE", phone, ctx);
            String drawCountData = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_COUNT", ctx);
            if (StringUtils.isNotEmpty(drawCountData)) {
                String[] drawCount = drawCountData.split(",");
                if (drawCount[0].equals(currentData)) {
                    SmartStorageManager.setProperty("KEY_LUCKY_DRAW_COUNT", currentData + ",2", ctx);
                } else {
                    SmartStorageManager.setProperty("KEY_LUCKY_DRAW_COUNT", currentData + ",1", ctx);
                }
            } else {
                SmartStorageManager.setProperty("KEY_LUCKY_DRAW_COUNT", currentData + ",1", ctx);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores today's date string as the share date, which isShareToday and canLuckyDraw compare
     * against.
     */
    public void updateLuckyDrawShareData(Context ctx) {
        try {
            String currentData = DateUtils.getDataYMD();
            SmartStorageManager.setProperty("KEY_LUCKY_DRAW_SHARE_DATA", currentData, ctx);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only when a share date is stored and equals today's string from DateUtils.getDataYMD;
     * any other case or exception gives false.
     */
    public boolean isShareToday(Context ctx) {
        try {
            String currentData = DateUtils.getDataYMD();
            String shareData = SmartStorageManager.getProperty("KEY_LUCKY_DRAW_SHARE_DATA", ctx);
            if (StringUtils.isNotEmpty(shareData)) {
                if (currentData.equals(shareData)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
