/*
 * Opens a pay page through the YumInAppBrowser plugin from a CordovaPage and finds the browser as
 * the showing dialog that holds a WebView. It then checks the loaded URL, closes the browser and
 * expects a single exit event on the kept open callback. webView walks a view tree depth-first,
 * and browserDialog uses it as the predicate passed to ProgramHost.dialog.
 */
package com.bellelor.brandkfc.cordova.plugin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bellelor.brandkfc.cordova.plugin.CordovaPage;

import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YumInAppBrowserJobTest {

    /**
     * Returns the view itself if it is a WebView, else the first WebView found depth-first among
     * its children, else null. A view that is not a ViewGroup ends the loop at once.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The showing dialog that holds a web view: the in-app browser (a later dialog may show over it). */
    static Dialog browserDialog() {
        return ProgramHost.dialog(dialog -> webView(dialog.getWindow().getDecorView()) != null);
    }

    @Test
    public void aPayPageOpensInTheInAppBrowserAndClosesWithAnExitEvent() throws Exception {
        CordovaPage page = new CordovaPage();
        // callKept keeps the open callback, so later events such as exit are appended to this
        // builder; open itself records nothing.
        StringBuilder events = page.callKept("YumInAppBrowser", "open", "[\"https://pay.example.com/cashier?order=7\",\"_blank\"]");
        assertEquals("", events.toString());
        page.host.waitFor(() -> browserDialog() != null, 10000);
        Dialog browser = browserDialog();
        assertTrue(browser.isShowing());
        WebView web = webView(browser.getWindow().getDecorView());
        assertEquals("https://pay.example.com/cashier?order=7", shadowOf(web).getLastLoadedUrl());

        // close answers its own call with OK, apart from the exit event sent on the kept open
        // callback.
        assertEquals("status 1: \"OK\"\n", page.call("YumInAppBrowser", "close", "[]"));
        assertFalse(browser.isShowing());
        // The exit event may arrive after close returns, so it is awaited.
        page.host.waitFor(() -> events.length() > 0, 10000);
        assertEquals("status 1: {\"type\":\"exit\"}\n", events.toString());
    }
}
