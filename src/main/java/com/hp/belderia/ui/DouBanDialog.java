/*
 * Opens a title-less dialog holding a WebView with JavaScript on, loads the given address and
 * hands each navigation event to the listener. The listener may take over followed links, end the
 * dialog at a page start, and hears of finished pages and load errors. The dialog dismisses itself
 * when onPageBegin returns anything but 0 or when an error is reported, so the listener can stop
 * the flow at a redirect it recognizes.
 */
package com.hp.belderia.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog showing a web page, for a sign-in flow that ends on a redirect the listener watches.
 */
public class DouBanDialog extends Dialog {

    private final String mUrl;
    private final DouBanDialogListener mListener;

    public DouBanDialog(Context context, String url, DouBanDialogListener listener) {
        super(context);
        this.mUrl = url;
        this.mListener = listener;
        // Window features must be requested before setContentView, which comes further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mListener.onPageStart(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Loading is stopped before dismissing so the matched page goes no further, and
                // super is skipped in that case.
                if (mListener.onPageBegin(url) != 0) {
                    view.stopLoading();
                    dismiss();
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mListener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mListener.onReceivedError(errorCode, description, failingUrl);
                dismiss();
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(mUrl);
    }
}
