/*
 * Builds and sends the app's account requests and turns their JSON answers into status arrays and
 * value objects. The requests cover password, SMS and phone-token login, registration, password
 * reset, SMS codes, token checks, a captcha start and phone verification. Each builder that calls
 * HttpApi puts a body and a header JSONObject under httpParams and headersParams, signs the body,
 * and passes both to HttpApi.httpRequest with an IHttpRep callback. The svc forms merge a caller
 * map into the body last, and the RequestListener overloads and the blocking String forms wrap
 * these same builders. The singleton shares one nonce array: every SMS code request appends a
 * timestamp through getNonce, and the password and SMS logins, registration, reset and phone
 * verification send the whole array through getNonces. The get...Json parsers reduce a raw answer
 * to {status, payload}, and the payload feeds getUserLogin, getSmscode and the other Gson parsers.
 */
package com.bellelor.android.superkfc.services;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.msec.idss.framework.sdk.SDKEntry;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.vo.Smscode;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserPhoneVerify;
import com.bellelor.android.superkfc.vo.UserResetpwd;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionsUtil;
import com.pelverix.useraccount.services.UserAccountService;
import com.smart.sdk.android.http.net.RequestListener;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance holds the nonce array, so every caller that goes through getInstance
 * sees and extends the same nonce list.
 */
public class LoginManager {
    /**
     * Created lazily by getInstance; the method is synchronized, so two threads making the first
     * call together still end up with a single instance.
     */
    private static LoginManager homeManager = null;

    /**
     * Static cache for JPushInterface.getRegistrationID; it stays empty until the push SDK has an
     * id, so lookups are repeated until a non-empty value comes back.
     */
    private static String jpushRegId;//极光推送

    /**
     * Lazy singleton accessor; callers inside this class also go through it (for example
     * LoginManager.getInstance().getNonces()), so they reach the same nonce array as outside
     * callers.
     */
    public static synchronized LoginManager getInstance() {
        if (homeManager == null) {
            homeManager = new LoginManager();
        }
        return homeManager;
    }

    /**
     * Returns the cached registration id, asking JPushInterface again only while the cache is
     * empty, so a first call made before the SDK has registered does not pin an empty value
     * forever.
     */
    public static synchronized String getJpushRegId(Context context) {
        if (StringUtils.isEmpty(jpushRegId)) {
            jpushRegId = JPushInterface.getRegistrationID(context);
        }
        return jpushRegId;
    }

    /**
     * Millisecond timestamps as strings, appended by getNonce and sent as JSON text by getNonces;
     * only initNonces empties it, and nothing in this class calls initNonces, so entries build up
     * over the life of the singleton.
     */
    JSONArray nonces = new JSONArray();

    //post
    public void user_loginRCV2(final Context context, String phone, String pwd, String smsCode, String bid, IHttpRep iOKHttpRep) {
        // Password login: a POST to getServerWeiUrl plus /user/login2 whose body holds phone, pwd,
        // the optional smsCode, the stored city, all nonces so far and the device identifiers. The
        // headers carry the stored fingerprint and the app version. The answer goes to iOKHttpRep,
        // and getUserLoginJson is the matching parser.
        try {
            // The path is kept apart from the full URL because getSignPostMap signs over the path,
            // while the request itself goes to the full URL.
            String urlMain = "/user/login2";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject httpBodyParams = new JSONObject();
            httpBodyParams.put("phone", phone);
            httpBodyParams.put("pwd", pwd);
            if (StringUtils.isNotEmpty(smsCode)) {
                httpBodyParams.put("smsCode", smsCode);
            }

            // The city id comes back as text and is sent as an integer; a non-numeric value makes
            // Integer.valueOf throw, the outer catch takes it, and no request is sent, so
            // iOKHttpRep is never called.
            String cityid = HomeManager.getInstance().getCityId(context, null, 1);
            if (cityid != null && !cityid.equals("")) {
                httpBodyParams.put("cityId", Integer.valueOf(cityid));
            }

            String cityname = HomeManager.getInstance().getCityName(context, null, 1);
            if (StringUtils.isNotEmpty(cityname)) {
                httpBodyParams.put("cityName", cityname);
            }

            // getNonces returns the array's JSON text, so the server gets one string field such as
            // ["1000","2000"], not a nested array; after no SMS code request it is "[]".
            httpBodyParams.put("nonces", getNonces());
            httpBodyParams.put("deviceType", "android");
            httpBodyParams.put("deviceId", DeviceTools.getDeviceToken(context));

            // The stored registration id may still be empty when the push SDK has not registered;
            // the key is sent either way.
            httpBodyParams.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光
            httpBodyParams.put("tdid", TCAgent.getDeviceId(context));//tdid

            // The headers are built in their own try, so a failed storage or version lookup only
            // drops header fields while the body is still sent.
            JSONObject httpHeaderParams = new JSONObject();
            try {
                String fingerprint = SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context);
                httpHeaderParams.put("rcsdcid", fingerprint);
                httpHeaderParams.put("rcsav", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject param = new JSONObject();
            param.put("httpParams", httpBodyParams);
            param.put("headersParams", httpHeaderParams);

            // The SSL flag is looked up per URL; the token calls below pass true directly instead.
            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            // The signature is computed from the finished body, so a field added after this line
            // would travel unsigned; keep every put above it.
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, httpBodyParams));
            // Each call takes a fresh id from generateRequestId, so repeated logins are separate
            // requests.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduces a login answer to {status, payload}: status "0" with the user JSON on success, the
     * error code as text with a tip or an event id on failure, and "100000" with "" when the JSON
     * cannot be read. The errPrase 1 path skips parsing and reads the stored user instead.
     */
    public String[] getUserLoginJson(final Context context, String jsonstr, int errPrase, String RSAPwd) {
        String[] result = null;
        String resp_gpslocs = "";
        // errPrase 1 never touches jsonstr, which lets geUserLogin pass null; it returns status
        // "0" even when no user is stored, with "" as the payload.
        if (errPrase == 1) {
            JSONObject data = UserAccountService.getInstance().getUser(context);
            if (data != null) {
                resp_gpslocs = data.toString();
            }
            result = new String[]{"0", resp_gpslocs};
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonstr);
            // getInt throws when errCode is missing or not a number, and that sends the answer to
            // the {"100000", ""} fallback.
            int errCode = json.getInt("errCode");
            if (errCode == 0) {
                JSONObject data = json.getJSONObject("data");
                // A non-empty RSAPwd overwrites data.pwd before the save, so the stored user and
                // the returned payload both carry the caller's value rather than the server's.
                if (StringUtils.isNotEmpty(RSAPwd)) {
                    data.put("pwd", RSAPwd);
                }
                resp_gpslocs = data.toString();
                if (resp_gpslocs != null && resp_gpslocs != "") {
                    // The save comes before the result is built, so the stored user always matches
                    // the payload returned on this path.
                    UserAccountService.getInstance().saveOrUpdateUser(context, data);
                    result = new String[]{"0", resp_gpslocs};
                    return result;
                }
            } else {
                if (400151 == errCode) {
                    // The 400151 branch returns HomeManager's array as it is; its length and
                    // contents are decided there, not here.
                    return HomeManager.getInstance().getErrorUrl_400151(errCode, json);
                } else if (5910060 == errCode || 5910061 == errCode) {
                    // For these two codes the second element is an event id from HomeManager
                    // instead of a display tip; callers must tell the two apart by the code.
                    result = new String[]{errCode + "", HomeManager.getInstance().getErrDataEventId(errCode, json)};
                    return result;
                }
                // Every other non-zero code gives {code as text, tip}; for example errCode 42
                // becomes {"42", tip}.
                result = new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, json)};
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after a parse exception, for example malformed JSON, a missing errCode, or a
        // success answer without a data object.
        result = new String[]{"100000", ""};
        return result;
    }

    /**
     * Builds a UserLogin from a stored or returned user JSON and attaches the raw su object
     * through setTpsu, where getUserCode later reads it. Null or empty input yields null.
     */
    public UserLogin getUserLogin(String jsonstr) {
        UserLogin userLogin = null;
        try {
            // The double negative returns null for both null and empty strings before Gson is
            // called.
            if (!StringUtils.isNotEmpty(jsonstr)) {
                return userLogin;
            }
            // Malformed JSON makes Gson throw; the outer catch then returns null.
            userLogin = new Gson().fromJson(jsonstr, UserLogin.class);
            try {
                JSONObject json = new JSONObject(jsonstr);
                // su is read from the raw JSON in a separate try, so a missing or non-object su
                // leaves tpsu unset while the Gson-built user is still returned.
                if (JSONUtils.isJsonHasKey(json, "su")) {
                    //保存su以后使用
                    userLogin.setTpsu(json.getJSONObject("su"));
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            LogUtils.i("applog", "------------res_user_login");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userLogin;
    }


    //使用GET方式请求
    public void user_token(final Context context, String token, IHttpRep iOKHttpRep) {
        // GET to /user/token with the token as the only parameter, left out when empty. Unlike the
        // path-signed POSTs, it is signed by getSignmap_forWei over the parameters and the full
        // URL, and it always passes true as the SSL flag.
        try {
            String notifyurl = AppProps.singleton().getServerWeiUrl() + "/user/token";

            // The inner try means a failed put leaves the parameters empty, but the GET is still
            // sent.
            JSONObject httpBodyParams = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(token)) {
                    httpBodyParams.put("token", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject httpHeaderParams = new JSONObject();

            JSONObject param = new JSONObject();
            param.put("httpParams", httpBodyParams);
            param.put("headersParams", httpHeaderParams);
            // The signature here takes the full URL, so moving this call to another path or host
            // changes what is signed.
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 10000, 10000, true, OkHttpSignUtils.getSignmap_forWei(httpBodyParams, notifyurl));
            HttpApi.httpRequest(HttpApi.generateRequestId(), notifyurl, "GET", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //使用GET方式请求
    public void user_token_extend(final Context context, String token, IHttpRep iOKHttpRep) {
        // The same shape as user_token with the path /user/token/extend; the two differ only in
        // the URL, so changes to one usually belong in both.
        try {
            String notifyurl = AppProps.singleton().getServerWeiUrl() + "/user/token/extend";//续期

            JSONObject httpBodyParams = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(token)) {
                    httpBodyParams.put("token", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject httpHeaderParams = new JSONObject();

            JSONObject param = new JSONObject();
            param.put("httpParams", httpBodyParams);
            param.put("headersParams", httpHeaderParams);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 10000, 10000, true, OkHttpSignUtils.getSignmap_forWei(httpBodyParams, notifyurl));
            HttpApi.httpRequest(HttpApi.generateRequestId(), notifyurl, "GET", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Older SMS code request: a POST to getServerAllUrl plus /smscode, a base that no other sender
     * here uses. It is signed by getSignmap_2 over the body and full URL and carries no
     * fingerprint headers.
     */
    public void smscode(final Context context, String phone, String bid, Integer codeType, IHttpRep iOKHttpRep) {
        try {
            String notifyurl = AppProps.singleton().getServerAllUrl() + "/smscode";

            JSONObject json = new JSONObject();
            // The body fields sit in their own try, so a failing device or id lookup leaves the
            // body partly filled and the request still goes out.
            try {
                json.put("phone", phone);
                if (codeType != null) {
                    json.put("sendType", codeType);
                }
                json.put("deviceType", "android");
                json.put("deviceId", DeviceTools.getDeviceToken(context));

                json.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光
                json.put("tdid", TCAgent.getDeviceId(context));//tdid

                if (StringUtils.isNotEmpty(bid)) {
                    // The caller's bid travels under the key captcha, and only when it is
                    // non-empty.
                    json.put("captcha", bid);
                }
                // getNonce returns the timestamp sent here as nonce and also appends it to the
                // shared array, so later login, register or reset requests include it in nonces.
                json.put("nonce", getNonce());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json2 = new JSONObject();

            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 10000, 10000, true, OkHttpSignUtils.getSignmap_2(json, notifyurl));
            HttpApi.httpRequest(HttpApi.generateRequestId(), notifyurl, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same body as smscode, but posted to getServerWeiUrl plus /smscode, signed over the path
     * by getSignPostMap, with fingerprint and version headers and a per-URL SSL flag.
     */
    public void smscodeRCV2(final Context context, String phone, String bid, Integer codeType, IHttpRep iOKHttpRep) {
        try {
            String urlMain = "/smscode";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;

            JSONObject httpBodyParams = new JSONObject();
            try {
                httpBodyParams.put("phone", phone);
                if (codeType != null) {
                    httpBodyParams.put("sendType", codeType);
                }
                httpBodyParams.put("deviceType", "android");
                httpBodyParams.put("deviceId", DeviceTools.getDeviceToken(context));
                httpBodyParams.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光
                httpBodyParams.put("tdid", TCAgent.getDeviceId(context));//tdid
                if (StringUtils.isNotEmpty(bid)) {
                    httpBodyParams.put("captcha", bid);
                }
                // Each call adds one more entry to the shared nonce array; two calls in the same
                // millisecond append the same string twice.
                httpBodyParams.put("nonce", getNonce());
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject httpHeaderParams = new JSONObject();
            try {
                String fingerprint = SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context);
                httpHeaderParams.put("rcsdcid", fingerprint);
                httpHeaderParams.put("rcsav", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject param = new JSONObject();
            param.put("httpParams", httpBodyParams);
            param.put("headersParams", httpHeaderParams);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, httpBodyParams));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an SMS code answer; on success it stores the data JSON under KEY_SMSCODE_RESP and
     * returns three elements. Every other path returns two, so callers may read index 2 only when
     * the status is "0".
     */
    public String[] getSmscodeJson(final Context context, String jsonstr, int errPrase) {
        String[] result = null;
        String resp_gpslocs = "";
        // errPrase 1 gives the generic failure here, unlike getSmscodeAudioJson, which falls back
        // to its stored response.
        if (errPrase == 1) {
            result = new String[]{"100000", ""};
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonstr);
            int ErrCode = json.getInt("errCode");
            if (ErrCode == 0) {
                JSONObject data = json.getJSONObject("data");
                resp_gpslocs = data.toString();

                LogUtils.i("applog", "------------res_smscode," + resp_gpslocs);

                SmartStorageManager.setProperty("KEY_SMSCODE_RESP", resp_gpslocs, context);
                // The third element is always "" here; it only pads the success array to three
                // entries.
                result = new String[]{"0", resp_gpslocs, ""};
                return result;
            } else {
                if (5910060 == ErrCode || 5910061 == ErrCode) {
                    result = new String[]{ErrCode + "", HomeManager.getInstance().getErrDataEventId(ErrCode, json)};
                    return result;
                } else {
                    // The value is discarded, but getString throws when errData is absent, so such
                    // an error answer ends in the {"100000", ""} fallback instead of its own code
                    // and tip.
                    json.getString("errData");
                }
                result = new String[]{ErrCode + "", HomeManager.getInstance().getErrorTip(ErrCode, json)};
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = new String[]{"100000", ""};
        return result;
    }

    /**
     * Gson parse of the data payload from getSmscodeJson; the raw string is logged first on
     * success, and null is returned when Gson throws.
     */
    public Smscode getSmscode(String jsonstr) {
        Smscode smscode = null;
        try {
            smscode = new Gson().fromJson(jsonstr, Smscode.class);
            LogUtils.i("applog", "------------res_smscode," + jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smscode;
    }

    /**
     * Parses an audio SMS code answer and stores its data under KEY_SMSCODEAUDIO_RESP. errPrase 1
     * returns that stored value with status "0", whatever getProperty yields, even if nothing was
     * ever stored.
     */
    public String[] getSmscodeAudioJson(final Context context, String jsonstr, int errPrase) {
        String[] result = null;
        String resp_gpslocs = "";
        if (errPrase == 1) {
            resp_gpslocs = SmartStorageManager.getProperty("KEY_SMSCODEAUDIO_RESP", context);
            result = new String[]{"0", resp_gpslocs};
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonstr);
            int ErrCode = json.getInt("errCode");
            // A non-zero errCode has no branch of its own here and falls through to {"100000",
            // ""}, so no server tip reaches the caller.
            if (ErrCode == 0) {
                JSONObject data = json.getJSONObject("data");
                resp_gpslocs = data.toString();

                LogUtils.i("applog", "------------res_smscode_audio," + resp_gpslocs);

                SmartStorageManager.setProperty("KEY_SMSCODEAUDIO_RESP", resp_gpslocs, context);
                result = new String[]{"0", resp_gpslocs};
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        result = new String[]{"100000", ""};
        return result;
    }


    /**
     * POST to /user/token/valid with the token, signed over the path, with no fingerprint headers;
     * getUserTokenValidJson reads its answer, and saveTokenValidTime may record the success time.
     */
    public void user_token_validV2(final Context context, String token, IHttpRep iOKHttpRep) {
        try {
            String urlMain = "/user/token/valid";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject json = new JSONObject();
            try {
                json.put("token", token);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json2 = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 10000, 10000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the status matters for a token check: {"0", ""} on success, {code, tip} for a server
     * error, and {"100000", ""} for errPrase 1 or JSON that cannot be read.
     */
    public String[] getUserTokenValidJson(final Context context, String jsonstr, int errPrase) {
        if (errPrase == 1) {
            String[] result = {"100000", ""};
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonstr);
            int ErrCode = json.getInt("errCode");
            if (ErrCode == 0) {
                String[] result = {"0", ""};
                return result;
            }
            String[] result = {ErrCode + "", HomeManager.getInstance().getErrorTip(ErrCode, json)};
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] result = {"100000", ""};
        return result;
    }

    /**
     * Stores the current epoch milliseconds as text under KEY_TokenValid_Time; inTokenValidTime
     * measures against it.
     */
    public void saveTokenValidTime(Context context) {
        try {
            Date date = new Date();
            long times = date.getTime();
            SmartStorageManager.setProperty("KEY_TokenValid_Time", times + "", context);    //保存token验证成功后的时间
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True while fewer than 900000 ms (15 minutes) have passed since saveTokenValidTime. For
     * example, a value saved at 1000000 is still valid at 1899999, since the difference is 899999,
     * and not at 1900000. A missing or non-numeric value gives false. A stored time later than now
     * gives a negative difference, which counts as valid.
     */
    public boolean inTokenValidTime(Context context) {
        try {
            String oldTime = SmartStorageManager.getProperty("KEY_TokenValid_Time", context);

            if (StringUtils.isNotEmpty(oldTime)) {
                Date date = new Date();
                long nowtime = date.getTime();
                if (nowtime - Long.valueOf(oldTime) < 15 * 60 * 1000) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // The message is read and dropped, so a stored value that cannot be parsed fails
            // silently and the method returns false.
            e.getMessage();
        }
        return false;
    }


    /**
     * SMS login through /svc/to/user/smsLogin with ct set to native. The caller's map is merged
     * after every fixed field, so a key in jsonmap such as phone replaces the argument's value.
     * There is no tdid and the header object is empty.
     */
    public void svcto_user_smsLoginV2(final Context context, Map<String, String> jsonmap, String phone, String captcha, IHttpRep iOKHttpRep) {
        try {
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("ct", "native");
            if (StringUtils.isNotEmpty(captcha)) {
                json.put("smsCode", captcha);
            }

            String cityid = HomeManager.getInstance().getCityId(context, null, 1);
            if (cityid != null && !cityid.equals("")) {
                json.put("cityId", Integer.valueOf(cityid));
            }

            String cityname = HomeManager.getInstance().getCityName(context, null, 1);
            if (StringUtils.isNotEmpty(cityname)) {
                json.put("cityName", cityname);
            }

            json.put("nonces", getNonces());
            json.put("deviceType", "android");
            json.put("deviceId", DeviceTools.getDeviceToken(context));

            json.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光

            // A null jsonmap throws here, the outer catch takes it and nothing is sent; the
            // signature below covers the merged entries because it is computed after this loop.
            for (Map.Entry<String, String> entry : jsonmap.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }

            String urlMain = "/svc/to/user/smsLogin";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject json2 = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Password reset through /svc/to/user/resetpwd2 with ct native, an optional smsCode and
     * newPwd, all nonces and the device ids. The jsonmap entries are merged last and may override
     * any of them. No city fields are sent.
     */
    public void svcto_user_resetpwdV2(final Context context, Map<String, String> jsonmap, String phone, String captcha, String password, IHttpRep iOKHttpRep) {
        try {
            String urlMain = "/svc/to/user/resetpwd2";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;

            JSONObject json = new JSONObject();

            json.put("phone", phone);
            json.put("ct", "native");

            if (StringUtils.isNotEmpty(captcha)) {
                json.put("smsCode", captcha);
            }
            if (StringUtils.isNotEmpty(password)) {
                json.put("newPwd", password);
            }

            json.put("nonces", getNonces());
            json.put("deviceType", "android");
            json.put("deviceId", DeviceTools.getDeviceToken(context));

            json.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光
            // Merged after the fixed fields, so map keys win; the path signature below is computed
            // from this final body.
            for (Map.Entry<String, String> entry : jsonmap.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }

            JSONObject json2 = new JSONObject();

            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SMS login to /user/smsLogin with city, nonces, device ids, tdid and fingerprint headers; its
     * answer fits getUserLoginJson like the password login.
     */
    public void user_smsLoginRCV2(final Context context, String phone, String captcha, IHttpRep iOKHttpRep) {
        try {
            String urlMain = "/user/smsLogin";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject json = new JSONObject();
            // This inner try catches only JSONException, so a non-numeric city id still escapes to
            // the outer catch and the request is not sent.
            try {
                json.put("phone", phone);
                if (StringUtils.isNotEmpty(captcha)) {
                    json.put("smsCode", captcha);
                }

                String cityid = HomeManager.getInstance().getCityId(context, null, 1);
                if (cityid != null && !cityid.equals("")) {
                    json.put("cityId", Integer.valueOf(cityid));
                }

                String cityname = HomeManager.getInstance().getCityName(context, null, 1);
                if (StringUtils.isNotEmpty(cityname)) {
                    json.put("cityName", cityname);
                }

                json.put("nonces", getNonces());
                json.put("deviceType", "android");
                json.put("deviceId", DeviceTools.getDeviceToken(context));
                json.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光
                json.put("tdid", TCAgent.getDeviceId(context));//tdid
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject json2 = new JSONObject();
            try {
                String fingerprint = SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context);
                json2.put("rcsdcid", fingerprint);
                json2.put("rcsav", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration to /user/register2; each profile field goes into the body only when non-empty.
     * avatar is sent as photo and filesarr as photoPath. City, nonces, device ids, tdid and
     * fingerprint headers are added as in the login calls.
     */
    public void user_registerRCV2(final Context context,
                                  String phone,
                                  String captcha,
                                  String email,
                                  String NickName,
                                  String gender,
                                  String bYear,
                                  String birthday,
                                  String password,
                                  String avatar,
                                  String filesarr,
                                  String sns,
                                  String snsUID,
                                  String snsToken,
                                  IHttpRep iOKHttpRep) {
        try {
            String urlMain = "/user/register2";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;

            JSONObject httpBodyParams = new JSONObject();
            if (StringUtils.isNotEmpty(phone)) {
                httpBodyParams.put("phone", phone);
            }

            if (StringUtils.isNotEmpty(email)) {
                httpBodyParams.put("email", email);
            }

            // smsCode is put without an emptiness check; with org.json a null value leaves the key
            // out, and an empty string is sent as it is.
            httpBodyParams.put("smsCode", captcha);

            if (StringUtils.isNotEmpty(password)) {
                httpBodyParams.put("pwd", password);
            }
            if (StringUtils.isNotEmpty(NickName)) {
                httpBodyParams.put("nickname", NickName);
            }
            if (StringUtils.isNotEmpty(gender)) {
                httpBodyParams.put("gender", gender);
            }
            // bYear and birthday are separate optional fields; either can be sent without the
            // other.
            if (StringUtils.isNotEmpty(bYear)) {//出生年份
                httpBodyParams.put("bYear", bYear);
            }
            if (StringUtils.isNotEmpty(birthday)) {//出生日期
                httpBodyParams.put("birthday", birthday);
            }

            if (StringUtils.isNotEmpty(sns)) {
                httpBodyParams.put("sns", sns);
            }
            if (StringUtils.isNotEmpty(snsUID)) {
                httpBodyParams.put("snsUID", snsUID);
            }
            if (StringUtils.isNotEmpty(snsToken)) {
                httpBodyParams.put("snsToken", snsToken);
            }

            if (StringUtils.isNotEmpty(avatar)) {
                httpBodyParams.put("photo", avatar);
            }
            if (StringUtils.isNotEmpty(filesarr)) {
                httpBodyParams.put("photoPath", filesarr);
            }

            String cityid = HomeManager.getInstance().getCityId(context, null, 1);
            if (cityid != null && !cityid.equals("")) {
                httpBodyParams.put("cityId", Integer.valueOf(cityid));
            }

            String cityname = HomeManager.getInstance().getCityName(context, null, 1);
            if (StringUtils.isNotEmpty(cityname)) {
                httpBodyParams.put("cityName", cityname);
            }

            httpBodyParams.put("nonces", getNonces());
            httpBodyParams.put("deviceType", "android");
            httpBodyParams.put("deviceId", DeviceTools.getDeviceToken(context));

            httpBodyParams.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光
            httpBodyParams.put("tdid", TCAgent.getDeviceId(context));//tdid

            // The fingerprint header reads KEY_RCFINGERPRINT, which updateUcUUID fills; until that
            // has run the stored value, if any, is sent as it is.
            JSONObject httpHeaderParams = new JSONObject();
            try {
                String fingerprint = SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context);
                httpHeaderParams.put("rcsdcid", fingerprint);
                httpHeaderParams.put("rcsav", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject param = new JSONObject();
            param.put("httpParams", httpBodyParams);
            param.put("headersParams", httpHeaderParams);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, httpBodyParams));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Password reset to /user/resetpwd2 with the optional smsCode and newPwd, nonces, device ids,
     * tdid and fingerprint headers; getUserResetpwdJson reads the answer.
     */
    public void user_resetpwdRCV2(final Context context, String phone, String captcha, String password, IHttpRep iOKHttpRep) {
        try {
            String urlMain = "/user/resetpwd2";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject json = new JSONObject();

            json.put("phone", phone);

            if (StringUtils.isNotEmpty(captcha)) {
                json.put("smsCode", captcha);
            }
            if (StringUtils.isNotEmpty(password)) {
                json.put("newPwd", password);
            }
            json.put("nonces", getNonces());
            json.put("deviceType", "android");
            json.put("deviceId", DeviceTools.getDeviceToken(context));
            json.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光
            json.put("tdid", TCAgent.getDeviceId(context));//tdid

            JSONObject json2 = new JSONObject();
            try {
                String fingerprint = SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context);
                json2.put("rcsdcid", fingerprint);
                json2.put("rcsav", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reset answer parser: success returns the data JSON as the payload, 5910060 and 5910061
     * return an event id, other codes a tip, and errPrase 1 or unreadable JSON returns {"100000",
     * ""}.
     */
    public String[] getUserResetpwdJson(final Context context, String jsonstr, int errPrase) {
        String[] result = null;
        String resp_gpslocs = "";
        if (errPrase == 1) {
            result = new String[]{"100000", resp_gpslocs};
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonstr);
            int ErrCode = json.getInt("errCode");
            if (ErrCode == 0) {
                JSONObject data = json.getJSONObject("data");
                resp_gpslocs = data.toString();
                return new String[]{"0", resp_gpslocs};
            }
            if (5910060 == ErrCode || 5910061 == ErrCode) {
                result = new String[]{ErrCode + "", HomeManager.getInstance().getErrDataEventId(ErrCode, json)};
                return result;
            } else {
                result = new String[]{ErrCode + "", HomeManager.getInstance().getErrorTip(ErrCode, json)};
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = new String[]{"100000", ""};
        return result;
    }

    /**
     * Gson parse of the reset payload; null when the string cannot be parsed.
     */
    public UserResetpwd getUserResetpwd(String jsonstr) {
        UserResetpwd userResetpwd = null;
        try {
            userResetpwd = new Gson().fromJson(jsonstr, UserResetpwd.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userResetpwd;
    }

    /**
     * GET to /svc/startCaptcha with type MOBILE, the caller's rt, ct native and an optional brand
     * from bid1String. It is signed by getSignmap_forWei over the full URL but uses the per-URL
     * SSL flag. It passes 5000 where the other requests pass 3000 or 10000.
     */
    public void readContentFromGet(final Context context, int rt, String bid1String, IHttpRep iOKHttpRep) {
        try {
            String url = AppProps.singleton().getServerWeiUrl() + "/svc/startCaptcha";
            LogUtils.i("applog", "------readContentFromGet url," + url);
            JSONObject json = new JSONObject();
            try {
                json.put("type", "MOBILE");
                json.put("rt", rt);
                json.put("ct", "native");
                if (StringUtils.isNotEmpty(bid1String)) {
                    json.put("brand", bid1String);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json2 = new JSONObject();

            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 5000, 5000, isSSL, OkHttpSignUtils.getSignmap_forWei(json, url));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Password login through /svc/to/user/login2; like the other svc forms it adds ct native and
     * merges jsonmap last, and it also sends type MOBILE, which the direct login does not.
     */
    public void svcto_loginV2(final Context context, Map<String, String> jsonmap, String phone, String password, String captcha, IHttpRep iOKHttpRep) {
        try {
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("pwd", password);
            json.put("ct", "native");
            if (StringUtils.isNotEmpty(captcha)) {
                json.put("smsCode", captcha);
            }

            String cityid = HomeManager.getInstance().getCityId(context, null, 1);
            if (cityid != null && !cityid.equals("")) {
                json.put("cityId", Integer.valueOf(cityid));
            }
            String cityname = HomeManager.getInstance().getCityName(context, null, 1);
            if (StringUtils.isNotEmpty(cityname)) {
                json.put("cityName", cityname);
            }
            json.put("type", "MOBILE");
            // The same singleton as this, so the nonces are the ones the SMS code requests
            // appended.
            json.put("nonces", LoginManager.getInstance().getNonces());
            json.put("deviceType", "android");
            json.put("deviceId", DeviceTools.getDeviceToken(context));

            json.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光
            for (Map.Entry<String, String> entry : jsonmap.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }

            String urlMain = "/svc/to/user/login2";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject json2 = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);
            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registration through /svc/to/user/register2 with the same optional fields as
     * user_registerRCV2, plus ct native, and jsonmap merged last; it sends no tdid and an empty
     * header object.
     */
    public void svcto_user_registerV2(final Context context,
                                      Map<String, String> jsonmap,
                                      String phone,
                                      String captcha,
                                      String email,
                                      String NickName,
                                      String gender,
                                      String bYear,
                                      String birthday,
                                      String password,
                                      String avatar,
                                      String filesarr,
                                      String sns,
                                      String snsUID,
                                      String snsToken,
                                      IHttpRep iOKHttpRep) {
        try {
            String urlMain = "/svc/to/user/register2";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject json = new JSONObject();
            {
                if (StringUtils.isNotEmpty(phone)) {
                    json.put("phone", phone);
                }

                if (StringUtils.isNotEmpty(email)) {
                    json.put("email", email);
                }
                json.put("smsCode", captcha);

                if (StringUtils.isNotEmpty(password)) {
                    json.put("pwd", password);
                }
                if (StringUtils.isNotEmpty(NickName)) {
                    json.put("nickname", NickName);
                }
                if (StringUtils.isNotEmpty(gender)) {
                    json.put("gender", gender);
                }
                if (StringUtils.isNotEmpty(bYear)) {
                    json.put("bYear", bYear);
                }
                if (StringUtils.isNotEmpty(birthday)) {//出生日期
                    json.put("birthday", birthday);
                }

                if (StringUtils.isNotEmpty(sns)) {
                    json.put("sns", sns);
                }
                if (StringUtils.isNotEmpty(snsUID)) {
                    json.put("snsUID", snsUID);
                }
                if (StringUtils.isNotEmpty(snsToken)) {
                    json.put("snsToken", snsToken);
                }

                if (StringUtils.isNotEmpty(avatar)) {
                    json.put("photo", avatar);
                }
                if (StringUtils.isNotEmpty(filesarr)) {
                    json.put("photoPath", filesarr);
                }
                String cityid = HomeManager.getInstance().getCityId(context, null, 1);
                if (cityid != null && !cityid.equals("")) {
                    json.put("cityId", Integer.valueOf(cityid));
                }
                String cityname = HomeManager.getInstance().getCityName(context, null, 1);
                if (StringUtils.isNotEmpty(cityname)) {
                    json.put("cityName", cityname);
                }
                json.put("nonces", getNonces());
                json.put("deviceType", "android");
                json.put("deviceId", DeviceTools.getDeviceToken(context));
                json.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光

                // ct is set just before the merge, so a ct entry in jsonmap would replace native.
                json.put("ct", "native");

                for (Map.Entry<String, String> entry : jsonmap.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }

            }

            JSONObject json2 = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * SMS code through /svc/to/smscode with type MOBILE and ct native; it appends a timestamp to
     * the shared nonces like the other SMS code requests.
     */
    public void svcto_smscodeV2(final Context context, Map<String, String> jsonmap, String phone, String bid, Integer smscodetype, IHttpRep iOKHttpRep) {
        try {
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("type", "MOBILE");

            json.put("ct", "native");
            if (smscodetype != null) {
                json.put("sendType", smscodetype);
            }
            json.put("deviceType", "android");
            json.put("deviceId", DeviceTools.getDeviceToken(context));
            json.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光

            if (StringUtils.isNotEmpty(bid)) {
                json.put("captcha", bid);
            }
            // The timestamp is recorded in the nonce array even if the map below overrides the
            // nonce value sent.
            json.put("nonce", LoginManager.getInstance().getNonce());

            for (Map.Entry<String, String> entry : jsonmap.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }

            String urlMain = "/svc/to/smscode";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject json2 = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求登录接口的入参
     */
    public void user_phoneLoginV2(final Context context, String token, IHttpRep iOKHttpRep) {
        // Phone-token login: a POST to /user/login/phone with platform, tdid, the device ids and
        // accessCode taken from token when non-empty. It sends no nonces and uses platform where
        // the other requests use deviceType. Fingerprint headers are attached.
        try {
            String urlMain = "/user/login/phone";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject json = new JSONObject();
            {
                json.put("platform", "android");
                json.put("tdid", TCAgent.getDeviceId(context));//tdid
                json.put("deviceId", DeviceTools.getDeviceToken(context));
                json.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光
                if (StringUtils.isNotEmpty(token)) {
                    json.put("accessCode", token);
                }

            }

            JSONObject json2 = new JSONObject();
            try {
                String fingerprint = SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context);
                json2.put("rcsdcid", fingerprint);
                json2.put("rcsav", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * svc form of the phone-token login: the same body as user_phoneLoginV2, plus jsonmap and a
     * phone taken from the event_id entry; the header object is empty.
     */
    public void svcto_user_phoneLoginV2(final Context context, Map<String, String> jsonmap, String token, IHttpRep iOKHttpRep) {
        try {
            JSONObject json = new JSONObject();
            json.put("platform", "android");
            json.put("tdid", TCAgent.getDeviceId(context));//tdid
            json.put("deviceId", DeviceTools.getDeviceToken(context));
            json.put("jPushRegId", LoginManager.getInstance().getJpushRegId(context));//极光

            if (StringUtils.isNotEmpty(token)) {
                json.put("accessCode", token);
            }
            for (Map.Entry<String, String> entry : jsonmap.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            try {
                // 手机号取自event_id最后一个"_"之后的部分
                String eventid = jsonmap.get("event_id");
                // For event_id "abc_123", lastIndexOf gives 3 and the substring from 4 is "123".
                // With no underscore, lastIndexOf gives -1 and the whole id becomes the phone. A
                // missing event_id throws inside this try and no phone is added.
                String phone = eventid.substring(eventid.lastIndexOf("_") + 1, eventid.length());
                if (StringUtils.isNotEmpty(phone)) {
                    // Put after the map merge, so a derived non-empty phone replaces any phone
                    // entry in jsonmap; an id ending in "_" yields "" and leaves the map's value
                    // in place.
                    json.put("phone", phone);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            String urlMain = "/svc/to/user/login/phone";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject json2 = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", json2);

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the token as text to a fixed file under the external storage root, and only when
     * WRITE_EXTERNAL_STORAGE is granted; without it the method returns quietly with no result to
     * check.
     */
    public void saveUserTokenFile(final Context context, final String token) {
        try {
            LogUtils.i("applog", "user_login------save token");
            boolean hasPermission = PermissionsUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission) {
                try {
                    String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "kfcCache" + File.separator;
                    String fileName = "kfc_token.txt";
                    boolean isSuccess = FileUtils.writeTxtToFile(token, savePath, fileName);
                    LogUtils.i("applog", "user_login------save isSuccess = " + isSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the token file written by saveUserTokenFile, trimmed, and returns "" when
     * READ_EXTERNAL_STORAGE is missing or the read throws before the assignment. If getFileContent
     * returns null, trim throws and the method returns null.
     */
    public String getUserTokenContent(Context context) {
        String content = "";
        try {
            boolean hasPermission = PermissionsUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermission) {
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "kfcCache" + File.separator;
                String fileName = "kfc_token.txt";

                String filename = savePath + fileName;
                File file = new File(filename);
                content = FileUtils.getFileContent(file);
                content = content.trim();
                LogUtils.i("applog", "user_login------read token");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Deletes the token file when READ_EXTERNAL_STORAGE is granted; clearUser calls it, so a
     * logout also removes the file.
     */
    public void deleteUserTokenFile(final Context context) {
        try {
            boolean hasPermission = PermissionsUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermission) {
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "kfcCache" + File.separator;
                String fileName = "kfc_token.txt";

                String filename = savePath + fileName;
                boolean isSuccess = FileUtils.deleteFile(filename);
                LogUtils.i("applog", "user_login------delete isSuccess = " + isSuccess);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Swaps in a new empty array, so later getNonces calls return "[]" until the next getNonce.
     */
    public void initNonces() {
        nonces = new JSONArray();
    }

    /**
     * The nonce is the current time in milliseconds as text; it is both returned and kept for the
     * next getNonces.
     */
    public String getNonce() {
        Date date = new Date();
        String time = "" + date.getTime();
        nonces.put(time);
        return time;
    }

    /**
     * After getNonce has returned "1000" and then "2000", this returns ["1000","2000"].
     */
    public String getNonces() {
        return nonces.toString();
    }

    /**
     * Builds the signed-in user from stored data: getUserLoginJson with errPrase 1 reads
     * UserAccountService, getUserLogin parses it, and a missing photo or nickname gets a
     * HomeManager default based on the phone. The defaults are set on the returned object only and
     * are not saved. It returns null when nothing is stored.
     */
    public UserLogin geUserLogin(final Context context) {
        try {
            String[] result = getUserLoginJson(context, null, 1, null);

            // The errPrase 1 path always returns "0", so this check passes; an empty stored
            // payload makes getUserLogin return null.
            int statuscode = Integer.valueOf(result[0]);
            if (statuscode == 0) {

                UserLogin userLogin = LoginManager.getInstance().getUserLogin(result[1]);
                if (userLogin != null) {
                    try {
                        if (StringUtils.isEmpty(userLogin.getPhoto())) {
                            // Defaults are applied in their own try, so a failing default lookup
                            // still returns the parsed user.
                            userLogin.setPhoto(HomeManager.getInstance().getDefaultHeader(context, userLogin.getPhone()));
                        }
                        if (StringUtils.isEmpty(userLogin.getNickname())) {
                            userLogin.setNickname(HomeManager.getInstance().getDefaultUserName(context, userLogin.getPhone()));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return userLogin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads userCode from the su object kept by getUserLogin; it returns "" for a null user, a
     * missing su, or an su without userCode, because getString throws and usercode stays "".
     */
    public String getUserCode(UserLogin userLogin) {
        String usercode = "";
        try {
            if (userLogin != null) {
                JSONObject su = userLogin.getTpsu();
                if (su != null) {
                    usercode = su.getString("userCode");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usercode;
    }

    /**
     * Returns the user's phone or "", never null, because a null or empty phone falls through to
     * the final return.
     */
    public String getRSAPhone(UserLogin userLogin) {
        String phone = "";
        try {
            if (userLogin != null) {
                phone = userLogin.getPhone();
            }

            if (StringUtils.isNotEmpty(phone)) {
                return phone;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Clears the account service's user, the three stored keys and the token file in one try, so
     * an exception in an earlier step skips the later ones.
     */
    public void clearUser(final Context context) {
        try {
            UserAccountService.getInstance().clearUser(context);
            SmartStorageManager.removeProperty("KEY_MPSTAG_RESP", context);
            SmartStorageManager.removeProperty("KEY_MPSTAG_TS", context);
            SmartStorageManager.removeProperty("KEY_HOME_TOKEN_EXTEND", context);

            this.deleteUserTokenFile(context);//删除usertoken文件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the uuid from SDKEntry into KEY_RCFINGERPRINT, the value the fingerprint-bearing
     * requests send as the rcsdcid header; an empty uuid leaves the stored value unchanged, so
     * this must run before those requests for the header to change.
     */
    public void updateUcUUID(Context context) {
        try {
            SDKEntry sdkEntry = SDKEntry.INSTANCE(context);
            String uuid = sdkEntry.getuuid();
            LogUtils.i("applog", "------uuid," + uuid);
            if (StringUtils.isNotEmpty(uuid)) {
                SmartStorageManager.setProperty("KEY_RCFINGERPRINT", uuid, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册VPay
     */
    public void registVPayWithToken(Context context, String phone, String token) {
        // Hands fixed identifiers, the user's phone and token, the registration id, the UAT flag,
        // the user agent and the app version to VpayBankManager. The registration id comes
        // straight from JPushInterface here, not from the cache. No try surrounds the call, so its
        // exceptions reach the caller.
        VpayBankManager.getInstance().registVPayWithToken(
                context,
                "KFC",
                "210020",
                "KFC_APP",
                phone,
                token,
                JPushInterface.getRegistrationID(context),
                ServiceConfig.isUAT,
                HomeManager.getInstance().getHttpUserAgent(context),
                "210010002",
                "KFC_BRAND",
                DeviceUtils.getVersionName(context));
    }

    // The older log-in and registration screens call the requests above in their first form: the
    // answer goes to a RequestListener, and the svc forms return the body on the caller's thread.

    public void smscode(Context context, String phone, String bid, Integer codeType, RequestListener listener) {
        // Each RequestListener overload converts the listener with toHttpRep and calls the
        // IHttpRep form with the same arguments; this one goes to the getServerAllUrl variant,
        // while smscodeRC goes to smscodeRCV2.
        smscode(context, phone, bid, codeType, toHttpRep(listener));
    }

    public void smscodeRC(Context context, String phone, String bid, Integer codeType, RequestListener listener) {
        smscodeRCV2(context, phone, bid, codeType, toHttpRep(listener));
    }

    public void user_token(Context context, String token, RequestListener listener) {
        user_token(context, token, toHttpRep(listener));
    }

    public void user_loginRC(Context context, String phone, String pwd, String smsCode, String bid, RequestListener listener) {
        user_loginRCV2(context, phone, pwd, smsCode, bid, toHttpRep(listener));
    }

    public void user_smsLoginRC(Context context, String phone, String captcha, RequestListener listener) {
        user_smsLoginRCV2(context, phone, captcha, toHttpRep(listener));
    }

    public void user_resetpwdRC(Context context, String phone, String captcha, String password, RequestListener listener) {
        user_resetpwdRCV2(context, phone, captcha, password, toHttpRep(listener));
    }

    public void user_registerRC(Context context, String phone, String captcha, String email, String NickName,
                                String gender, String bYear, String birthday, String password, String avatar,
                                String filesarr, String sns, String snsUID, String snsToken, RequestListener listener) {
        user_registerRCV2(context, phone, captcha, email, NickName, gender, bYear, birthday, password, avatar,
                filesarr, sns, snsUID, snsToken, toHttpRep(listener));
    }

    public String svcto_smscode(final Context context, final Map<String, String> jsonmap, final String phone,
                                final String bid, final Integer smscodetype) {
        // Blocking form: sends through svcto_smscodeV2 and returns the raw answer body, or null
        // after an error or 30 seconds without an answer; the calling thread waits the whole time.
        return waitForBody(new IHttpRequest() {
            public void send(IHttpRep iOKHttpRep) {
                svcto_smscodeV2(context, jsonmap, phone, bid, smscodetype, iOKHttpRep);
            }
        });
    }

    public String svcto_login(final Context context, final Map<String, String> jsonmap, final String phone,
                              final String password, final String captcha) {
        // Blocks like svcto_smscode; the returned body can be passed to getUserLoginJson as the
        // jsonstr argument.
        return waitForBody(new IHttpRequest() {
            public void send(IHttpRep iOKHttpRep) {
                svcto_loginV2(context, jsonmap, phone, password, captcha, iOKHttpRep);
            }
        });
    }

    public String svcto_user_smsLogin(final Context context, final Map<String, String> jsonmap, final String phone,
                                      final String captcha) {
        // Blocking SMS login; a null result means an error, a timeout, or an exception in the
        // builder, which then sent nothing.
        return waitForBody(new IHttpRequest() {
            public void send(IHttpRep iOKHttpRep) {
                svcto_user_smsLoginV2(context, jsonmap, phone, captcha, iOKHttpRep);
            }
        });
    }

    public String svcto_user_resetpwd(final Context context, final Map<String, String> jsonmap, final String phone,
                                      final String captcha, final String password) {
        // Blocking reset; its body fits getUserResetpwdJson.
        return waitForBody(new IHttpRequest() {
            public void send(IHttpRep iOKHttpRep) {
                svcto_user_resetpwdV2(context, jsonmap, phone, captcha, password, iOKHttpRep);
            }
        });
    }

    public String svcto_user_register(final Context context, final Map<String, String> jsonmap, final String phone,
                                      final String captcha, final String email, final String NickName,
                                      final String gender, final String bYear, final String birthday,
                                      final String password, final String avatar, final String filesarr,
                                      final String sns, final String snsUID, final String snsToken) {
        // Blocking registration; every argument is final because the anonymous IHttpRequest
        // captures them for the call made inside waitForBody.
        return waitForBody(new IHttpRequest() {
            public void send(IHttpRep iOKHttpRep) {
                svcto_user_registerV2(context, jsonmap, phone, captcha, email, NickName, gender, bYear, birthday,
                        password, avatar, filesarr, sns, snsUID, snsToken, iOKHttpRep);
            }
        });
    }

    /**
     * 校验手机号与短信验证码，成功时 data.result 是下一步（重置密码、注册）所用的凭证。
     */
    public void user_phone_verify(final Context context, String phone, String captcha, RequestListener listener) {
        // Checks a phone and SMS code with a POST to /user/phone/verify, sending nonces and the
        // device ids but no push id, tdid or headers. The answer goes to the listener through
        // toHttpRep, and getUserPhoneVerifyJson reads it.
        try {
            String urlMain = "/user/phone/verify";
            String url = AppProps.singleton().getServerWeiUrl() + urlMain;
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("smsCode", captcha);
            json.put("nonces", getNonces());
            json.put("deviceType", "android");
            json.put("deviceId", DeviceTools.getDeviceToken(context));

            JSONObject param = new JSONObject();
            param.put("httpParams", json);
            param.put("headersParams", new JSONObject());

            boolean isSSL = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam httpParam = new OkHttpDefaultParam(context, 3000, 3000, isSSL, HeadSignUtils.getSignPostMap(urlMain, json));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", param, httpParam, toHttpRep(listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {"0", data JSON} on success, {code, tip} on a server error, and {"100000", ""} for errPrase
     * 1 or unreadable JSON.
     */
    public String[] getUserPhoneVerifyJson(final Context context, String jsonstr, int errPrase) {
        if (errPrase == 1) {
            return new String[]{"100000", ""};
        }
        try {
            JSONObject json = new JSONObject(jsonstr);
            int ErrCode = json.getInt("errCode");
            if (ErrCode == 0) {
                return new String[]{"0", json.getJSONObject("data").toString()};
            }
            return new String[]{ErrCode + "", HomeManager.getInstance().getErrorTip(ErrCode, json)};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    /**
     * Gson parse of the verification payload; null when the string cannot be parsed.
     */
    public UserPhoneVerify getUserPhoneVerify(String jsonstr) {
        UserPhoneVerify userPhoneVerify = null;
        try {
            userPhoneVerify = new Gson().fromJson(jsonstr, UserPhoneVerify.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userPhoneVerify;
    }

    /**
     * All listener conversion goes through this one method, so the overloads above share the same
     * adapter.
     */
    private static IHttpRep toHttpRep(final RequestListener listener) {
        return RequestListener.toHttpRep(listener);
    }

    /**
     * Lets waitForBody start any of the svc builders without knowing which one; send gets the
     * callback that releases the wait.
     */
    private interface IHttpRequest {
        void send(IHttpRep iOKHttpRep);
    }

    /**
     * Sends the request and waits for its answer: the body, or null on an error or after 30 s.
     */
    private static String waitForBody(IHttpRequest request) {
        // A one-element array because the anonymous callback can only capture effectively final
        // locals; it writes the answer into slot 0.
        final String[] body = new String[1];
        // A count of one, so the first callback, success or error, releases the waiting thread.
        final CountDownLatch answered = new CountDownLatch(1);
        request.send(new IHttpRep() {
            @Override
            public void onComplete(String response) {
                // Stores the body before counting down, so the waiting thread reads it after await
                // returns.
                body[0] = response;
                answered.countDown();
            }

            @Override
            public void onError(String[] error) {
                // Error details are dropped; the caller sees null, just as it does after a
                // timeout.
                answered.countDown();
            }
        });
        try {
            // The boolean from await is not checked; after 30 seconds without a callback body[0]
            // is still null and that is returned. An interrupt restores the thread's interrupt
            // flag and returns whatever has arrived by then.
            answered.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return body[0];
    }

}
