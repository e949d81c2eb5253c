/*
 * Sets up a WebView on the main thread with JavaScript, zoom, wide viewport, storage, geolocation
 * and no-cache loading, then registers an instance as the JavaScript object ldssJsBridge. Pages
 * can then call getDeviceInfo and getDfp, which read from CacheManager, pass the value through
 * CryptUtil.encode and return null on any failure. They can also call log, which shows a short
 * toast.
 */
package com.calreto.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calreto.sdk.common.Logger;
import com.calreto.sdk.manager.CacheManager;
import com.calreto.serialize.CryptUtil;

public class ParksonJsBridge {
    /**
     * Used by all three bridge methods, both for CacheManager lookups and for the toast.
     */
    private Context context;

    public ParksonJsBridge(Context ctx) {
        this.context = ctx;
    }

    public static void addJsInterface(Context ctx, WebView wvContent) throws Exception {

        // Throws unless called on the main looper's thread, so settings and the interface are
        // applied there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new Exception("NotInUIThreadException");
        }

        // One static client is shared by every WebView set up here; its overrides only call the
        // base methods.
        wvContent.setWebViewClient(client);
        WebSettings settings = wvContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //  让网页自适应屏幕宽度
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //  是否支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        //  使用宽视口
        settings.setUseWideViewPort(true);
        //  支持多窗口
        settings.setSupportMultipleWindows(true);
        // 以概览模式加载页面
        settings.setLoadWithOverviewMode(true);
        // 启用应用缓存
        settings.setAppCacheEnabled(true);
        // 支持数据库缓存
        settings.setDatabaseEnabled(true);
        // 设置Web存储
        settings.setDomStorageEnabled(true);
        //设置定位
        settings.setGeolocationEnabled(true);
        //设置不使用缓存，只从网络获取数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Added after JavaScript is enabled. The page sees this object as ldssJsBridge, and only
        // methods marked @JavascriptInterface can be called.
        wvContent.addJavascriptInterface(new ParksonJsBridge(ctx), "ldssJsBridge");
    }

    private static WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    @JavascriptInterface
    public String getDeviceInfo() {

        // Stays null when reading the cache or encoding throws, so the page receives null.
        String cache = null;
        try {
            cache = CryptUtil.encode(CacheManager.INSTANCE(context).getCache());
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return cache;
    }

    @JavascriptInterface
    public void log(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String getDfp() {
        String dfp = null;
        String[] data;
        try {
            data = CacheManager.INSTANCE(context).getDfp();
            // Only a two-element array yields a value, and only its first element is encoded; any
            // other length returns null.
            if (data.length == 2) {
                dfp = CryptUtil.encode(data[0]);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return dfp;
    }
}
