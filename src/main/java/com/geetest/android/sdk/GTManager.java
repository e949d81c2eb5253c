/*
 * Drives a Geetest captcha through the GT3 SDK in custom-flow mode and hands the
 * second-verification fields to a caller callback. initGT must run first, because it builds the
 * SDK objects that every later call uses. startCustomVerify opens the flow. The SDK's button click
 * then fetches first-stage data over HTTP, the reply is posted to a Handler, and the Handler
 * passes it to continueVerify, which feeds it to the SDK. continueVerifyWithCallBack instead wraps
 * data from the caller and calls continueVerify at once. The singleton keeps one set of listener,
 * context, mode and parameters, so each new start replaces them.
 */
package com.geetest.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.GT3LoadImageView;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.bellelor.android.superkfc.services.LoginManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GTManager {
    // <editor-fold defaultstate="collapsed" desc="Constant">
    private static final String TAG = "Geetest";
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Variable">
    private static GTManager gTManager = null;
    /**
     * Built by initGT and reused, so continueVerify can set the first-stage JSON on the same
     * config the SDK was initialised with.
     */
    private GT3ConfigBean gt3ConfigBean;
    /**
     * Holds the first-stage JSON last given to continueVerify. onDialogResult reads its "data"
     * object for userid and gtServerStatus.
     */
    private JSONObject mParmas;
    Context mcontext;
    /**
     * Request type passed to LoginManager.readContentFromGet; both entry methods overwrite it.
     */
    int mrt = 1;
    /**
     * Caller callback for the current flow, replaced on each start. One of the start methods must
     * set it before any SDK callback fires, because the callbacks call it directly.
     */
    IGTDialogResult mIGTDialogResult;
    /**
     * requestGT fetches first-stage data when the SDK reports a button click. openGT skips that
     * fetch because continueVerifyWithCallBack supplies the data itself.
     */
    public enum GtType {
        requestGT, openGT
    }

    GtType mGtType = GtType.requestGT;
    // </editor-fold>

    private Handler gtManager_handler = new Handler() {
        // A message with what 0 carries the parsed HTTP reply as a JSONObject. The no-argument
        // Handler runs on the looper of the thread that created this singleton, so continueVerify
        // runs there rather than inside the HTTP callback.
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    JSONObject result = (JSONObject) msg.obj;
                    continueVerify(result);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    // <editor-fold defaultstate="collapsed" desc="SingleInstance">

    public static synchronized GTManager getInstance() {
        // Lazy singleton. It is synchronized so two threads cannot create two instances, and the
        // first caller's thread also owns the Handler above.
        if (null == gTManager) {
            gTManager = new GTManager();
        }
        return gTManager;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="InitGTManager">
    private GT3GeetestUtils gt3GeetestUtils;

    /**
     * Must be called before either start method, because it creates the SDK utility and config
     * they use. Exceptions are printed and swallowed, which can leave gt3GeetestUtils null.
     */
    public void initGT(Context context) {
        try {
            mcontext = context;
            gt3GeetestUtils = new GT3GeetestUtils(context);
            gt3ConfigBean = new GT3ConfigBean();
            //设置验证模式
            gt3ConfigBean.setPattern(1);
            //设置返回键及点击灰色区域是否关闭
            gt3ConfigBean.setUnCanceledOnTouchKeyCodeBack(true);
            gt3ConfigBean.setCanceledOnTouchOutside(true);
            //设置日志开关
            gt3ConfigBean.setReleaseLog(true);
            // SDK request timeout in milliseconds: 15000 ms is 15 s. The webview timeout set below
            // is 10 s.
            gt3ConfigBean.setTimeout(15000);


            //设置webview请求超时(用户点选或滑动完成后，向极验二次验证的接口请求的超时)
            gt3ConfigBean.setWebviewTimeout(10000);
            gt3ConfigBean.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);

            //自定义加载框的图片
            GT3LoadImageView loadImageView = new GT3LoadImageView(context);
            // The 48 by 48 loading image uses this app drawable.
            int resId = R.drawable.geetest_loading_indeterminate_progress;
            loadImageView.setIconRes(resId);
            loadImageView.setLoadViewWidth(48);
            loadImageView.setLoadViewHeight(48);
            gt3ConfigBean.setLoadImageView(loadImageView);

            gt3ConfigBean.setCorners(0);
            gt3ConfigBean.setDialogOffsetY(0);

            //设置回调监听
            gt3ConfigBean.setListener(new MyGT3Listener());
            // The config must be complete at this point, since its settings and listener are
            // handed over here. Only the api1 JSON is set later, in continueVerify.
            gt3GeetestUtils.init(gt3ConfigBean);
            LogUtils.i(TAG, "gt3GeetestUtils-->init-->success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="CallBackFor Verify">
    public interface IGTDialogResult {
        void fail();

        /**
         * params holds gtChallenge, gtValidate, gtSeccode, userid and gtServerStatus as strings.
         * preParamsObject is the "data" object of the first-stage JSON, and gtverify is the parsed
         * SDK result.
         */
        void success(Map<String, String> params, JSONObject preParamsObject, JSONObject gtverify);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="StartGTDialog">
    public void startCustomVerify(Context context, int rt, IGTDialogResult listener) {
        try {
            // Switching to requestGT makes the SDK's button click trigger the HTTP fetch in
            // readContentFromGet.
            mGtType = GtType.requestGT;
            mcontext = context;
            mIGTDialogResult = listener;
            mrt = rt;
            gt3GeetestUtils.startCustomFlow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="MyGT3Listener">
    class MyGT3Listener extends GT3Listener {

        /**
         * 验证码加载完毕
         *
         * @param duration 加载信息
         */
        @Override
        public void onDialogReady(String duration) {
            LogUtils.i(TAG, "GT3BaseListener-->onDialogReady-->" + duration);
        }


        /**
         * 自定义api1回调
         */
        @Override
        public void onButtonClick() {
            try {
                LogUtils.e(TAG, "GT3BaseListener-->onButtonClick-->");
                // Only requestGT fetches data here. In openGT mode, continueVerifyWithCallBack has
                // already called continueVerify.
                if (mGtType == GtType.requestGT) {
                    readContentFromGet();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 验证码关闭
         *
         * @param num 关闭方式
         */
        @Override
        public void onClosed(int num) {
            LogUtils.e(TAG, "GT3BaseListener-->onClosed-->" + num);
            // Every close of the captcha is reported to the caller as a failure.
            mIGTDialogResult.fail();
        }

        /**
         * 验证成功
         *
         * @param result 验证成功的信息
         */
        @Override
        public void onSuccess(String result) {
            LogUtils.e(TAG, "GT3BaseListener-->onSuccess-->" + result);

        }

        /**
         * @param result 二次验证所需要的结果，为json格式
         */
        @Override
        public void onDialogResult(String result) {
            LogUtils.e(TAG, "GT3BaseListener-->onDialogResult-->" + result);
            try {
                // A missing geetest_challenge, geetest_validate or geetest_seccode key, or a
                // "data" object lacking userid or gtServerStatus, throws JSONException. The catch
                // then dismisses the dialog and reports fail.
                JSONObject jsonObject = new JSONObject(result);

                //二次验证所需的三个参数
                Map<String, String> params = new HashMap<>();
                //1.二次验证表单数据 chllenge
                params.put("gtChallenge", jsonObject.getString("geetest_challenge"));
                //2.二次验证表单数据 validate
                params.put("gtValidate", jsonObject.getString("geetest_validate"));
                //3.二次验证表单数据 seccode
                params.put("gtSeccode", jsonObject.getString("geetest_seccode"));
                // Success is reported only when first-stage JSON was stored. gtServerStatus is
                // read as an int and turned into a string, so 1 becomes "1".
                if (mParmas != null) {
                    params.put("userid", mParmas.getJSONObject("data").getString("userid"));
                    params.put("gtServerStatus", mParmas.getJSONObject("data").getInt("gtServerStatus") + "");
                    mIGTDialogResult.success(params, mParmas.getJSONObject("data"), jsonObject);
                }
                // The SDK success dialog is shown after the listener has been called.
                gt3GeetestUtils.dismissGeetestDialog();
                gt3GeetestUtils.showSuccessDialog();
            } catch (Exception e) {
                e.printStackTrace();
                gt3GeetestUtils.dismissGeetestDialog();
                mIGTDialogResult.fail();
            }
        }

        /**
         * @param result 统计信息
         */
        @Override
        public void onStatistics(String result) {
            LogUtils.e(TAG, "GT3BaseListener-->onStatistics-->" + result);
        }

        /**
         * @param errorBean 返回错误信息
         */
        @Override
        public void onFailed(GT3ErrorBean errorBean) {
            LogUtils.e(TAG, "GT3BaseListener-->onFailed-->" + errorBean.toString());
            // Dismisses the captcha, shows the SDK failure dialog and then reports fail. A
            // Throwable raised here is caught and not rethrown.
            try {
                gt3GeetestUtils.dismissGeetestDialog();
                gt3GeetestUtils.showFailedDialog();
                mIGTDialogResult.fail();
            } catch (Throwable e) {
                e.getMessage();
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Send request">
    private void readContentFromGet() {
        try {
            // Requests first-stage data with the current request type and an empty string
            // argument. The reply arrives in onComplete or onError.
            LoginManager.getInstance().readContentFromGet(mcontext, mrt, "", new IHttpRep() {

                @Override
                public void onComplete(String str) {
                    LogUtils.i("applog", "------readContentFromGet" + ",onComplete," + str);
                    try {
                        // If the reply is not valid JSON, fail is reported, yet an empty object is
                        // still posted. continueVerify then runs with the default challenge and gt
                        // strings.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject = new JSONObject(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mIGTDialogResult.fail();
                        }
                        // Posting with what 0 makes continueVerify run on the handler's looper.
                        Message message = new Message();
                        message.what = 0;
                        message.obj = jsonObject;
                        gtManager_handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mIGTDialogResult.fail();
                    }
                }

                @Override
                public void onError(String[] errorMsg) {
                    // Logging reads errorMsg[0] and errorMsg[1], so this path expects an array
                    // with at least two entries.
                    LogUtils.i("applog", "------readContentFromGet" + ",onError," + errorMsg[0] + "," + errorMsg[1]);
                    mIGTDialogResult.fail();
                }

            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

    public void continueVerifyWithCallBack(Context context, JSONObject obj, int type, IGTDialogResult listener) {
        // Starts the custom flow in openGT mode, so onButtonClick does nothing. obj is changed in
        // place: it gains userid and gtServerStatus 1 and becomes the "data" value, with errCode 0
        // at the top level. startCustomFlow is not wrapped in a try here, so initGT must have run
        // first.
        mGtType = GtType.openGT;
        mIGTDialogResult = listener;
        mcontext = context;
        mrt = type;
        gt3GeetestUtils.startCustomFlow();
        JSONObject jsonObject = new JSONObject();
        try {
            obj.put("userid", "KFC_USER");
            obj.put("gtServerStatus", 1);
            jsonObject.put("data", obj);
            jsonObject.put("errCode", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The built object has no top-level challenge or gt, so continueVerify copies them from
        // obj when present.
        continueVerify(jsonObject);
    }

    /**
     * A null json becomes an empty object. "challenge" and "gt" are filled only when absent, taken
     * from the nested "data" object when it has them, so values already present win.
     */
    private void continueVerify(JSONObject json) {
        try {
            if (json == null) {
                json = new JSONObject();
            }
            // Example: {"data":{"challenge":"c1","gt":"g1"}} gains top-level challenge "c1" and gt
            // "g1". Without "data", both keys get the fixed strings below.
            JSONObject data = json.optJSONObject("data");
            if (!json.has("challenge")) {
                json.put("challenge", data != null && data.has("challenge") ? data.get("challenge") : "YOUR_GEETEST_CHALLENGE");
            }
            if (!json.has("gt")) {
                json.put("gt", data != null && data.has("gt") ? data.get("gt") : "YOUR_GEETEST_ID");
            }
        } catch (Throwable e) {
            // Errors while filling are only printed. The object is still stored and sent below.
            e.printStackTrace();
        }
        //设置api1json数据
        mParmas = json;
        // mParmas and the config share this one object, so the "time" field added here (current
        // epoch milliseconds as a string) also appears in mParmas. Any exception stops the flow
        // and reports fail.
        try {
            json.put("time", System.currentTimeMillis() + "");
            gt3ConfigBean.setApi1Json(json);
            //开始验证
            gt3GeetestUtils.getGeetest();
        } catch (Exception e) {
            e.printStackTrace();
            mIGTDialogResult.fail();
        }
    }
}
