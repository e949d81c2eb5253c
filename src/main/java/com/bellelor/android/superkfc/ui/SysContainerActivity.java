package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.NavigatorManager;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.ISocialService;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

/**
 * The app's web page container: every openSysContainer opens it. A Cordova activity, so the
 * page reaches the app through the plugins. Extras: url, isShowTitle, title, type (0 a web page,
 * 1 a local one), extraParam (share fields), actionShare (what the share button shares).
 */
@SuppressLint("NewApi")
public class SysContainerActivity extends SysContainerBaseActivity {
    private static final int REQUEST_FILE = 1;
    private static final String APP_ID = "H5ContainerActivity";

    SysContainerActivity sysContainerActivity;
    SystemWebView systemWebView;
    SystemWebViewEngine systemWebViewEngine;
    View titleBar;
    TextView titleView;
    TextView shareView;
    ProgressBar progressBar;
    public boolean isActive = false;
    boolean showTitle = true;
    String url = "";
    String currentUrl = "";
    int type = 0;
    JSONObject shareOpts;
    CommonSocialDialog commonSocialDialog;
    private ValueCallback<Uri[]> fileCallback;
    private PowerManager.WakeLock wakeLock = null;

    @Override
    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(systemWebViewEngine);
    }

    @Override
    protected void createViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sysContainerActivity = this;
        isActive = true;
        setContentView(R.layout.activity_sys_container_main);
        try {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_title_bg));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        titleBar = findViewById(R.id.sys_container_title_bar);
        titleView = (TextView) findViewById(R.id.sys_container_title);
        shareView = (TextView) findViewById(R.id.sys_container_share);
        progressBar = (ProgressBar) findViewById(R.id.sys_container_top);
        systemWebView = (SystemWebView) findViewById(R.id.sys_container_web);
        findViewById(R.id.sys_container_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = "详情";
        try {
            Bundle extras = getIntent().getExtras();
            url = extras.getString("url", "");
            showTitle = extras.getBoolean("isShowTitle", true);
            title = extras.getString("title", title);
            type = extras.getInt("type", 0);
            shareOpts = shareOpts(extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        navPush();

        systemWebViewEngine = new SystemWebViewEngine(systemWebView);
        systemWebView.setWebViewClient(new SmartWebViewClient(systemWebViewEngine));
        systemWebView.setWebChromeClient(new SmartChromeClient(systemWebViewEngine));
        WebSettings settings = systemWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        try {
            settings.setUserAgentString(settings.getUserAgentString()
                    + " SuperApp v" + DeviceUtils.getVersionName(this)
                    + " KFCSuperAPP v" + DeviceUtils.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        systemWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void close() {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setShowTitle(false);
                    }
                });
            }

            @JavascriptInterface
            public void setTitle(final String title) {
                sysContainerActivity.setTitle(title);
            }
        }, "titlebar");

        shareView.setVisibility(shareOpts != null ? View.VISIBLE : View.GONE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareDialog();
            }
        });

        setShowTitle(showTitle);
        setTitle(title);
        currentUrl = url;
        LoganCordovaManager.getInstance().cordovaUrl = url;
        SmartStorageManager.setProperty("KEY_SYSWEB_URL", currentUrl, this);
        if (StringUtils.isNotEmpty(url)) {
            loadUrl(url);
        }
    }

    /**
     * The share button's content: actionShare as it is, else the share fields of extraParam
     * (when its share is 1), else none.
     */
    private JSONObject shareOpts(Bundle extras) {
        try {
            String actionShare = extras.getString("actionShare");
            if (StringUtils.isNotEmpty(actionShare)) {
                JSONObject opts = new JSONObject(actionShare);
                if (!opts.has("link")) {
                    opts.put("link", url);
                }
                return opts;
            }
            String extraParam = extras.getString("extraParam");
            if (StringUtils.isNotEmpty(extraParam)) {
                JSONObject param = new JSONObject(extraParam);
                if (param.optInt("share", -1) == 1) {
                    JSONObject opts = new JSONObject();
                    opts.put("title", param.optString("shareTitle"));
                    opts.put("content", param.optString("shareDesc"));
                    opts.put("imagePath", param.optString("shareImg"));
                    opts.put("link", url);
                    return opts;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void openShareDialog() {
        if (commonSocialDialog != null) {
            commonSocialDialog.stop();
        }
        commonSocialDialog = CommonSocialDialog.show(this, true, new CommonSocialDialog.ISocialDialog() {
            @Override
            public void shareToWechatSession() {
                share(0);
            }

            @Override
            public void shareToWechatMoment() {
                share(1);
            }

            @Override
            public void shareToSina() {
            }

            @Override
            public void shareToWechatSmall() {
            }

            @Override
            public void cancel() {
            }
        });
    }

    /** target 0 a WeChat chat, 1 WeChat moments. */
    private void share(int target) {
        try {
            ISocialService service = (ISocialService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
            if (service == null || shareOpts == null) {
                return;
            }
            service.share(shareOpts.optString("content"), shareOpts.optString("imagePath"), target, this, shareOpts,
                    new ISocialService.CallbackListener() {
                        @Override
                        public void onSuccess() {
                            toast("分享成功");
                        }

                        @Override
                        public void onSuccess(int code, String message, JSONObject content) {
                            toast("分享成功");
                        }

                        @Override
                        public void onFail(int code, String message, JSONObject content) {
                            if (code != -2) {
                                toast("分享失败");
                            }
                        }
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sysContainerActivity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean setTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNotEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        return true;
    }

    @Override
    public boolean setShowTitle(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
        return true;
    }

    @Override
    public void acquireWakeLock() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (wakeLock == null) {
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SysContainer:wake");
                    wakeLock.acquire();
                }
            }
        });
    }

    @Override
    public void releaseWakeLock() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
            }
        });
    }

    @Override
    public int getScreenBrightness() {
        return Utils.getScreenBrightness(this);
    }

    @Override
    public boolean setScreenBrightness(final float value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.setScreenBrightness(sysContainerActivity, value);
            }
        });
        return true;
    }

    private void navPush() {
        try {
            NavigatorManager.getInstance().onActivityDestroy(APP_ID, null);
            JSONObject input = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("h5", url);
            input.put("body", body);
            NavigatorManager.getInstance().onActivityCreate(this, APP_ID, "t2", APP_ID, input);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        try {
            if ("1".equals(intent.getStringExtra("navType"))) {
                NavigatorManager.getInstance().navActivity(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            HomeManager.getInstance().checkReStart(this);
            HomeManager.getInstance().cleanBackgroundTime(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            releaseWakeLock();
            HomeManager.getInstance().setBackgroundTime(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        try {
            NavigatorManager.getInstance().onActivityDestroy(APP_ID, this);
            HomeManager.getInstance().cleanBackgroundTime(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(type == 1 ? "ACTION_CONTAINER_CLOSE_2" : "ACTION_CONTAINER_CLOSE"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_FILE && fileCallback != null) {
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            fileCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            fileCallback = null;
        }
    }

    public class SmartChromeClient extends SystemWebChromeClient {
        public SmartChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            fileCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            try {
                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_FILE);
            } catch (Exception e) {
                fileCallback = null;
                return false;
            }
            return true;
        }
    }

    public class SmartWebViewClient extends SystemWebViewClient {
        public SmartWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            currentUrl = url;
            LoganCordovaManager.getInstance().cordovaUrl = url;
            SmartStorageManager.setProperty("KEY_SYSWEB_URL", currentUrl, sysContainerActivity);
            // other schemes (tel:, weixin: ...) and .apk downloads go to the app that takes them
            if ((!url.startsWith("http") && !url.startsWith("file://") && !url.startsWith("ftp://"))
                    || (url.startsWith("http") && url.contains(".apk"))) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        // SUPER_APP_FILE:/// 映射 sourceRoot（交给页面的设备文件根目录）下的本地文件，SUPER_APP_FILE_LIB:/// 映射 assets/beldeRia 下的资源
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            try {
                if (url == null) {
                    return response;
                }
                boolean isOK = HomeManager.getInstance().filterSysContainer(currentUrl);
                if (url.contains("SUPERAPP_NO_TITLE")) {
                    setShowTitle(false);
                } else if (isOK && url.contains("SUPER_APP_FILE:///")) {
                    String path = sourceRootPath(url.substring(url.indexOf("SUPER_APP_FILE:///") + "SUPER_APP_FILE:///".length()));
                    if (path != null) {
                        response = new WebResourceResponse("text/html", "UTF-8", new FileInputStream(path));
                    }
                } else if (isOK && url.contains("SUPER_APP_FILE_LIB:///")) {
                    String path = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///") + "SUPER_APP_FILE_LIB:///".length());
                    if (path.lastIndexOf("?") != -1) {
                        path = path.substring(0, path.lastIndexOf("?"));
                    }
                    InputStream is = getAssets().open("beldeRia/" + path);
                    response = new WebResourceResponse("text/html", "UTF-8", is);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.i("applog", "------SysContainerActivity,onReceivedError," + errorCode + "," + failingUrl);
            setShowTitle(true);
        }
    }
}
