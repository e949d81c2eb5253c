/*
 * Exposes payment actions to the Cordova web layer. execute matches the action name
 * case-insensitively, wraps the Cordova callback, and hands the call to one private handler per
 * action; each handler returns true so Cordova treats the action as handled. Wallet payments use
 * services fetched by string key from the BeldeRia service locator, and they answer later from
 * listener callbacks. The order-info path builds a quoted key=value string, signs it with Rsa and
 * appends the signature. An unmatched action, or an exception thrown during dispatch, falls
 * through to the base CordovaPlugin.execute.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.SocialJsonUtil;
import com.hp.belderia.domain.ClientResult;
import com.hp.belderia.service.IAlipayManager;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.bellelor.mos.atmobile.alipay.Rsa;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPlugin extends CordovaPlugin {

    public static final String ACTION_SECUREPAY = "securepay";
    public static final String ACTION_WXPAY = "wxpay";
    public static final String ACTION_ALIPAY = "alipay";
    public static final String ACTION_ALIPAYV2 = "alipayv2";
    public final static String KEY_FROM = "from";
    public final static String ACTION_PREPARE = "prepareinfo";
    public static final String ACTION_REQPAY = "reqpay";
    public String cb;
    private String methodPayApp = null;
    /**
     * Set from the optional "from" field by pay. A request that omits the field leaves the value
     * from an earlier call on this plugin instance in place.
     */
    private int from;
    public static final int FROM_OUT_PACK = 1;
    public static final int FROM_OUT_TACK = 2;

    public static final String Mobile_sp = "com.alipay.android.app.IAlixPay";
    public static final String AlipayGphone = "com.eg.android.AlipayGphone.IAlixPay";
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try {
            // Runs before any matching, so it sees every action, matched or not, under the
            // "yum.pay" tag.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "yum.pay");
            // The handlers take this wrapper type. The raw callbackContext is still what gets
            // passed to super for unmatched actions.
            com.pelverix.cordova.CallbackContext cb = new com.pelverix.cordova.CallbackContext(callbackContext);
            LogUtils.i("applog", "------web_url," + SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity()));
            // equalsIgnoreCase means "SecurePay" or "SECUREPAY" also match.
            if (ACTION_SECUREPAY.equalsIgnoreCase(action)) {
                return checkSecurePay(args, cb);
            } else if (ACTION_PREPARE.equalsIgnoreCase(action)) {
                return prepareOrderInfo(args, cb);
            } else if (ACTION_REQPAY.equalsIgnoreCase(action)) {
                return pay(args, cb);
            } else if (ACTION_ALIPAY.equalsIgnoreCase(action)) {
                return alipay(args, cb);
            } else if (ACTION_WXPAY.equalsIgnoreCase(action)) {
                return wxpay(args, cb);
            }
        } catch (Exception e) {
            // An exception from a handler is only printed here. Control then falls to
            // super.execute, which returns false for an action the base class does not know.
            e.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }

    private boolean pay(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            JSONObject jo = args.getJSONObject(0);
            if (jo.has(KEY_FROM)) {
                // getInt accepts a number or a numeric string, so "2" gives 2. A non-numeric value
                // throws JSONException and takes the error branch below.
                from = jo.getInt(KEY_FROM);
            }
            // The value is discarded. The call only checks that "info" is present, because
            // getString throws JSONException when it is absent.
            jo.getString("info");
        } catch (JSONException e) {
            // ClientResult packs code -1 and the exception text into the payload of the ERROR
            // result.
            ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), -1, e.toString());
            PluginResult pr = new PluginResult(PluginResult.Status.ERROR, result.toJSONObject());

            callbackContext.sendPluginResult(pr);
        }
        return true;
    }

    /**
     * Passes the whole first argument object, as JSON text, to the service registered under
     * TENCENT_WEIXIN_SERVICE. The method returns before the payment finishes, and the listener
     * sends the result.
     */
    private boolean wxpay(JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            LogUtils.i("applog", "------wxpay," + args.toString());
            JSONObject jo = args.getJSONObject(0);
            // The lookup result is cast. A service of another type throws ClassCastException,
            // which lands in the catch below and is reported with code -1.
            TencentWeiXinService mService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
            // If the lookup returns null, the method returns true without sending a result.
            if (mService != null) {
                mService.pay(jo.toString(), new IPayService.CallbackListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // Success reports code 0 and "success" with no data, whatever o holds.
                        PluginResult r = new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),
                                0, "success", null));
                        callbackContext.sendPluginResult(r);
                        LogUtils.i("applog", "------支付成功," + o);
                    }

                    @Override
                    public void onFail(Object o) {
                        try {
                            // The failure object is turned into an integer code through its string
                            // form, so an o of -2 gives code -2. A non-numeric or null o throws
                            // inside this try and is only printed.
                            PluginResult r = new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),
                                    Integer.valueOf(o.toString()), "error", null));
                            callbackContext.sendPluginResult(r);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers a missing first argument and a failed lookup or cast. Each is reported as
            // ERROR with code -1.
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),
                    -1, "error", null));
            callbackContext.sendPluginResult(result);
        }
        return true;
    }

    /**
     * Sends the "payData" string, together with the current activity, to the payv2 method of the
     * SMARTMOBILEALIPAY_MANAGER service. Success is reported from the listener.
     */
    private boolean alipay(JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            LogUtils.i("applog", "------alipay," + args.toString());
            JSONObject jo = args.getJSONObject(0);
            // isNull is true both for a missing key and for JSON null. Either way the method
            // returns true without sending a result.
            if (jo.isNull("payData") || jo.get("payData") == null || jo.get("payData") == JSONObject.NULL) {
                return true;
            }
            String payData = jo.getString("payData");
            IAlipayManager mService = (IAlipayManager) BeldeRia.singleton().getServiceLocator().lookupService
                    ("SMARTMOBILEALIPAY_MANAGER");
            // If the lookup returned null, this call throws NullPointerException, which the outer
            // catch only prints.
            mService.payv2(cordova.getActivity(), payData, new IAlipayManager.CallbackListener() {
                @Override
                public void onSuccess(String o) {
                    JSONObject resultJson = new JSONObject();
                    try {
                        // If o is not JSON object text, parsing fails. The empty object created
                        // above is then sent, so success is still reported.
                        resultJson = new JSONObject(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PluginResult r = new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),
                            0, "success", resultJson));
                    callbackContext.sendPluginResult(r);
                    LogUtils.i("applog", "------支付成功," + o);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Always reports isInstalled as true with code 0, and records AlipayGphone in methodPayApp.
     */
    private boolean checkSecurePay(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            methodPayApp = AlipayGphone;
            map.put("isInstalled", true);
            ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), 0, map);
            PluginResult pr = new PluginResult(PluginResult.Status.OK, result.toJSONObject());
            callbackContext.sendPluginResult(pr);
        } catch (Exception e) {
            ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), -1, e.toString());
            PluginResult pr = new PluginResult(PluginResult.Status.ERROR, result.toJSONObject());
            callbackContext.sendPluginResult(pr);
        }
        return true;
    }

    /**
     * create the order info. 创建订单信息
     */
    String getOrderInfo(JSONObject payData) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + "" + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller=" + "\"" + "" + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + "    ####  商品名称    ####    " + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + "    ####  商品描述   ####    " + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + "    ####  交易金额   ####    " + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://notify.example/index.jsp" + "\"";

        // Each value sits in double quotes and pairs are joined by '&', e.g.
        // partner=""&seller=""&out_trade_no="...".
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 获取外部订单号
     */
    String getOutTradeNo() {
        // This pattern yields exactly 10 digits in the device's local time zone.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        // nextInt can be negative, so the appended text may start with '-'.
        key = key + r.nextInt();
        // Keeps the 10 digits plus the first 5 characters of the random text, e.g. 0315142530
        // followed by -12345678 gives 0315142530-1234. The random text needs at least 5
        // characters, otherwise substring throws StringIndexOutOfBoundsException.
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    String sign(String type, String content) {
        // Only content is signed. prepareOrderInfo appends the sign_type pair after signing, so
        // that pair is not covered by the signature.
        return Rsa.sign(content, "");
    }

    String getSignType() {
        // 签名类型， 固定值
        return "sign_type=\"" + "RSA" + "\"";
    }

    /**
     * Builds the order string, signs it, URL-encodes the signature and returns the full string
     * under "orderInfo" with code 0.
     */
    private boolean prepareOrderInfo(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {

        Map<String, Object> map = new HashMap<String, Object>();

        try {
            JSONObject payinfo = args.getJSONObject(0);
            String orderInfo = getOrderInfo(payinfo);

            String sign = sign(getSignType(), orderInfo);
            Log.v("sign:", sign);
            // The one-argument encode uses the platform default charset.
            sign = URLEncoder.encode(sign);
            // Result shape: ...&notify_url="..."&sign="<encoded>"&sign_type="RSA".
            orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + getSignType();

            Log.v("orderInfo:", orderInfo);
            map.put("orderInfo", orderInfo);
            ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), 0, map);
            PluginResult pr = new PluginResult(PluginResult.Status.OK, result.toJSONObject());
            callbackContext.sendPluginResult(pr);
        } catch (JSONException e) {
            ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), -1, e.toString());
            PluginResult pr = new PluginResult(PluginResult.Status.ERROR, result.toJSONObject());

            callbackContext.sendPluginResult(pr);
        }
        return true;
    }

    /**
     * Holds the three values getPayResult extracts. Any value that is not found stays null.
     */
    private class PayResult {
        public String result;
        public String statusCode;
        public String memo;
    }

    /**
     * 解析支付宝回调结果
     */
    private PayResult getPayResult(String resultString) {
        // Null or empty input returns null rather than an empty PayResult.
        if (TextUtils.isEmpty(resultString))
            return null;
        // Input is read as ';'-separated key={value} items, e.g.
        // resultStatus={123};result={};memo={}.
        String[] resultArray = resultString.split(";");
        PayResult result = new PayResult();
        for (String item : resultArray) {
            // A resultStatus item also passes the startsWith("result") test below. For
            // resultStatus={123};result={}, both statusCode and result become "123", because the
            // empty result value is skipped.
            if (item.startsWith("resultStatus")) {
                // split cuts at every '='. For memo={a=b}, index 1 is "{a", which fails the
                // closing-brace check, so the field stays unset.
                String[] statusCodeItem = item.split("=");
                if (statusCodeItem != null && statusCodeItem.length > 1 && statusCodeItem[1].startsWith("{")) {
                    String code = statusCodeItem[1].substring(1);
                    // The value must be enclosed in braces. "{abc" sets nothing, and "{}" yields
                    // an empty code, which is also skipped.
                    if (statusCodeItem[1].endsWith("}")) {
                        code = code.substring(0, code.length() - 1);
                        if (!TextUtils.isEmpty(code)) {
                            result.statusCode = code;
                        }
                    }
                }
            }

            if (item.startsWith("result")) {
                String[] reportResultItem = item.split("=");
                if (reportResultItem != null && reportResultItem.length > 1 && !TextUtils.isEmpty(reportResultItem[1])
                        && reportResultItem[1].startsWith("{")) {
                    String code = reportResultItem[1].substring(1);
                    if (reportResultItem[1].endsWith("}")) {
                        code = code.substring(0, code.length() - 1);
                        if (!TextUtils.isEmpty(code)) {
                            result.result = code;
                        }
                    }
                }
            }

            if (item.startsWith("memo")) {
                String[] memoItem = item.split("=");
                if (memoItem != null && memoItem.length > 1 && !TextUtils.isEmpty(memoItem[1]) && memoItem[1].startsWith("{")) {
                    String code = memoItem[1].substring(1);
                    if (memoItem[1].endsWith("}")) {
                        code = code.substring(0, code.length() - 1);
                        if (!TextUtils.isEmpty(code)) {
                            result.memo = code;
                        }
                    }
                }
            }
        }
        // Returned even when no item matched, with every field null.
        return result;
    }

}
