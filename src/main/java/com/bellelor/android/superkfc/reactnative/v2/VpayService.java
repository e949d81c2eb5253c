/*
 * Bridges React Native calls to native bank-card screens, the UnionPay payment SDK and several
 * HTTP queries, turning each outcome into a settled Promise. Screen-based calls (card list, bind
 * card, pay, large pay, SDK pay) store their Promise in the shared field mpromise and start an
 * activity for a result. The listener registered in the constructor then settles and clears that
 * field, choosing a branch by request code. Network calls instead capture their own Promise inside
 * an IHttpRep callback and never touch mpromise. Every entry point first reports its name and
 * arguments to LoganManager keyed by promise.toString(), and outcomes are reported again under
 * that same key. Only one screen-based call is tracked at a time, because starting another
 * overwrites mpromise.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.unionpay.UPPayAssistEx;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.bellelor.giftcard.ui.CardPayTypeDialog;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.ui.VpayBankCardBindInputAccNo;
import com.bellelor.vpay.ui.VpayBankCardConsume;
import com.bellelor.vpay.ui.VpayBankCardList;
import com.bellelor.vpay.ui.VpayBankLargePay;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 端内调端内原生
 * 1.listCards => listCardsWithOptions => listCardsData
 * 2.bindCard => bindCardWithOptions
 * 3.pay(card list, pay) => payLargeAmount(card list, pay)
 * 4.queryUserOrders
 * 5.requestForQrCode
 * 6.needPopValidateFace
 * 7.appw
 */
public class VpayService extends ReactContextBaseJavaModule {

    /**
     * Holds the React application context given to the constructor.
     */
    public Context mcontext;
    /**
     * Promise of the screen-based call now waiting for an activity result. It is set just before
     * an activity is started, and each handled request code resets it to null so that Promise is
     * settled at most once.
     */
    Promise mpromise;

    /**
     * Receives activity results for the whole React context, so it must ignore request codes it
     * does not own. Only 3002, 3003, 3004 and 10 are handled, and any other code leaves mpromise
     * untouched.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // This outer catch stops an unexpected exception from escaping into the React activity
            // callback; it only prints the stack trace.
            try {
                // 3002 is the request code showCardList uses to start the card list screen.
                if (requestCode == 3002) {
                    if (mpromise != null) {
                        // On an OK result, the screen's reply is read from the code and msg string
                        // extras. Code "200" means success, and msg is then expected to hold a
                        // JSON object.
                        if (resultCode == Activity.RESULT_OK) {
                            try {
                                // If data is null this call throws, and the catch further down
                                // rejects with -1 and the fixed parse-error message.
                                String code = data.getStringExtra("code");
                                String msg = data.getStringExtra("msg");
                                // Checking code != null first sends a missing code extra to the
                                // reject branch with a null code instead of throwing.
                                if (code != null && code.equals("200")) {
                                    try {
                                        // The JSON is converted to a WritableMap so JavaScript
                                        // receives an object. If msg is not valid JSON, e.g. "ok",
                                        // the JSONObject constructor throws and the catch below
                                        // rejects with code "200" and the raw msg.
                                        mpromise.resolve(JSONTools.getWritableMap(new JSONObject(msg)));
                                        try {
                                            // The report has its own try/catch so a logging
                                            // failure does not reach the catch below, which would
                                            // call reject on a Promise already resolved.
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), new JSONObject(msg));
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mpromise.reject("200", msg);
                                        try {
                                            // Failures are reported as a two-element array of code
                                            // and message, mirroring the arguments given to
                                            // reject.
                                            JSONArray ja = new JSONArray();
                                            ja.put("200");
                                            ja.put(msg);
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                        } catch (Throwable e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Any code other than "200", including null, is passed through
                                    // unchanged as the rejection code, with msg as the message.
                                    mpromise.reject(code, msg);
                                    try {
                                        JSONArray ja = new JSONArray();
                                        ja.put(code);
                                        ja.put(msg);
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Reached when reading the extras throws, for example when data is
                                // null. It uses the same -1 code as a non-OK return.
                                mpromise.reject("-1", "数据解析错误");
                                try {
                                    JSONArray ja = new JSONArray();
                                    ja.put("-1");
                                    ja.put("数据解析错误");
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                } catch (Throwable e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } else {
                            // Unlike the 3003 and 3004 branches, a non-OK return from the card
                            // list rejects with -1 instead of resolving null.
                            mpromise.reject("-1", "数据解析错误");
                            try {
                                JSONArray ja = new JSONArray();
                                ja.put("-1");
                                ja.put("数据解析错误");
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Cleared whether or not a Promise was pending, so a second result with the
                    // same code finds nothing to settle.
                    mpromise = null;
                } else if (requestCode == 3003) {
                    if (mpromise != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            try {
                                String code = data.getStringExtra("code");
                                String msg = data.getStringExtra("msg");
                                if (code != null && code.equals("200")) {
                                    try {
                                        mpromise.resolve(JSONTools.getWritableMap(new JSONObject(msg)));
                                        try {
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), new JSONObject(msg));
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mpromise.reject("200", msg);
                                        try {
                                            JSONArray ja = new JSONArray();
                                            ja.put("200");
                                            ja.put(msg);
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                        } catch (Throwable e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                } else {
                                    mpromise.reject(code, msg);
                                    try {
                                        JSONArray ja = new JSONArray();
                                        ja.put(code);
                                        ja.put(msg);
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mpromise.reject("-1", "数据解析错误");
                                try {
                                    JSONArray ja = new JSONArray();
                                    ja.put("-1");
                                    ja.put("数据解析错误");
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                } catch (Throwable e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } else {
                            // A non-OK return, such as RESULT_CANCELED, resolves with null rather
                            // than rejecting and is reported as an empty string.
                            mpromise.resolve(null);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // gotoBindCard's ICardVpayBind callback can also settle and clear mpromise.
                    // Whichever of the two runs first settles the Promise, and the other finds
                    // null and only clears the field again.
                    mpromise = null;
                } else if (requestCode == 3004) {
                    if (mpromise != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            try {
                                String code = data.getStringExtra("code");
                                String msg = data.getStringExtra("msg");
                                if (code != null && code.equals("200")) {
                                    try {
                                        mpromise.resolve(JSONTools.getWritableMap(new JSONObject(msg)));
                                        try {
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), new JSONObject(msg));
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mpromise.reject("200", msg);
                                        try {
                                            JSONArray ja = new JSONArray();
                                            ja.put("200");
                                            ja.put(msg);
                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                        } catch (Throwable e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                } else {
                                    mpromise.reject(code, msg);
                                    try {
                                        JSONArray ja = new JSONArray();
                                        ja.put(code);
                                        ja.put(msg);
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mpromise.reject("-1", "数据解析错误");
                                try {
                                    JSONArray ja = new JSONArray();
                                    ja.put("-1");
                                    ja.put("数据解析错误");
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                } catch (Throwable e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } else {
                            mpromise.resolve(null);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mpromise = null;
                } else if (requestCode == 10) {
                    if (mpromise != null) {
                        try {
                            // If data or its extras are null this line throws, and the catch
                            // resolves with "fail". A missing pay_result key gives null rather
                            // than an exception.
                            String result = data.getExtras().getString("pay_result");
                            LogUtils.i("applog", "------pay_result," + result);
                            // Resolves with the plain string instead of a map, so JavaScript
                            // receives the raw SDK result text.
                            mpromise.resolve(result);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), result);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // This path never rejects; failures to read the result become the
                            // string "fail", the same value payBySDK uses when the launch itself
                            // fails.
                            e.printStackTrace();
                            mpromise.resolve("fail");
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "fail");
                            } catch (Throwable e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    mpromise = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Without this registration, results for request codes 3002, 3003, 3004 and 10 would never
     * reach mActivityEventListener.
     */
    public VpayService(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        mcontext = reactContext;
        //添加回调处理类
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    /**
     * The returned string is the module name JavaScript uses to reach these methods. Changing it
     * disconnects every JavaScript caller, and each call also writes a log line.
     */
    @Override
    public String getName() {
        LogUtils.i("applog", "------VpayService,");
        return "VPayService";
    }

    /**
     * 银行卡列表
     */
    @ReactMethod
    public void listCards(Promise promise) {
        // Reporting is wrapped so a LoganManager failure never stops the screen from opening; all
        // entry points below use this same pattern.
        try {
            LogUtils.i("applog", "------listCards,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "listCards", new Object[]{}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Concatenation gives exactly the JSON text {"touchPage":"KFC_VPAY-BANKCARD"}, the same
        // shape of string listCardsWithOptions builds from a map.
        String touchPage = "KFC_VPAY-BANKCARD";
        showCardList(promise, "{\"touchPage\":\"" + touchPage + "\"}");
    }

    /**
     * 银行卡列表
     */
    @ReactMethod
    public void listCardsWithOptions(ReadableMap channelInfo, Promise promise) {
        try {
            LogUtils.i("applog", "------listCardsWithOptions,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "listCardsWithOptions", new Object[]{channelInfo}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Same flow as listCards, but the caller's map is serialized to JSON text and sent as the
        // eventExtraInfo extra.
        showCardList(promise, JSONTools.toJSONObject(channelInfo).toString());
    }

    /**
     * Shared by listCards and listCardsWithOptions. It stores the Promise and then starts
     * VpayBankCardList with request code 3002, so the listener's 3002 branch settles it.
     */
    private void showCardList(Promise promise, String channelInfo) {
        try {
            // Set before the activity starts, so the Promise is already in place when the result
            // arrives.
            mpromise = promise;
            Intent intent = new Intent(getCurrentActivity(), VpayBankCardList.class);
            intent.putExtra("eventExtraInfo", channelInfo);
            // With no current activity an exception is thrown before the screen opens, and it is
            // only printed.
            getCurrentActivity().startActivityForResult(intent, 3002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 银行卡列表
     */
    @ReactMethod
    public void listCardsData(Promise promise) {
        try {
            LogUtils.i("applog", "------listCardsData,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "listCardsData", new Object[]{}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Fetches the card list over HTTP instead of opening a screen, with both middle arguments
        // null. The Promise is captured by the callback rather than stored in mpromise, so this
        // can run alongside a pending screen-based call.
        VpayBankManager.getInstance().queryUserCard(this.getCurrentActivity(), null, null, new IHttpRep() {
            @Override
            public void onError(final String[] strings) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserCard服务器返回数据:" + strings[0]);
                LogUtils.i("applog", "------queryUserCard,onError," + strings[0] + "," + strings[1]);
                promise.reject(strings[0], strings[1]);
                try {
                    JSONArray ja = new JSONArray();
                    ja.put(strings[0]);
                    ja.put(strings[1]);
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(String event) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserCard服务器返回数据:" + event);
                LogUtils.i("applog", "------queryUserCard,onComplete," + event);
                // This empty object is replaced on success and is not used when parsing fails.
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(event);
                    // A body that is not a JSON object, e.g. "[]", makes the constructor throw,
                    // and the catch rejects with code "200" and the raw body.
                    promise.resolve(JSONTools.getWritableMap(json));
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), json);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("200", event);
                    try {
                        JSONArray ja = new JSONArray();
                        ja.put("200");
                        ja.put(event);
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 绑定银行卡
     */
    @ReactMethod
    public void bindCard(Promise promise) {
        try {
            LogUtils.i("applog", "------bindCard,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "bindCard", new Object[]{}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A null scene means the bind screen's eventExtraInfo extra is null, unlike
        // bindCardWithOptions, which passes the caller's options as JSON text.
        String bindScene = null;//绑卡业务场景
        gotoBindCard(promise, bindScene);
    }

    /**
     * 绑定银行卡
     */
    @ReactMethod
    public void bindCardWithOptions(ReadableMap channelInfo, Promise promise) {
        try {
            LogUtils.i("applog", "------bindCardWithOptions,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "bindCardWithOptions", new Object[]{channelInfo}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        gotoBindCard(promise, JSONTools.toJSONObject(channelInfo).toString());
    }

    /**
     * Stores the Promise, starts VpayBankCardBindInputAccNo with request code 3003 and installs a
     * bind callback on VpayBankManager. Either the listener's 3003 branch or this callback can
     * settle mpromise.
     */
    private void gotoBindCard(Promise promise, String bindScene) {
        try {
            mpromise = promise;
            Intent intent = new Intent(getCurrentActivity(), VpayBankCardBindInputAccNo.class);
            intent.putExtra("eventExtraInfo", bindScene);
            getCurrentActivity().startActivityForResult(intent, 3003);
            // The callback reads mpromise when it fires, not the Promise passed in, so it settles
            // whichever screen-based call is pending at that moment.
            VpayBankManager.getInstance().setICardVpayBind(new CardPayTypeDialog.ICardVpayBind() {
                @Override
                public void result(String code, String msg) {
                    if (mpromise != null) {
                        try {
                            // Code "-102" resolves null, the same result as a non-OK return from
                            // the bind screen, and is reported as an empty string.
                            if (code != null && code.equals("-102")) {
                                mpromise.resolve(null);
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } else if (code != null && code.equals("200")) {
                                try {
                                    mpromise.resolve(JSONTools.getWritableMap(new JSONObject(msg)));
                                    try {
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), new JSONObject(msg));
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mpromise.reject("200", msg);
                                    try {
                                        JSONArray ja = new JSONArray();
                                        ja.put("200");
                                        ja.put(msg);
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                    } catch (Throwable e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else {
                                mpromise.reject(code, msg);
                                try {
                                    JSONArray ja = new JSONArray();
                                    ja.put(code);
                                    ja.put(msg);
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            // Catches any exception thrown while settling and rejects with -1 and
                            // the fixed parse-error message.
                            e.printStackTrace();
                            mpromise.reject("-1", "数据解析错误");
                            try {
                                JSONArray ja = new JSONArray();
                                ja.put("-1");
                                ja.put("数据解析错误");
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), ja);
                            } catch (Throwable e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    // Cleared after handling, so a later 3003 result in the listener finds nothing
                    // to settle.
                    mpromise = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void pay(ReadableMap cardInfo, ReadableMap payInfo, Promise promise) {
        try {
            LogUtils.i("applog", "------pay,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "pay", new Object[]{cardInfo, payInfo}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Set first so the listener's 3004 branch can find this Promise when the screen
            // returns.
            mpromise = promise;
            // Both maps become JSONObjects and are then sent as JSON strings under the extras
            // cardInfo and payInfo, which the opened screen reads back as text.
            JSONObject mCardInfo = JSONTools.toJSONObject(cardInfo);
            JSONObject mPayInfo = JSONTools.toJSONObject(payInfo);
            Intent intent = new Intent(getCurrentActivity(), VpayBankCardConsume.class);
            intent.putExtra("cardInfo", mCardInfo.toString());
            intent.putExtra("payInfo", mPayInfo.toString());
            getCurrentActivity().startActivityForResult(intent, 3004);
        } catch (Exception e) {
            // Any exception during conversion or launch rejects at once with code -1 instead of
            // waiting for a result.
            e.printStackTrace();
            promise.reject("-1", "传参数错误");
            try {
                JSONArray ja = new JSONArray();
                ja.put("-1");
                ja.put("数据解析错误");
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void payLargeAmount(ReadableMap cardInfo, ReadableMap payInfo, Promise promise) {
        try {
            LogUtils.i("applog", "------payLargeAmount,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "payLargeAmount", new Object[]{cardInfo, payInfo}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Same as pay, but it opens VpayBankLargePay while reusing request code 3004, so its
            // result follows exactly the same resolve and reject rules.
            mpromise = promise;
            JSONObject mCardInfo = JSONTools.toJSONObject(cardInfo);
            JSONObject mPayInfo = JSONTools.toJSONObject(payInfo);
            Intent intent = new Intent(getCurrentActivity(), VpayBankLargePay.class);
            intent.putExtra("cardInfo", mCardInfo.toString());
            intent.putExtra("payInfo", mPayInfo.toString());
            getCurrentActivity().startActivityForResult(intent, 3004);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("-1", "传参数错误");
            try {
                JSONArray ja = new JSONArray();
                ja.put("-1");
                ja.put("数据解析错误");
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 订单列表
     */
    @ReactMethod
    public void listCardOrdersData(ReadableMap post, Promise promise) {
        try {
            LogUtils.i("applog", "------listCardOrders,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "listCardOrdersData", new Object[]{post}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Defaults apply when the map lacks a field or cannot be converted.
        String pageNum = "1";
        String pageSize = "10";
        try {
            JSONObject json = JSONTools.toJSONObject(post);
            // getString turns numbers into strings, e.g. {"pageNum":2} gives "2". A missing key
            // throws, and since pageNum is read first, {"pageSize":"20"} leaves both at their
            // defaults "1" and "10".
            pageNum = json.getString("pageNum");
            pageSize = json.getString("pageSize");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Promise is captured by the callback, so paging queries settle independently of
        // mpromise.
        VpayBankManager.getInstance().queryUserOrders(this.getCurrentActivity(), pageNum, pageSize, new IHttpRep() {
            @Override
            public void onError(final String[] strings) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserOrders服务器返回数据:" + strings[0]);
                LogUtils.i("applog", "------queryUserOrders,onError," + strings[0] + "," + strings[1]);
                // Errors use the same two-element code and message convention as listCardsData.
                promise.reject(strings[0], strings[1]);
                try {
                    JSONArray ja = new JSONArray();
                    ja.put(strings[0]);
                    ja.put(strings[1]);
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(String event) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserOrders服务器返回数据:" + event);
                LogUtils.i("applog", "------queryUserOrders,onComplete," + event);
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(event);
                    // Same JSON-object rule as the other HTTP calls: a body that fails to parse is
                    // rejected with "200" and the raw body.
                    promise.resolve(JSONTools.getWritableMap(json));
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), json);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("200", event);
                    try {
                        JSONArray ja = new JSONArray();
                        ja.put("200");
                        ja.put(event);
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取二维码数据
     */
    @ReactMethod
    public void qrcodeData(String cardNoHash, Promise promise) {
        try {
            LogUtils.i("applog", "------qrcodeData,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "qrcodeData", new Object[]{cardNoHash}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // cardNoHash is passed to requestForQrCode as given, and the parsed JSON response becomes
        // the resolved map.
        VpayBankManager.getInstance().requestForQrCode(this.getCurrentActivity(), cardNoHash, new IHttpRep() {
            @Override
            public void onError(final String[] strings) {
                // printLog receives only strings[0], while LogUtils, reject and the report all
                // receive both elements.
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "requestForQrCode服务器返回数据:" + strings[0]);
                LogUtils.i("applog", "------requestForQrCode,onError," + strings[0] + "," + strings[1]);
                promise.reject(strings[0], strings[1]);
                try {
                    JSONArray ja = new JSONArray();
                    ja.put(strings[0]);
                    ja.put(strings[1]);
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(String event) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "requestForQrCode服务器返回数据:" + event);
                LogUtils.i("applog", "------requestForQrCode,onComplete," + event);
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(event);
                    promise.resolve(JSONTools.getWritableMap(json));
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), json);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("200", event);
                    try {
                        JSONArray ja = new JSONArray();
                        ja.put("200");
                        ja.put(event);
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 获取二维码交易状态
     */
    @ReactMethod
    public void qrcodeStatusData(String cardNoHash, Promise promise) {
        try {
            LogUtils.i("applog", "------qrcodeStatusData,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "qrcodeStatusData", new Object[]{cardNoHash}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Backed by VpayBankManager.needPopValidateFace with the given cardNoHash; its log lines
        // carry that call's name rather than this method's.
        VpayBankManager.getInstance().needPopValidateFace(this.getCurrentActivity(), cardNoHash, new IHttpRep() {
            @Override
            public void onError(final String[] strings) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "needPopValidateFace服务器返回数据:" + strings[0]);
                LogUtils.i("applog", "------needPopValidateFace,onError," + strings[0] + "," + strings[1]);
                promise.reject(strings[0], strings[1]);
                try {
                    JSONArray ja = new JSONArray();
                    ja.put(strings[0]);
                    ja.put(strings[1]);
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(String event) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "needPopValidateFace服务器返回数据:" + event);
                LogUtils.i("applog", "------needPopValidateFace,onComplete," + event);
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(event);
                    // Resolves with the parsed response map; an unparseable body is rejected with
                    // code "200" as elsewhere.
                    promise.resolve(JSONTools.getWritableMap(json));
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), json);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("200", event);
                    try {
                        JSONArray ja = new JSONArray();
                        ja.put("200");
                        ja.put(event);
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });
    }


    /**
     * 获取白名单
     */
    @ReactMethod
    public void whiteListData(Promise promise) {
        try {
            LogUtils.i("applog", "------whiteListData,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "whiteListData", new Object[]{}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The city id is looked up from the current activity before the request, and whatever
        // value comes back is passed to appw unchanged.
        String cityId = HomeManager.getInstance().getCityId(this.getCurrentActivity(), null, 1);
        VpayBankManager.getInstance().appw(this.getCurrentActivity(), cityId, new IHttpRep() {
            @Override
            public void onError(final String[] strings) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "appw服务器返回数据:" + strings[0]);
                LogUtils.i("applog", "------appw,onError," + strings[0] + "," + strings[1]);
                promise.reject(strings[0], strings[1]);
                try {
                    JSONArray ja = new JSONArray();
                    ja.put(strings[0]);
                    ja.put(strings[1]);
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(String event) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "appw服务器返回数据:" + event);
                LogUtils.i("applog", "------appw,onComplete," + event);
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(event);
                    // On success JavaScript receives the response object as a map; parse failures
                    // reject with "200" and the raw body.
                    promise.resolve(JSONTools.getWritableMap(json));
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), json);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("200", event);
                    try {
                        JSONArray ja = new JSONArray();
                        ja.put("200");
                        ja.put(event);
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), ja);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 判断是否安装银联APP
     */
    @ReactMethod
    public void isClientInstalled(Promise promise) {
        try {
            LogUtils.i("applog", "------isClientInstalled,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "isClientInstalled", new Object[]{}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Never rejects: it resolves true or false from UPPayAssistEx.checkWalletInstalled.
        try {
            if (UPPayAssistEx.checkWalletInstalled(getCurrentActivity())) {
                promise.resolve(true);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                promise.resolve(false);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception during the check is treated the same as the wallet not being installed.
            promise.resolve(false);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 调用支付控件进行支付
     */
    @ReactMethod
    public void payBySDK(String tn, String serverMode, Promise promise) {
        try {
            LogUtils.i("applog", "------payBySDK,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "payBySDK", new Object[]{tn, serverMode}, this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Stored so the listener's request-code-10 branch can settle it when the payment SDK
            // returns.
            mpromise = promise;
            // tn and serverMode are passed through unchanged with the current activity, and the
            // two middle arguments are null.
            UPPayAssistEx.startPay(getCurrentActivity(), null, null, tn, serverMode);
        } catch (Exception e) {
            e.printStackTrace();
            // A launch failure resolves with the string "fail" instead of rejecting, so JavaScript
            // sees the same failure value as when the SDK result cannot be read.
            promise.resolve("fail");
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "fail");
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

}
