package com.bellelor.giftcard.service;

import android.content.Context;

import com.bellelor.brandkfc.AppProps;
import com.bellelor.giftcard.vo.GiftCard;
import com.bellelor.giftcard.vo.PayType;
import com.bellelor.vpay.service.VpayBankManager;
import com.google.gson.Gson;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The gift-card (e-gift card, "神钱包") requests of the recharge dialog: log-in, tip text, default
 * pay type, cards for an amount, order, pay link. Requests go to the cashier server with the
 * session cookies kept per phone number; answers are {"errCode":0,"data":...}. The parse methods
 * named get_* return {status, payload} pairs where "0" is success.
 */
public class CardManager {
    private static final String KEY_COOKIES = "KEY_CardHTTP_COOKIES";
    private static final String KEY_RULE_VALUE = "KEY_GIFTCARD_RULE_VALUE";
    private static final String KEY_DEFAULT_PAYTYPE = "KEY_GIFTCARD_DEFAULT_PAYTYPE";
    private static CardManager instance;

    public static synchronized CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    /** Logs the VPay user in to the gift-card system; the session comes back as cookies. */
    public void initLogin(final Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", VpayBankManager.getInstance().getMobile());
            params.put("brand", VpayBankManager.getInstance().getBrandId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(context, "POST", "/egc/user/login", params, new IHttpRep() {
            @Override
            public void onComplete(String response) {
                appendCookies(response, cookieKey(), context);
            }

            @Override
            public void onError(String[] error) {
                LogUtils.i("applog", "------initLogin,onError," + error[0]);
            }
        });
    }

    /** Asks which version of the tip text is current. */
    public void giftCard_rule_index(Context context, IHttpRep iHttpRep) {
        request(context, "GET", "/egc/rule/index", new JSONObject(), iHttpRep);
    }

    /** The version of the tip text in an index answer; null when there is none. */
    public String get_giftCard_rule(String body) {
        JSONObject data = data(body);
        return data == null ? null : data.optString("version", null);
    }

    /** Fetches the tip text of a version. */
    public void giftCard_rule_json(Context context, String version, IHttpRep iHttpRep) {
        JSONObject params = new JSONObject();
        try {
            params.put("version", version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(context, "GET", "/egc/rule/json", params, iHttpRep);
    }

    /** The tip text of a rule answer, kept for the next time; null when there is none. */
    public String get_giftCard_rule_value(Context context, String body) {
        JSONObject data = data(body);
        String value = data == null ? null : data.optString("value", null);
        if (value != null) {
            SmartStorageManager.setProperty(KEY_RULE_VALUE, value, context);
        }
        return value;
    }

    /** The tip text kept from the last rule answer. */
    public String get_giftCard_rule_value(Context context) {
        return SmartStorageManager.getProperty(KEY_RULE_VALUE, context);
    }

    /** Asks for the default pay settings of the channels. */
    public void default_paytype(Context context, IHttpRep iHttpRep) {
        request(context, "GET", "/egc/payType/default", new JSONObject(), iHttpRep);
    }

    /**
     * Mode 1: the pay settings kept from the last answer. Mode 2: the settings of the answer body,
     * which are kept. Either way {"0", settings as JSON text}; {"100000", ""} when there are none.
     */
    public String[] get_default_paytype(Context context, String body, int mode) {
        String settings;
        if (mode == 1) {
            settings = SmartStorageManager.getProperty(KEY_DEFAULT_PAYTYPE, context);
        } else {
            JSONObject data = data(body);
            settings = data == null ? null : data.toString();
            if (settings != null) {
                SmartStorageManager.setProperty(KEY_DEFAULT_PAYTYPE, settings, context);
            }
        }
        if (settings == null || settings.length() == 0) {
            return new String[]{"100000", ""};
        }
        return new String[]{"0", settings};
    }

    /** The pay setting of a channel from the settings text; the settings themselves when they name no channels. */
    public PayType getPayType(Context context, String payType, String channel) {
        try {
            JSONObject settings = new JSONObject(payType);
            JSONObject ofChannel = channel == null ? null : settings.optJSONObject(channel);
            return new Gson().fromJson((ofChannel != null ? ofChannel : settings).toString(), PayType.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Asks which gift cards can be bought for the amounts (comma separated). */
    public void egc_queryCardByAmount(Context context, String amount, IHttpRep iHttpRep) {
        JSONObject params = new JSONObject();
        try {
            params.put("amounts", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(context, "POST", "/egc/card/queryByAmount", params, iHttpRep);
    }

    /** {"0", data} of a card answer, else {errCode, message}; mode 2 reads the body. */
    public String[] get_egc_queryCardByAmount(Context context, String body, int mode) {
        return result(body);
    }

    /** The gift cards of a card answer's data: an array, or an object with "cardList". */
    public List<GiftCard> getGiftCardList(Context context, String data) {
        List<GiftCard> cards = new ArrayList<GiftCard>();
        try {
            JSONArray array = data.trim().startsWith("[") ? new JSONArray(data)
                    : new JSONObject(data).optJSONArray("cardList");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                GiftCard card = new Gson().fromJson(json.toString(), GiftCard.class);
                card.setjSONObject(json);
                cards.add(card);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cards;
    }

    /** Creates the recharge order for a gift card type. */
    public void generateOrder(Context context, String cardTypeId, String touchPage, IHttpRep iHttpRep) {
        JSONObject params = new JSONObject();
        try {
            params.put("cardTypeId", cardTypeId);
            params.put("touchPage", touchPage);
            params.put("mobile", VpayBankManager.getInstance().getMobile());
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(context, "POST", "/egc/order/generate", params, iHttpRep);
    }

    /** The order number of an order answer; null when the order was not made. */
    public String get_generateOrder(Context context, String body) {
        JSONObject data = data(body);
        return data == null ? null : data.optString("orderNo", null);
    }

    /** The order of an order answer, as sent back to the page that asked for the recharge. */
    public JSONObject get_generateOrder(String body) {
        return data(body);
    }

    /** Asks for the pay data of an order: pay way and, for bank cards, the card hash. */
    public void getPayUrl(Context context, String orderNum, String payWay, String cardNoHash, IHttpRep iHttpRep) {
        JSONObject params = new JSONObject();
        try {
            params.put("orderNo", orderNum);
            params.put("payWay", payWay);
            if (cardNoHash != null) {
                params.put("cardNoHash", cardNoHash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(context, "POST", "/egc/order/payUrl", params, iHttpRep);
    }

    /**
     * The pay data of a pay answer: for WeChat and bank cards a JSON object as text, for Alipay
     * the order string. Null when there is none.
     */
    public String getReturnUrl(Context context, String body) {
        JSONObject data = data(body);
        Object returnUrl = data == null ? null : data.opt("returnUrl");
        return returnUrl == null ? null : returnUrl.toString();
    }

    /** The pay way code of a pay type: "wxpay" WXPAY, "alipay" ALIPAY, "vpay" VPAY. */
    public String getPayWay(String payType) {
        return payType == null ? null : payType.toUpperCase();
    }

    /**
     * Keeps the session cookies an answer hands out ("cookies": "name=value; name2=value2") under
     * key, merged with those kept before; later requests send them back.
     */
    public void appendCookies(String source, String key, Context context) {
        try {
            String cookies = new JSONObject(source).optString("cookies");
            if (cookies.length() == 0) {
                return;
            }
            Map<String, String> merged = parseCookies(SmartStorageManager.getProperty(key, context));
            merged.putAll(parseCookies(cookies));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : merged.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            SmartStorageManager.setProperty(key, sb.toString(), context);
        } catch (Exception e) {
            LogUtils.i("applog", "------appendCookies, no cookies in " + source);
        }
    }

    private static Map<String, String> parseCookies(String cookies) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (cookies == null) {
            return map;
        }
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return map;
    }

    private static String cookieKey() {
        return KEY_COOKIES + VpayBankManager.getInstance().getMobile();
    }

    private static JSONObject data(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("errCode", -1) == 0) {
                return json.optJSONObject("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String[] result(String body) {
        try {
            JSONObject json = new JSONObject(body);
            int errCode = json.getInt("errCode");
            if (errCode == 0) {
                Object data = json.opt("data");
                return new String[]{"0", data == null ? "" : data.toString()};
            }
            return new String[]{"" + errCode, json.optString("errMsg")};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", body};
    }

    private void request(Context context, String method, String path, JSONObject params, IHttpRep iHttpRep) {
        try {
            JSONObject headers = new JSONObject();
            String cookies = SmartStorageManager.getProperty(cookieKey(), context);
            if (cookies != null && cookies.length() > 0) {
                headers.put("Cookie", cookies);
            }
            JSONObject request = new JSONObject();
            request.put("httpParams", params);
            request.put("headersParams", headers);
            HttpApi.httpRequest(HttpApi.generateRequestId(), AppProps.singleton().getCashierUrl() + path, method,
                    request, new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, false, null), iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
            iHttpRep.onError(new String[]{"-1", String.valueOf(e.getMessage())});
        }
    }
}
