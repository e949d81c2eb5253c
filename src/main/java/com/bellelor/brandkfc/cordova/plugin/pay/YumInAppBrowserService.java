/*
 * Runs the in-app browser actions from a lazily created singleton that holds the current dialog,
 * its WebView and the callback of the latest open. execute may be called off the UI thread, so
 * each action that touches views posts its work to the activity's UI thread. setActivity must have
 * been called before any action. Page events go out through event(), which keeps the open callback
 * alive until the browser exits.
 */
package com.bellelor.brandkfc.cordova.plugin.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The in-app browser of the web container's pay pages. Actions: "open" [url, target] shows the
 * page in a full-screen browser ("_system" hands it to the system browser instead), "show" shows
 * the browser again, "close" closes it, "injectScriptCode" [code] runs script in the page. The
 * open call's callback hears {"type": "loadstart" | "loadstop" | "loaderror" | "exit", "url"}.
 * There is one browser at a time, shared by every page of the container.
 */
public class YumInAppBrowserService {
    private static YumInAppBrowserService instance;

    private Activity activity;
    private Dialog dialog;
    private WebView webView;
    /**
     * Callback of the latest open; it receives repeated results until an exit event clears it.
     */
    private CallbackContext openCallback;

    public static synchronized YumInAppBrowserService getInstance() {
        if (instance == null) {
            instance = new YumInAppBrowserService();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        if ("open".equals(action)) {
            final String url = args.getString(0);
            String target = args.optString(1, "_blank");
            if ("_system".equals(target)) {
                // The system-browser path returns at once and leaves openCallback and any open
                // dialog as they were.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                callbackContext.success();
                return true;
            }
            // Stored before the UI-thread post, so the new page's load events reach this callback;
            // a later open replaces it.
            openCallback = callbackContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    open(url);
                }
            });
            return true;
        } else if ("show".equals(action)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            });
            // Success is reported at once, before the posted show has run, and also when there is
            // no browser to show.
            callbackContext.success();
            return true;
        } else if ("close".equals(action)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            callbackContext.success();
            return true;
        } else if ("injectScriptCode".equals(action)) {
            final String code = args.getString(0);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fails with an error when no browser is open or the last one has been
                    // dismissed.
                    if (webView == null) {
                        callbackContext.error("no page open");
                        return;
                    }
                    webView.evaluateJavascript(code, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // evaluateJavascript hands back the script's result as JSON text; a
                            // null result is sent as an empty string.
                            callbackContext.success(value == null ? "" : value);
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    private void open(String url) {
        if (dialog != null) {
            dialog.dismiss();
        }
        final Dialog browser = new Dialog(activity, android.R.style.Theme_NoTitleBar);
        browser.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                browser.dismiss();
            }
        });
        root.addView(close);
        final WebView page = new WebView(activity);
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                event("loadstart", pageUrl, true);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                event("loadstop", pageUrl, true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                event("loaderror", failingUrl, true);
            }
        });
        // Height 0 with weight 1 lets the page fill whatever height the close button leaves.
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        browser.setContentView(root);
        browser.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                // Only the current browser's dismissal clears the shared fields and sends exit; a
                // browser already replaced by a newer open only frees its WebView.
                if (dialog == browser) {
                    dialog = null;
                    webView = null;
                    event("exit", null, false);
                }
                page.destroy();
            }
        });
        // The fields are set before show and load, so load events and the dismiss listener treat
        // this browser as the current one.
        dialog = browser;
        webView = page;
        browser.show();
        page.loadUrl(url);
    }

    private void event(String type, String url, boolean keep) {
        CallbackContext callback = openCallback;
        // Events before any open, or after exit has cleared the callback, are dropped.
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            if (url != null) {
                json.put("url", url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginResult result = new PluginResult(PluginResult.Status.OK, json);
        // loadstart, loadstop and loaderror keep the callback open for more results; exit is sent
        // with keep false, after which the callback is dropped.
        result.setKeepCallback(keep);
        callback.sendPluginResult(result);
        if (!keep) {
            openCallback = null;
        }
    }
}
