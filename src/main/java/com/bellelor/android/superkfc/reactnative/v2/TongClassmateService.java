/*
 * Lets JavaScript show or hide a GameFindManager view on the current activity. show converts its
 * ReadableMap to a JSONObject on the calling thread, and both methods then post the
 * GameFindManager call to the UI thread. Each method first reports the call and an empty result to
 * LoganManager. Failures in either stage are only printed.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.bellelor.android.superkfc.services.GameFindManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class TongClassmateService extends ReactContextBaseJavaModule {
    public Context mcontext;
    private Promise mPickerPromise;
    public TongClassmateService(ReactApplicationContext context) {
        super(context);
        mcontext=context;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------TongClassmateService,");
        return "TongClassmateService";
    }

    @ReactMethod
    public void show(final ReadableMap param) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "show", "show",
                    new Object[]{param}, this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("show", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The conversion happens before posting, so the Runnable only captures the finished
            // JSONObject.
            final JSONObject jsonObject = JSONTools.toJSONObject(param);
            // If getCurrentActivity() returns null, this line throws; the Throwable catch below
            // handles it, so nothing is shown.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity is looked up again when the Runnable runs, so it can differ
                    // from the one that posted it.
                    GameFindManager.getInstance().showGameFind(getCurrentActivity(), jsonObject);
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @ReactMethod
    public void hide() {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "hide", "hide",
                    new Object[]{}, this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("hide", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Same UI-thread hop as show; with no current activity, the NullPointerException is
            // caught and nothing is hidden.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameFindManager.getInstance().hideGameFind(getCurrentActivity());
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
