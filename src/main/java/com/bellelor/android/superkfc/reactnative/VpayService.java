/*
 * Exposes card listing, card binding, small and large payments, order paging, QR code requests,
 * face-check status and a whitelist lookup to React Native JavaScript. It works in two patterns.
 * Screen-based calls store the caller's promise in mpromise and start an activity with request
 * code 3002, 3003 or 3004, and the shared activity listener settles that promise when the screen
 * returns. Data calls pass an inline RequestListener to VpayBankManager and settle their own
 * promise in its callbacks. Only one screen-based promise is held at a time, so starting a second
 * screen before the first returns replaces the stored promise.
 */
package com.bellelor.android.superkfc.reactnative;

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
import com.smartmobilevpay.android.http.net.RequestListener;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.ui.VpayBankCardBind;
import com.bellelor.vpay.ui.VpayBankCardConsume;
import com.bellelor.vpay.ui.VpayBankCardList;
import com.bellelor.vpay.ui.VpayBankLargePay;

import org.json.JSONObject;

public class VpayService extends ReactContextBaseJavaModule {

    /**
     * Holds the React application context given to the constructor; nothing in this class reads it
     * afterwards.
     */
    public Context mcontext;
    /**
     * Promise of the pending screen-based call. listCards, bindCard, pay and payLargeAmount set it
     * before starting their activity, and the listener clears it to null after any result for
     * 3002, 3003 or 3004.
     */
    Promise mpromise;

    public VpayService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
        // Field initializers run after super() and before this line, so mActivityEventListener is
        // already built here. Registering it routes activity results for this React context to the
        // listener; without it the stored promise would never settle.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name, which differs in case from the class
        // name.
        return "VPayService";
    }

    /**
     * Routes results by request code: 3002 from the card list, 3003 from card binding, and 3004
     * from either payment screen. Each branch reads the string extras code and msg. Code "200"
     * with a JSON msg resolves with that object as a map. Code "200" with a non-JSON msg rejects
     * with code "200" and the raw text. Any other code, null included, rejects with code and msg
     * as given.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // For the card list, a non-OK result rejects with -1. Codes 3003 and 3004 instead
            // resolve null in that case.
            if (requestCode == 3002) {
                if (mpromise != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            // If data is null, this line throws and the outer catch rejects with
                            // -1.
                            String code = data.getStringExtra("code");
                            String msg = data.getStringExtra("msg");
                            // Example: code "200" with msg {"cards":[]} resolves with a map
                            // holding cards, while code "500" with msg "busy" rejects with ("500",
                            // "busy").
                            if (code != null && code.equals("200")) {
                                try {
                                    //解析成功
                                    mpromise.resolve(JSONTools.getWritableMap(new JSONObject(msg)));
                                } catch (Exception e) {
                                    //不是JSON 直接返回字符串
                                    e.printStackTrace();
                                    // Reached when msg does not parse as JSON; the promise is
                                    // rejected even though the screen reported code 200.
                                    mpromise.reject("200", msg);
                                }
                            } else {
                                mpromise.reject(code, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mpromise.reject("-1", "数据解析错误");
                        }
                    } else {
                        mpromise.reject("-1", "数据解析错误");
                    }
                }
                // Cleared whether or not a promise was stored, so a later result with the same
                // code finds nothing to settle.
                mpromise = null;
            } else if (requestCode == 3003) {
                if (mpromise != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            String code = data.getStringExtra("code");
                            String msg = data.getStringExtra("msg");
                            if (code != null && code.equals("200")) {
                                try {
                                    //解析成功
                                    mpromise.resolve(JSONTools.getWritableMap(new JSONObject(msg)));
                                } catch (Exception e) {
                                    //不是JSON 直接返回字符串
                                    e.printStackTrace();
                                    mpromise.reject("200", msg);
                                }
                            } else {
                                mpromise.reject(code, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mpromise.reject("-1", "数据解析错误");
                        }
                    } else {
                        //用户主动关闭页面时，回传null
                        mpromise.resolve(null);
                    }
                }
                mpromise = null;
            } else if (requestCode == 3004) {
                if (mpromise != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            String code = data.getStringExtra("code");
                            String msg = data.getStringExtra("msg");
                            if (code != null && code.equals("200")) {
                                try {
                                    //解析成功
                                    mpromise.resolve(JSONTools.getWritableMap(new JSONObject(msg)));
                                } catch (Exception e) {
                                    //不是JSON 直接返回字符串
                                    e.printStackTrace();
                                    mpromise.reject("200", msg);
                                }
                            } else {
                                mpromise.reject(code, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mpromise.reject("-1", "数据解析错误");
                        }
                    } else {
                        //用户主动关闭页面时，回传null
                        mpromise.resolve(null);
                    }
                }
                mpromise = null;
            }
        }
    };


    //    查看用户绑卡列表    弹出查看绑卡列表
    @ReactMethod
    public void listCards(Promise promise) {
        JSONObject backJson = new JSONObject();
        try {
            // The promise is stored before the screen starts. If getCurrentActivity() returns
            // null, the start throws, the exception is only printed, and the promise stays stored
            // with no screen running.
            mpromise = promise;
            Intent i = new Intent(getCurrentActivity(), VpayBankCardList.class);
            getCurrentActivity().startActivityForResult(i, 3002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    查看用户绑卡列表  返回卡数据
    @ReactMethod
    public void listCardsData(Promise promise) {
        // Queries the user's cards with both filter arguments null. The response arrives through
        // the listener, which settles this call's own promise and never touches mpromise.
        VpayBankManager.getInstance().queryUserCard(getCurrentActivity(), null, null, new RequestListener() {
            @Override
            public void onError(String[] strings) {
                // onError reads two entries: index 0 is logged and used as the reject code, and
                // index 1 as the reject message.
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserCard服务器返回数据:" + strings[0]);
                promise.reject(strings[0], strings[1]);
            }

            @Override
            public void onComplete(String response) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserCard服务器返回数据:" + response);
                JSONObject backJson = new JSONObject();
                try {
                    // A response that parses as JSON resolves as a map; otherwise the raw text is
                    // rejected under code "200".
                    backJson = new JSONObject(response);
                    promise.resolve(JSONTools.getWritableMap(backJson));
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("200", response);
                }
            }
        });
    }

    //    弹出银行卡绑定  弹出绑定银行卡列表
    @ReactMethod
    public void bindCard(Promise promise) {
        try {
            mpromise = promise;
            Intent i = new Intent(getCurrentActivity(), VpayBankCardBind.class);
            // Uses request code 3003, whose listener branch resolves null when the screen closes
            // without RESULT_OK.
            getCurrentActivity().startActivityForResult(i, 3003);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    银行卡消费  跳转到小额支付
    @ReactMethod
    public void pay(ReadableMap cardInfo, ReadableMap payInfo, Promise promise) {
        try {
            // mpromise is set before the maps are converted, so a conversion failure rejects this
            // promise below while it still stays stored.
            mpromise = promise;
            // Both maps are converted to JSONObject and sent to the screen as JSON strings in the
            // extras cardInfo and payInfo.
            JSONObject js_cardInfo = JSONTools.toJSONObject(cardInfo);
            JSONObject js_payInfo = JSONTools.toJSONObject(payInfo);

            Intent intent = new Intent(getCurrentActivity(), VpayBankCardConsume.class);
            intent.putExtra("cardInfo", js_cardInfo.toString());
            intent.putExtra("payInfo", js_payInfo.toString());
            getCurrentActivity().startActivityForResult(intent, 3004);

        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures in conversion or in starting the screen, rejecting with -1 before
            // any result can arrive.
            promise.reject("-1", "传参数错误");
        }
    }

    //    大额支付   跳转到大额支付
    @ReactMethod
    public void payLargeAmount(ReadableMap cardInfo, ReadableMap payInfo, Promise promise) {

        try {
            mpromise = promise;
            JSONObject js_cardInfo = JSONTools.toJSONObject(cardInfo);
            JSONObject js_payInfo = JSONTools.toJSONObject(payInfo);

            // Uses the same extras and request code 3004 as pay; only the target screen differs.
            Intent intent = new Intent(getCurrentActivity(), VpayBankLargePay.class);
            intent.putExtra("cardInfo", js_cardInfo.toString());
            intent.putExtra("payInfo", js_payInfo.toString());
            getCurrentActivity().startActivityForResult(intent, 3004);

        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("-1", "传参数错误");
        }
    }

    // 对应服务器orders接口 返回订单列表，输出orders数据。
    @ReactMethod
    public void listCardOrdersData(ReadableMap pageInfo, Promise promise) {
        // The defaults of page 1 and size 10 remain when pageInfo cannot be read. Because
        // getString throws on a missing key, a pageInfo holding only pageNum takes its page from
        // pageInfo and keeps size 10.
        String pageNum = "1";
        String pageSize = "10";
        try {
            JSONObject js_pageInfo = JSONTools.toJSONObject(pageInfo);
            pageNum = js_pageInfo.getString("pageNum");
            pageSize = js_pageInfo.getString("pageSize");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query runs even after a parsing failure, using whatever page values were set before
        // the exception.
        VpayBankManager.getInstance().queryUserOrders(getCurrentActivity(), pageNum, pageSize, new RequestListener() {
            @Override
            public void onError(String[] strings) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserOrders服务器返回数据:" + strings[0]);
                promise.reject(strings[0], strings[1]);
            }

            @Override
            public void onComplete(String response) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "queryUserOrders服务器返回数据:" + response);
                JSONObject backJson = new JSONObject();
                try {
                    backJson = new JSONObject(response);
                    promise.resolve(JSONTools.getWritableMap(backJson));
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("200", response);
                }
            }
        });
    }

    //    请求银联二维码 返回二维码图片
    @ReactMethod
    public void qrcodeData(String cardNoHash, Promise promise) {

        // cardNoHash is forwarded unchanged, and whatever JSON the server returns is resolved as a
        // map.
        VpayBankManager.getInstance().requestForQrCode(getCurrentActivity(), cardNoHash, new RequestListener() {
            @Override
            public void onError(String[] strings) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "requestForQrCode服务器返回数据:" + strings[0]);
                promise.reject(strings[0], strings[1]);
            }

            @Override
            public void onComplete(String response) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "requestForQrCode服务器返回数据:" + response);
                JSONObject backJson = new JSONObject();
                try {
                    backJson = new JSONObject(response);
                    promise.resolve(JSONTools.getWritableMap(backJson));
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("200", response);
                }
            }
        });
    }

    //    查询二维码状态（是否需要弹出刷脸验证）
    @ReactMethod
    public void qrcodeStatusData(String cardNoHash, Promise promise) {

        // The server's JSON answer is resolved as a map; this method makes no decision about face
        // validation itself.
        VpayBankManager.getInstance().needPopValidateFace(getCurrentActivity(), cardNoHash, new RequestListener() {
            @Override
            public void onError(String[] strings) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "needPopValidateFace服务器返回数据:" + strings[0]);
                promise.reject(strings[0], strings[1]);
            }

            @Override
            public void onComplete(String response) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "needPopValidateFace服务器返回数据:" + response);
                JSONObject backJson = new JSONObject();
                try {
                    backJson = new JSONObject(response);
                    promise.resolve(JSONTools.getWritableMap(backJson));
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("200", response);
                }
            }
        });
    }


    /**
     * 白名单查询
     */
    @ReactMethod
    public void whiteListData(Promise promise) {
        // The city id from HomeManager is the only input to the appw query.
        String cityId = HomeManager.getInstance().getCityId(getCurrentActivity(), null, 1);
        VpayBankManager.getInstance().appw(getCurrentActivity(), cityId, new RequestListener() {
            @Override
            public void onError(String[] strings) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "appw服务器返回数据:" + strings[0]);

                // As in the other data calls, the first error entry becomes the code and the
                // second the message.
                promise.reject(strings[0], strings[1]);

            }

            @Override
            public void onComplete(String response) {
                VpayBankManager.getInstance().printLog(getCurrentActivity(), "applog", "appw服务器返回数据:" + response);
                JSONObject backJson = new JSONObject();
                try {
                    backJson = new JSONObject(response);
                    promise.resolve(JSONTools.getWritableMap(backJson));
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("200", response);
                }

            }
        });
    }


}
