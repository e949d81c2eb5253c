/*
 * Connects the app's social, payment and mini-program calls to the WeChat open SDK through one
 * lazily built IWXAPI handle. Outgoing calls such as share, login, onSubscribeMessage, pay and
 * wxLaunchMini build SDK request objects and send them. Replies come back later through onResp and
 * onPayResp. Because those replies are asynchronous, share, login and onSubscribeMessage record
 * the pending kind in currentAction and keep the caller's listener in a field, and pay keeps its
 * own callback for onPayResp. Only one pending action is tracked at a time, so starting another
 * replaces the listener and the kind of any earlier one still waiting.
 */
package com.hp.belderia.service.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Base64;

import com.hp.belderia.AppKeyUtils;
import com.hp.belderia.IContextable;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.IStorageManager;
import com.hp.belderia.service.BeldeRiaService;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import java.io.File;

import org.json.JSONObject;

public class TencentWeiXinService extends BeldeRiaService implements ISocialService {

    private IWXAPI api;
    /**
     * Listener waiting for the reply that currentAction routes; the share and subscribe branches
     * of onResp clear it after reporting, while the login branch leaves it set.
     */
    private CallbackListener currentCBListener;
    /**
     * Set by pay and cleared by onPayResp after it delivers one result.
     */
    private IPayService.CallbackListener payCallback;
    /**
     * Kind of request awaiting onResp: 2 for share, -1 for login, -2 for subscribe; it stays 0
     * until one of these runs.
     */
    private int currentAction = 0;
    /**
     * Target width in pixels of mini-program thumbnails, with the height following the aspect
     * ratio; once share lowers it to 150, it stays 150 for the life of this instance.
     */
    private int THUMB_MINI_SIZE = 300;
    private String WX_STATUS = "wx_status";
    private final int WX_UNINSTALL = 1001;             //未安装微信
    private final int WX_UNSUPPORT_PAY = 1002;            //当前版本不支持支付
    private final int WX_SUPPORT_PAY = 1003;             //支持支付
    /**
     * Second share listener, which receives the JSON from getCallbackJson in addition to the calls
     * made on currentCBListener.
     */
    ISocialService.CallbackV2Listener mCallbackV2Listener;
    Activity mactivity;

    public TencentWeiXinService(IContextable context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        // Readiness is signalled at once because the SDK handle is created lazily on first use
        // rather than here.
        OnStatusChangeListener listener = getInitializtionListener();
        if (listener != null)
            listener.onReady(this);
    }

    /**
     * The IWXAPI is created on first use and reused afterwards, so every request goes through one
     * instance. share relies on this call having filled the api field before it calls api.sendReq
     * directly. The false argument is the SDK's checkSignature flag.
     */
    protected IWXAPI getWeiboAPI() {

        if (this.api == null)
            this.api = WXAPIFactory.createWXAPI((Context) getContext().getRawContext(), AppKeyUtils.getTENCENT_WEIXin_APPKEY(), false);

        return this.api;
    }

    @Override
    public void bind(CallbackListener listener, final Activity activity) {

        getWeiboAPI().registerApp(AppKeyUtils.getTENCENT_WEIXin_APPKEY());

        // The listener gets onSuccess whatever registerApp returns.
        listener.onSuccess();
    }

    @Override
    public void unbind(CallbackListener callback, JSONObject opts) {
        // No SDK call is made; unbinding only reports success.
        callback.onSuccess();
    }

    /**
     * @param errCode: 如果 BaseResp 等于 空,那么传 errCode，是 -1 还是 -2
     * @param baseResp:这个如果不为空,那么就从baserep那里取详细信息
     */
    public JSONObject getCallbackJson(int errCode, BaseResp baseResp) {
        JSONObject jsonObject = new JSONObject();

        try {
            if (baseResp == null) {
                jsonObject.put("errCode", errCode);
            } else {
                // With a response, the four fields are copied from it, and org.json drops a key
                // whose value is null, so a response with a null errStr yields JSON without an
                // errStr key.
                jsonObject.put("errCode", baseResp.errCode);
                jsonObject.put("errStr", baseResp.errStr);
                jsonObject.put("transaction", baseResp.transaction);
                jsonObject.put("openId", baseResp.openId);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public void share(final String content, final String imagePath, final Integer wxType,
                      final Activity activity, final JSONObject opts, final CallbackListener listener,
                      CallbackV2Listener callbackV2Listener) {

        // The action is marked as a share before anything can fail, so a later onResp reads the
        // reply as a share result even when this method returns early.
        currentAction = 2;

        try {
            // Registering here also creates the api field through getWeiboAPI, and the branches
            // below use that field directly for sendReq. A false result ends the share with code
            // -1 on both listeners.
            if (!getWeiboAPI().registerApp(AppKeyUtils.getTENCENT_WEIXin_APPKEY())) {
                listener.onFail(-1, "error", null);
                if (callbackV2Listener != null) {
                    callbackV2Listener.onCallback(getCallbackJson(-1, null));
                }
                return;
            }

            // sendType picks the message kind: 2 is image, 3 is webpage link (the default), 4 is
            // music and 5 is mini program. Later checks override earlier ones, so scene 3 or 5
            // wins over the link and sendType options. Example: opts {"scene":5,"link":""} first
            // becomes 2 for the empty link, then 5.
            int sendType = 3;
            try {
                // A null opts throws here and the error is only printed, but opts.optString just
                // below then throws into the outer catch, which reports -1.
                if (opts.optInt("sendType") == 4) {
                    sendType = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String link = opts.optString("link");
            // optString returns "" for a missing key, so a share without a link becomes an image
            // message unless scene 3 or 5 overrides it.
            if (link == null || link.equals("")) {
                sendType = 2;
            }

            String musicUrl = "";

            String miniUserName = "", miniPath = "", miniProgramType = "", miniImagePath = "", webpageUrl = "";
            // optInt gives 0 when scene is absent, and 0 matches none of the special scenes 3, 5
            // and 6.
            Integer scene = opts.optInt("scene");
            if (scene == 3) {
                if (JSONUtils.isJsonHasKey(opts, "musicDataUrl")) {
                    musicUrl = opts.optString("musicDataUrl");
                }
                sendType = 4;
            }
            if (scene == 5) {
                if (JSONUtils.isJsonHasKey(opts, "miniProgram")) {
                    String miniProgramInfo = opts.optString("miniProgram");
                    if (miniProgramInfo != null && !miniProgramInfo.equals("")) {
                        try {
                            // miniProgram is a JSON string nested in opts. getString throws on a
                            // missing key, so parsing stops at the first missing field: fields
                            // read before it keep their values and the rest stay "". Example: with
                            // webpageUrl and userName but no path, path, hdImagePath and
                            // miniProgramType stay "", and the type falls to preview.
                            JSONObject json = new JSONObject(miniProgramInfo);
                            webpageUrl = json.getString("webpageUrl");

                            miniUserName = json.getString("userName");
                            miniPath = json.getString("path");
                            miniImagePath = json.getString("hdImagePath");
                            miniProgramType = json.getString("miniProgramType");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                sendType = 5;
            }
            String title = opts.optString("title");

            LogUtils.i("applog", "TencentWeiXinService------sendType," + sendType);

            // In the image message, the image object carries the full picture and thumbData
            // carries a 150x150 copy.
            if (sendType == 2) {
                //图片
                //图片
                WXMediaMessage msg = new WXMediaMessage();
                msg.description = content;
                msg.title = title;
                // Scene 6 treats imagePath as inline Base64 data after the first comma, as in
                // "prefix,AAAA". A value without a comma throws on index 1, and the outer catch
                // reports -1.
                if (scene == 6) {
                    String fileURL = imagePath;
                    byte[] raw = Base64.decode(fileURL.split(",")[1], Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(raw, 0, raw.length);

                    // The image object and the thumbnail are both made from bmp before it is
                    // recycled.
                    WXImageObject imageObject = new WXImageObject(bmp);
                    msg.mediaObject = imageObject;
                    final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    bmp.recycle();
                    msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);

                } else {
                    // For an http or https URL, the storage service is asked for a local path
                    // stored under that URL. An existing file there is decoded; otherwise
                    // BitmapUtils.getHttpBitmap downloads the image. If the download yields null,
                    // the message is sent with no image.
                    if (imagePath != null && (imagePath.startsWith("http://") || imagePath.startsWith("https://"))) {
                        IStorageManager storage = (IStorageManager) (BeldeRia.singleton().getServiceLocator()).lookupService("STORAGE_SERVICE");
                        final String fileURL = storage.getProperty(imagePath);
                        boolean isSuccess = false;
                        if (fileURL != null) {
                            LogUtils.i("applog", "share------fileURL," + fileURL);
                            File file = new File(fileURL);
                            if (file.exists()) {
                                Bitmap bmp = BitmapFactory.decodeFile(fileURL);
                                WXImageObject imageObject = new WXImageObject(bmp);
                                msg.mediaObject = imageObject;
                                final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                                bmp.recycle();
                                msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, false);
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                            }
                        }
                        if (!isSuccess) {
                            final Bitmap bmp = BitmapUtils.getHttpBitmap(imagePath);
                            if (bmp != null) {
                                WXImageObject imageObject = new WXImageObject(bmp);
                                msg.mediaObject = imageObject;
                                final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                                bmp.recycle();
                                msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
                            }
                        }
                    } else {
                        // Any other imagePath is decoded as a local file. A path that does not
                        // decode leaves bmp null, the calls below then throw, and the outer catch
                        // handles it.
                        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                        WXImageObject imageObject = new WXImageObject(bmp);
                        msg.mediaObject = imageObject;
                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();

                        msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
                    }
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                // wxType 0 sends to a chat session; null or any other value posts to the timeline.
                if (wxType != null && wxType == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                // A true result only means the request was handed to WeChat, and the outcome
                // arrives later in onResp, so nothing is reported here. The early return on false
                // also skips storing the listeners at the end.
                if (!api.sendReq(req)) {
                    listener.onFail(-1, "share unSuccess", null);
                    if (callbackV2Listener != null) {
                        callbackV2Listener.onCallback(getCallbackJson(-1, null));
                    }
                    return;
                }
            } else if (sendType == 3) {
                //链接
                final WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = link;
                final WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.description = content;
                msg.title = title;
                if (imagePath != null && (imagePath.startsWith("http://") || imagePath.startsWith("https://"))) {
                    IStorageManager storage = (IStorageManager) (BeldeRia.singleton().getServiceLocator()).lookupService("STORAGE_SERVICE");
                    final String fileURL = storage.getProperty(imagePath);
                    boolean isSuccess = false;
                    if (fileURL != null) {
                        LogUtils.i("applog", "share------fileURL," + fileURL);
                        File file = new File(fileURL);
                        if (file.exists()) {
                            Bitmap bmp = BitmapFactory.decodeFile(fileURL);
                            final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                            bmp.recycle();
                            msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, false);
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                        }
                    }
                    if (!isSuccess) {
                        final Bitmap bmp = BitmapUtils.getHttpBitmap(imagePath);
                        LogUtils.i("applog", "------bmp," + bmp);
                        if (bmp != null) {
                            final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                            LogUtils.i("applog", "------thumbBmp," + thumbBmp);
                            msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
                            bmp.recycle();
                        }
                    }
                } else if (imagePath != null) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
                    }
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                if (wxType != null && wxType == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                if (!api.sendReq(req)) {
                    listener.onFail(-1, "share unSuccess", null);
                    if (callbackV2Listener != null) {
                        callbackV2Listener.onCallback(getCallbackJson(-1, null));
                    }
                    return;
                }
            } else if (sendType == 4) {
                //音频

                WXMusicObject music = new WXMusicObject();
                music.musicUrl = musicUrl;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = music;
                msg.title = title;
                msg.description = content;
                    /*
                     * 将音乐封面图片缩略后设置给音乐消息的缩略图
                     */
                if (imagePath != null && (imagePath.startsWith("http://") || imagePath.startsWith("https://"))) {
                    IStorageManager storage = (IStorageManager) (BeldeRia.singleton().getServiceLocator()).lookupService("STORAGE_SERVICE");
                    final String fileURL = storage.getProperty(imagePath);
                    boolean isSuccess = false;
                    if (fileURL != null) {
                        LogUtils.i("applog", "share------fileURL," + fileURL);
                        File file = new File(fileURL);
                        if (file.exists()) {
                            Bitmap bmp = BitmapFactory.decodeFile(fileURL);
                            final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                            bmp.recycle();
                            msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, false);
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                        }
                    }
                    if (!isSuccess) {
                        final Bitmap bmp = BitmapUtils.getHttpBitmap(imagePath);
                        LogUtils.i("applog", "------bmp," + bmp);
                        if (bmp != null) {
                            final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                            bmp.recycle();
                            LogUtils.i("applog", "------thumbBmp," + thumbBmp);
                            msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
                        }
                    }
                } else if (imagePath != null) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
                    }
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("music");
                req.message = msg;
                if (wxType != null && wxType == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                if (!api.sendReq(req)) {
                    listener.onFail(-1, "share unSuccess", null);
                    if (callbackV2Listener != null) {
                        callbackV2Listener.onCallback(getCallbackJson(-1, null));
                    }
                    return;
                }
            } else if (sendType == 5) {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
                // miniProgramType "0" maps to release and "1" to test; any other value, including
                // "" left by failed parsing, maps to preview.
                if (miniProgramType.equals("0")) {

                    miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                } else if (miniProgramType.equals("1")) {
                    miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;// 正式版:0，测试版:1，体验版:2
                } else {
                    miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;// 正式版:0，测试版:1，体验版:2
                }
                miniProgramObj.userName = miniUserName;     // 小程序原始id

                miniProgramObj.path = miniPath;            //小程序页面路径
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;                    // 小程序消息title
                msg.description = content;               // 小程序消息desc
                try {
                    // The width drops to 150 before any thumbnail is scaled when Utils.isOPPOR11()
                    // is true.
                    if (Utils.isOPPOR11()) {
                        THUMB_MINI_SIZE = 150;
                    }
                    if (miniImagePath != null && (miniImagePath.startsWith("http://") || miniImagePath.startsWith("https://"))) {
                        IStorageManager storage = (IStorageManager) (BeldeRia.singleton().getServiceLocator()).lookupService("STORAGE_SERVICE");
                        final String fileURL = storage.getProperty(miniImagePath);
                        boolean isSuccess = false;
                        if (fileURL != null) {
                            LogUtils.i("applog", "share------fileURL," + fileURL);
                            File file = new File(fileURL);
                            if (file.exists()) {
                                Bitmap bmp = BitmapFactory.decodeFile(fileURL);
                                // Height keeps the aspect ratio with integer division: a 400x600
                                // source gives 300*600/400 = 450, while a 1000x2 source gives 0
                                // and falls back to 300. A zero width or a null bitmap throws, the
                                // Throwable catch below absorbs it, and the message goes out
                                // without a thumbnail.
                                int height = THUMB_MINI_SIZE * bmp.getHeight() / bmp.getWidth();
                                if (height <= 0) {
                                    height = THUMB_MINI_SIZE;
                                }

                                final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_MINI_SIZE, height, true);
                                msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, false);
                                bmp.recycle();
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                            }
                        }
                        if (!isSuccess) {
                            final Bitmap bmp = BitmapUtils.getHttpBitmap(miniImagePath);
                            if (bmp != null) {
                                //小图片尺寸设置
                                int height = THUMB_MINI_SIZE * bmp.getHeight() / bmp.getWidth();
                                if (height <= 0) {
                                    height = THUMB_MINI_SIZE;
                                }

                                final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_MINI_SIZE, height, true);
                                msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, false);
                                bmp.recycle();
                            }
                        }
                    } else {
                        // A miniImagePath that is not http or https, "" included, is read as a
                        // local file path.
                        Bitmap bmp = BitmapFactory.decodeFile(miniImagePath);
                        int height = THUMB_MINI_SIZE * bmp.getHeight() / bmp.getWidth();
                        if (height <= 0) {
                            height = THUMB_MINI_SIZE;
                        }

                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_MINI_SIZE, height, true);
                        msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, false);
                        bmp.recycle();
                    }
                    LogUtils.i("applog", "------------shareMini,thumbData," + msg.thumbData.length);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // Mini-program shares always go to a chat session, whatever wxType says.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                if (!api.sendReq(req)) {
                    listener.onFail(-1, "share unSuccess", null);
                    if (callbackV2Listener != null) {
                        callbackV2Listener.onCallback(getCallbackJson(-1, null));
                    }
                    return;
                }
            } else {

                //文字
                WXTextObject textObj = new WXTextObject();
                textObj.text = content;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = content;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("text");
                req.message = msg;
                if (wxType != null && wxType == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                // 调用api接口发送数据到微信
                if (!getWeiboAPI().sendReq(req)) {
                    listener.onFail(-1, "share unSuccess", null);
                    if (callbackV2Listener != null) {
                        callbackV2Listener.onCallback(getCallbackJson(-1, null));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(-1, "share unSuccess", null);
            if (callbackV2Listener != null) {
                callbackV2Listener.onCallback(getCallbackJson(-1, null));
            }
        }
        // The listeners are stored only after the request went out or an exception was reported,
        // so onResp can deliver the share result and then clear them.
        this.currentCBListener = listener;
        this.mCallbackV2Listener = callbackV2Listener;
    }


    @Override
    public void isBound(CallbackListener callback, Activity activity, JSONObject config) {
        // The callback also replaces any listener that is waiting for onResp.
        currentCBListener = callback;
        try {
            // Being bound here only means the WeChat app is installed; no login state is checked.
            if (getWeiboAPI().isWXAppInstalled()) {
                currentCBListener.onSuccess();
            } else {
                currentCBListener.onFail(-1, "un Installed", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentCBListener.onFail(-1, "error", null);
        }

    }

    public boolean isAvailable(Activity activity) {
        return getWeiboAPI().isWXAppInstalled();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    //生成唯一标示,类型+时间
    private String buildTransaction(final String type) {
        // The tag is the type followed by the current epoch milliseconds: type "img" at 1234 gives
        // "img1234", and a null type gives the digits alone. Two calls in the same millisecond
        // produce the same tag.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void login(final CallbackListener callback, final Activity activity,
                      final JSONObject config) {
        // -1 routes the later reply to the login branch of onResp. The callback is stored before
        // relogin runs because relogin reports a failed send through it.
        this.currentAction = -1;
        this.currentCBListener = callback;
        this.mactivity = activity;
        relogin();
    }

    public void relogin() {
        // Requests an authorization code with the snsapi_userinfo scope. It reads
        // currentCBListener, so login must have stored one first; with a null listener, a failed
        // send throws.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_kfc_brand";
        if (!getWeiboAPI().sendReq(req)) {
            currentCBListener.onFail(-1, "login unSuccess", null);
        }
    }


    @Override
    public void onResp(BaseResp resp) {

        // The response is read according to currentAction, which is set by whichever of share,
        // login or onSubscribeMessage ran last. A reply arriving after another action has started
        // is read as that newer kind.
        if (currentAction == 2) {   //分享

            if (currentCBListener != null) {

                // Cancellation is reported as -2 and every other non-OK code as -1, matching the
                // codes that share's own failure paths use.
                switch (Integer.valueOf(resp.errCode)) {
                    case BaseResp.ErrCode.ERR_OK:
                        currentCBListener.onSuccess();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        //取消分享
                        currentCBListener.onFail(-2, "取消分享", null);
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    default:
                        currentCBListener.onFail(-1, "error", null);
                        break;
                }
                // Clearing the listener means a repeated reply triggers no further call on it. The
                // V2 listener gets the full response JSON, whose errCode comes from resp rather
                // than from the 0 passed in.
                currentCBListener = null;
            }

            if (mCallbackV2Listener != null) {
                mCallbackV2Listener.onCallback(getCallbackJson(0, resp));
                mCallbackV2Listener = null;
            }
        } else if (currentAction == -1) {   //登录
            // The cast expects a SendAuth.Resp, and any other response type throws
            // ClassCastException here.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            switch (Integer.valueOf(resp.errCode)) {
                case BaseResp.ErrCode.ERR_OK: {
                    //根据code获取openid和access_token :
                    String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + AppKeyUtils.getTENCENT_WEIXin_APPKEY() + "&secret=" + AppKeyUtils.getTENCENT_WEIXin_APPSECRET() + "&code=" + authResp.code + "&grant_type=authorization_code";

                    break;
                }
                // In this branch currentCBListener is neither null-checked nor cleared, so it
                // stays available to a later relogin.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    currentCBListener.onFail(-2, "用户取消", null);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    currentCBListener.onFail(-1, "用户拒绝授权", null);
                    break;

                case BaseResp.ErrCode.ERR_COMM:

                case BaseResp.ErrCode.ERR_SENT_FAILED:
                default:
                    currentCBListener.onFail(-1, "error", null);
                    break;
            }
        } else if (currentAction == -2) {   //订阅消息

            // Each field is read in its own try, so a failure on one field leaves only that value
            // at its default ("" or 0) and still reads the rest.
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            if (currentCBListener != null) {

                switch (Integer.valueOf(resp.errCode)) {
                    case BaseResp.ErrCode.ERR_OK:
                        try {
                            String action = "";
                            try {
                                action = subscribeMsgResp.action;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            int scene = 0;
                            try {
                                scene = subscribeMsgResp.scene;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            String templateId = "";
                            try {
                                templateId = subscribeMsgResp.templateID;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            String reserved = "";
                            try {
                                reserved = subscribeMsgResp.reserved;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            String openId = "";
                            try {
                                openId = subscribeMsgResp.openId;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            JSONObject jo = new JSONObject();

                            jo.put("action", action);
                            jo.put("scene", scene);
                            jo.put("templateId", templateId);
                            // Concatenating with "" turns a null reserved or openId into the text
                            // "null" rather than dropping the key. errCode is stored as a string,
                            // for example "0".
                            jo.put("reserved", "" + reserved);
                            jo.put("openId", "" + openId);
                            jo.put("errCode", "" + resp.errCode);

                            // onSubscribeMessage already called onSuccess() when the request went
                            // out, so the listener receives a second success here that carries the
                            // data.
                            currentCBListener.onSuccess(0, "success", jo);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                    case BaseResp.ErrCode.ERR_COMM:
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // Cancel, denial and error codes make no listener call; the listener is only
                    // cleared below.
                    default:

                        break;
                }
                currentCBListener = null;
            }
        }
    }

    public void pay(String payInfo, IPayService.CallbackListener callback) {
        // The callback is stored before any parsing so that the catch below can report through it.
        this.payCallback = callback;
        try {
            IWXAPI api = getWeiboAPI();

            // payInfo must be JSON holding payId and encryptedInfo. getString throws when either
            // is absent, and the catch turns that into onFail with the exception message.
            JSONObject json = new JSONObject(payInfo);

            String payId = json.getString("payId");
            String encryptedInfo = json.getString("encryptedInfo");
            String encryptInfoCS = encryptedInfo;
            // An empty encryptedInfo sends nothing and calls neither callback.
            if (encryptedInfo == null || "".equals(encryptedInfo) || encryptInfoCS.length() <= 0) {

            } else {
                // encryptedInfo is itself a JSON string holding partnerId, nonceStr, timeStamp and
                // sign. payId becomes the prepay id, and the package value is fixed.
                JSONObject json_encryptedInfo = new JSONObject(encryptedInfo);
                String appid = AppKeyUtils.getTENCENT_WEIXin_APPKEY();
                String partnerId = json_encryptedInfo.getString("partnerId");
                String prepayId = payId;
                String packageValue = "Sign=WXPay";
                String nonceStr = json_encryptedInfo.getString("nonceStr");
                String timeStamp = json_encryptedInfo.getString("timeStamp");
                String sign = json_encryptedInfo.getString("sign");
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerId;
                req.prepayId = prepayId;
                req.packageValue = packageValue;
                req.nonceStr = nonceStr;
                req.timeStamp = timeStamp;
                req.sign = sign;
                // When the send succeeds, the payment result arrives later through onPayResp.
                if (!api.sendReq(req)) {
                    callback.onFail("Failed to register app or faled to send pay request to wechat!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.payCallback.onFail(e.getMessage());
        }

    }

    //跳转到小程序
    public boolean wxLaunchMini(String userName, String path, Integer miniType) {

        // The method returns false only when building or sending throws. An empty userName or
        // path, or a null miniType, leaves the request's own defaults in place.
        boolean res = true;
        try {
            IWXAPI api = getWeiboAPI();
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

            if (StringUtils.isNotEmpty(userName))
                req.userName = userName;
            if (StringUtils.isNotEmpty(path))
                req.path = path;

            if (miniType != null)
                req.miniprogramType = miniType;
            api.sendReq(req);
        } catch (Exception ex) {
            res = false;
            ex.printStackTrace();
        }
        return res;
    }

    public void onPayResp(String errCode) {
        if (this.payCallback != null) {
            // errCode is parsed as an integer: "0" goes to onSuccess, and anything else, such as
            // "-2", goes to onFail with the raw string. A non-numeric value throws
            // NumberFormatException out of this method. Clearing payCallback afterwards makes a
            // repeated result a no-op.
            if (Integer.parseInt(errCode) != 0)
                this.payCallback.onFail(errCode);
            else
                this.payCallback.onSuccess(errCode);

            this.payCallback = null;
        }
    }

    public void startApp() {
        getWeiboAPI().openWXApp();
    }

    public void onSubscribeMessage(int scene, String templateId, String reserved, CallbackListener listener) {
        try {
            this.currentCBListener = listener;
            // -2 routes the later reply to the subscribe branch of onResp. The listener here is
            // told only whether sendReq accepted the request.
            this.currentAction = -2;

            SubscribeMessage.Req req = new SubscribeMessage.Req();
            req.scene = scene;
            req.templateID = templateId;
            req.reserved = reserved;
            boolean b = getWeiboAPI().sendReq(req);
            if (b) {
                listener.onSuccess();
            } else {
                listener.onFail(-1, "error", null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(-1, "error", null);
        }
    }
}
