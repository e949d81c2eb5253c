package com.bellelor.brandkfc.cordova.plugin;

import android.app.Activity;

import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.ui.SysContainerActivity;

import host.ProgramHost;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;

/**
 * A web page's call of a plugin action whose answer comes later (after a dialog, another screen or a
 * broadcast): the plugin is the one the container's plugin manager holds under the service name, and
 * what it sends back is kept in the form ProgramHost.callCordova prints it.
 */
final class PageCall {

    static final String CONTAINER = SysContainerActivity.class.getName();

    final StringBuilder answer = new StringBuilder();

    PageCall(Activity container, String service, String action, String jsonArgs) throws Exception {
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        CordovaWebView webView = (CordovaWebView) appView.get(container);
        boolean known = webView.getPluginManager().getPlugin(service).execute(action, jsonArgs,
                new CallbackContext("page", webView) {
                    @Override
                    public void sendPluginResult(PluginResult result) {
                        answer.append("status ").append(result.getStatus()).append(": ").append(result.getMessage()).append('\n');
                    }
                });
        if (!known) {
            answer.append("action not handled\n");
        }
    }

    /** Runs the program until the page has an answer, at most the given time; returns the answer. */
    String await(ProgramHost host, long maxMillis) throws Exception {
        host.waitFor(() -> answer.length() > 0, maxMillis);
        return answer.toString();
    }

    /** Opens the web container from the given screen as the program does (HomeManager.openSysContainer). */
    static Activity openContainer(ProgramHost host, Activity from) throws Exception {
        HomeManager.getInstance().openSysContainer(from, "file:///android_asset/www/index.html", true, "详情");
        return host.runUntil(CONTAINER, 10000);
    }

    /** The value of a one-line answer "status N: value", as the page's callback gets it. */
    static Object value(String answer) throws Exception {
        return new JSONTokener(answer.substring(answer.indexOf(": ") + 2).trim()).nextValue();
    }

    static JSONObject json(String answer) throws Exception {
        return (JSONObject) value(answer);
    }
}
