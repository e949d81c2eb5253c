package com.bellelor.vpay.service;

import android.content.Context;

import com.bellelor.brandkfc.AppProps;
import com.bellelor.giftcard.ui.CardPayMainDialog;
import com.bellelor.giftcard.ui.CardPayTypeDialog;
import com.bellelor.vpay.vo.BankCard;
import com.google.gson.Gson;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.smartmobilevpay.android.http.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bank-card pay service (VPay): the user it was registered for, the bridge into the app, and
 * the requests of the bank-card screens and the RN module. Every request goes to the cashier
 * server as POST with the VPay user in its headers; answers are {"errCode":0,"data":...}.
 */
public class VpayBankManager {
    private static VpayBankManager instance;

    private VpayBridgeService vpayBridgeService;
    private CardPayTypeDialog.ICardVpayBind iCardVpayBind;
    private CardPayMainDialog.ICardVpayConsume iCardVpayConsume;

    private String brandId = "";
    private String channelId = "";
    private String source = "";
    private String mobile = "";
    private String token = "";
    private String userAgent = "";
    private String storeChannel = "";
    private String brandCode = "";

    public static synchronized VpayBankManager getInstance() {
        if (instance == null) {
            instance = new VpayBankManager();
        }
        return instance;
    }

    public VpayBridgeService getVpayBridgeService() {
        return vpayBridgeService;
    }

    public void setVpayBridgeService(VpayBridgeService vpayBridgeService) {
        this.vpayBridgeService = vpayBridgeService;
    }

    public CardPayTypeDialog.ICardVpayBind getICardVpayBind() {
        return iCardVpayBind;
    }

    /** The bind screen reports its result here (code "200", "-102" when the user gave up). */
    public void setICardVpayBind(CardPayTypeDialog.ICardVpayBind iCardVpayBind) {
        this.iCardVpayBind = iCardVpayBind;
    }

    public CardPayMainDialog.ICardVpayConsume getICardVpayConsume() {
        return iCardVpayConsume;
    }

    /** The pay screens report their result here (code "200" when paid). */
    public void setICardVpayConsume(CardPayMainDialog.ICardVpayConsume iCardVpayConsume) {
        this.iCardVpayConsume = iCardVpayConsume;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getMobile() {
        return mobile;
    }

    public void printLog(Context context, String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    /**
     * Registers the logged-in user for VPay: the brand, channel and app it pays for, the user's
     * phone and log-in token, and the device. Later requests carry them.
     */
    public void registVPayWithToken(Context context, String brandId, String channelId, String source,
                                    String mobile, String token, String pushId, boolean isUAT,
                                    String userAgent, String storeChannel, String brandCode,
                                    String versionName) {
        this.brandId = brandId;
        this.channelId = channelId;
        this.source = source;
        this.mobile = mobile;
        this.token = token;
        this.userAgent = userAgent;
        this.storeChannel = storeChannel;
        this.brandCode = brandCode;
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            params.put("pushId", pushId);
            params.put("versionName", versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, "/vpay/user/regist", params, new IHttpRep() {
            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "------registVPayWithToken," + response);
            }

            @Override
            public void onError(String[] error) {
                LogUtils.i("applog", "------registVPayWithToken,onError," + error[0]);
            }
        });
    }

    /** The bound cards of the user; pageNum and pageSize may be null for all of them. */
    public void queryUserCard(Context context, String pageNum, String pageSize, IHttpRep iHttpRep) {
        post(context, "/vpay/card/list", page(pageNum, pageSize), iHttpRep);
    }

    /** The user's VPay orders, one page at a time. */
    public void queryUserOrders(Context context, String pageNum, String pageSize, IHttpRep iHttpRep) {
        post(context, "/vpay/order/list", page(pageNum, pageSize), iHttpRep);
    }

    /** The pay code (QR code) of a card. */
    public void requestForQrCode(Context context, String cardNoHash, IHttpRep iHttpRep) {
        post(context, "/vpay/qrcode/get", card(cardNoHash), iHttpRep);
    }

    /** Whether paying with the card's code needs a face check first. */
    public void needPopValidateFace(Context context, String cardNoHash, IHttpRep iHttpRep) {
        post(context, "/vpay/qrcode/status", card(cardNoHash), iHttpRep);
    }

    /** The white list of the city: where VPay may be offered. */
    public void appw(Context context, String cityId, IHttpRep iHttpRep) {
        JSONObject params = new JSONObject();
        try {
            params.put("cityId", cityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, "/vpay/appw", params, iHttpRep);
    }

    /** The same requests for callers that listen with the VPay SDK's RequestListener. */
    public void queryUserCard(Context context, String pageNum, String pageSize, RequestListener listener) {
        queryUserCard(context, pageNum, pageSize, rep(listener));
    }

    public void queryUserOrders(Context context, String pageNum, String pageSize, RequestListener listener) {
        queryUserOrders(context, pageNum, pageSize, rep(listener));
    }

    public void requestForQrCode(Context context, String cardNoHash, RequestListener listener) {
        requestForQrCode(context, cardNoHash, rep(listener));
    }

    public void needPopValidateFace(Context context, String cardNoHash, RequestListener listener) {
        needPopValidateFace(context, cardNoHash, rep(listener));
    }

    public void appw(Context context, String cityId, RequestListener listener) {
        appw(context, cityId, rep(listener));
    }

    private static IHttpRep rep(final RequestListener listener) {
        return new IHttpRep() {
            @Override
            public void onComplete(String response) {
                listener.onComplete(response);
            }

            @Override
            public void onError(String[] error) {
                listener.onError(error);
            }
        };
    }

    /** Binds a bank card by its number and the phone number the bank has for it. */
    public void bindCard(Context context, String cardNo, String cardMobile, String bindChannel, IHttpRep iHttpRep) {
        JSONObject params = new JSONObject();
        try {
            params.put("cardNo", cardNo);
            params.put("cardMobile", cardMobile);
            params.put("bindChannel", bindChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, "/vpay/card/bind", params, iHttpRep);
    }

    /**
     * Pays an order with a bound card. payInfo holds txnAmt, orderId and tn; smsCode is needed for
     * a large payment only (else null).
     */
    public void consume(Context context, JSONObject cardInfo, JSONObject payInfo, String smsCode, IHttpRep iHttpRep) {
        JSONObject params = payParams(cardInfo, payInfo);
        try {
            if (smsCode != null) {
                params.put("smsCode", smsCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, smsCode == null ? "/vpay/pay/consume" : "/vpay/pay/large", params, iHttpRep);
    }

    /** Sends the SMS code that confirms a large payment to the card's phone. */
    public void sendLargePaySms(Context context, JSONObject cardInfo, JSONObject payInfo, IHttpRep iHttpRep) {
        post(context, "/vpay/pay/largeSms", payParams(cardInfo, payInfo), iHttpRep);
    }

    /**
     * Reads a VPay answer: {"0", data as text} when errCode is 0, else {errCode, the error tip};
     * {"100000", body} when the body is not such an answer.
     */
    public String[] getResult(String body) {
        try {
            JSONObject json = new JSONObject(body);
            int errCode = json.getInt("errCode");
            if (errCode == 0) {
                Object data = json.opt("data");
                return new String[]{"0", data == null ? "" : data.toString()};
            }
            return new String[]{"" + errCode, getErrorTip(errCode, json.optString("errMsg"))};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", body};
    }

    /**
     * The cards of a card list answer's data: a JSON array, or an object holding one under
     * "cardList". Each card keeps its own JSON text.
     */
    public List<BankCard> getBankCardList(String data) {
        List<BankCard> cards = new ArrayList<BankCard>();
        try {
            JSONArray array = data.trim().startsWith("[") ? new JSONArray(data)
                    : new JSONObject(data).optJSONArray("cardList");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                BankCard card = new Gson().fromJson(json.toString(), BankCard.class);
                card.setJsonStr(json.toString());
                cards.add(card);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cards;
    }

    /** The text shown for a failed request: the server's message, or a general one. */
    public String getErrorTip(String errorMessage) {
        if (errorMessage == null || errorMessage.length() == 0) {
            return "网络请求出错，请重试！";
        }
        return errorMessage;
    }

    /** The text shown for an error code: the message with the code, e.g. "卡号有误(2001)". */
    public String getErrorTip(int errCode, String errorMessage) {
        if (errorMessage == null || errorMessage.length() == 0) {
            return "网络请求出错(" + errCode + ")";
        }
        return errorMessage + "(" + errCode + ")";
    }

    private static JSONObject page(String pageNum, String pageSize) {
        JSONObject params = new JSONObject();
        try {
            if (pageNum != null) {
                params.put("pageNum", pageNum);
            }
            if (pageSize != null) {
                params.put("pageSize", pageSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private static JSONObject card(String cardNoHash) {
        JSONObject params = new JSONObject();
        try {
            params.put("cardNoHash", cardNoHash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private static JSONObject payParams(JSONObject cardInfo, JSONObject payInfo) {
        JSONObject params = new JSONObject();
        try {
            params.put("cardNoHash", cardInfo.optString("cardNoHash"));
            params.put("txnAmt", payInfo.optString("txnAmt"));
            params.put("orderId", payInfo.optString("orderId"));
            params.put("tn", payInfo.optString("tn"));
            params.put("from", payInfo.optString("from"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private void post(Context context, String path, JSONObject params, IHttpRep iHttpRep) {
        try {
            JSONObject headers = new JSONObject();
            headers.put("token", token);
            headers.put("brand", brandId);
            headers.put("channelId", channelId);
            headers.put("source", source);
            headers.put("storeChannel", storeChannel);
            headers.put("brandCode", brandCode);
            if (userAgent != null && userAgent.length() > 0) {
                headers.put("User-Agent", userAgent);
            }
            if (vpayBridgeService != null) {
                headers.put("fingerprint", vpayBridgeService.getFingerprint(context));
            }
            JSONObject request = new JSONObject();
            request.put("httpParams", params);
            request.put("headersParams", headers);
            OkHttpDefaultParam param = new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, false, null);
            HttpApi.httpRequest(HttpApi.generateRequestId(), AppProps.singleton().getCashierUrl() + path,
                    "POST", request, param, iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
            iHttpRep.onError(new String[]{"-1", String.valueOf(e.getMessage())});
        }
    }
}
