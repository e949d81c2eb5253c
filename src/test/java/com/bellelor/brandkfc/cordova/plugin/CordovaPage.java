package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import host.ProgramHost;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * A web page in the container the program opens (ui.SysContainerActivity, as host.StartCommand's cordova mode
 * does), calling plugins as a page does, with answers that may come later (after a dialog, another screen, an
 * event).
 */
public final class CordovaPage {

    public final ProgramHost host = new ProgramHost();
    public final Activity activity;

    public CordovaPage() throws Exception {
        host.launch(ProgramHost.HOME, 20000);
        Bundle extras = new Bundle();
        extras.putString("url", "https://m.example.com/page.html");
        activity = host.open("com.bellelor.android.superkfc.ui.SysContainerActivity", extras, 5000);
    }

    /** Calls the action and waits a while for its answer, as ProgramHost.callCordova prints it. */
    public String call(String service, String action, String jsonArgs) throws Exception {
        return ProgramHost.callCordova(activity, service, action, jsonArgs);
    }

    /**
     * Calls the action and returns the text its callback writes to, now and later ("status N: message" lines,
     * "action not handled" if the plugin refused the action).
     */
    public StringBuilder callKept(String service, String action, String jsonArgs) throws Exception {
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        CordovaWebView webView = (CordovaWebView) appView.get(activity);
        final StringBuilder answers = new StringBuilder();
        CallbackContext callback = new CallbackContext("page", webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                synchronized (answers) {
                    answers.append("status ").append(result.getStatus()).append(": ").append(result.getMessage()).append('\n');
                }
            }
        };
        if (!webView.getPluginManager().getPlugin(service).execute(action, jsonArgs, callback)) {
            answers.append("action not handled\n");
        }
        idle(300);
        return answers;
    }

    /** Runs the main looper for a while, letting background work finish. */
    public static void idle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The JSON of the answer printed with the given status (1 OK, 9 ERROR); the last one if there are several. */
    public static JSONObject answer(CharSequence printed, int status) throws Exception {
        String text = printed.toString().trim();
        String last = text.substring(text.lastIndexOf('\n') + 1);
        String head = "status " + status + ": ";
        assertTrue(text, last.startsWith(head));
        return new JSONObject(last.substring(head.length()));
    }
}
