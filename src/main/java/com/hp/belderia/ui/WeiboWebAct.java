/*
 * Loads the backend's authorization address with the app key and redirect address, catches the
 * navigation to the redirect address and turns its parameters into one message for the service.
 * send is where the activity finishes, and mAnswered makes it act only once, so an error or back
 * press after the answer sends nothing more.
 */
package com.hp.belderia.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.domain.ServiceInfo;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.service.IResourceManager;

/**
 * The Weibo authorization page (under the backend setting, at "/weibo/oauth2/"). When it
 * redirects, the answer goes to "SINA_WEIBO_SERVICE" as a message: 2 with the answer's values
 * (access_token, uid, expires_in ...), 3 with the error, or 1 when the user leaves the page.
 */
public class WeiboWebAct extends Activity {

    private boolean mAnswered;

    private static String redirectUri() {
        return ServiceConfig.getBackend() + "/weibo/oauth2/default.html";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IResourceManager resMgr = (IResourceManager) BeldeRia.singleton().getServiceLocator()
                .lookupService("RESOURCE_SERVICE");
        ServiceInfo serviceInfo = resMgr.getServiceInfo();
        // The app key and redirect address are encoded so their colons, slashes and ampersands
        // cannot break the query.
        String url = ServiceConfig.getBackend() + "/weibo/oauth2/authorize?display=mobile&response_type=token"
                + "&client_id=" + Uri.encode(serviceInfo.getSinaWeiboAppKey())
                + "&redirect_uri=" + Uri.encode(redirectUri());
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match catches the redirect whatever fragment or query follows;
                // returning true keeps the WebView from loading it.
                if (url.startsWith(redirectUri())) {
                    answer(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Reported as 3 with the description, and the page ends, unless an answer already
                // went out.
                send(3, description);
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }

    private void answer(String url) {
        Uri uri = Uri.parse(url);
        // The token comes in the fragment; the query is read too.
        Uri values = Uri.parse("?" + (uri.getEncodedFragment() != null ? uri.getEncodedFragment() : uri.getEncodedQuery()));
        Bundle bundle = new Bundle();
        // Prefixing "?" lets the fragment be read as a query: "#access_token=abc&uid=7" yields
        // keys access_token and uid with decoded values.
        for (String name : values.getQueryParameterNames()) {
            bundle.putString(name, values.getQueryParameter(name));
        }
        // An error key wins over any other values; error_description is sent when present,
        // otherwise the bare error.
        if (bundle.containsKey("error")) {
            send(3, bundle.getString("error_description", bundle.getString("error")));
        } else {
            send(2, bundle);
        }
    }

    private void send(int what, Object obj) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        BeldeRiaService service = (BeldeRiaService) BeldeRia.singleton().getServiceLocator()
                .lookupService("SINA_WEIBO_SERVICE");
        // With no service under that name the message is dropped, but the activity still finishes.
        if (service != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            service.sendMessage(msg);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        send(1, null);
    }
}
