package org.apache.cordova.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class provides access to vibration on the device.
 */
public class Vibration extends CordovaPlugin {

    /**
     * Executes the request.
     *
     * @param action         The action to execute.
     * @param args           JSONArry of arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return false if the action is unknown, true otherwise.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Any exception, including a bad argument, is printed. execute then returns true without
        // calling back.
        try {

            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "Vibration");
            com.pelverix.cordova.CallbackContext callbackContext1 = new com.pelverix.cordova.CallbackContext(callbackContext);
            // Reads the stored web URL for logging only; it does not affect the action.
            LogUtils.i("applog","------web_url,"+ SmartStorageManager.getProperty("KEY_SYSWEB_URL",cordova.getActivity()));
            if (action.equals("vibrate")) {
                // The first argument is the duration in milliseconds. A missing or non-numeric
                // value throws JSONException.
                this.vibrate(args.getLong(0));
                // success is reported even when vibrate did nothing for lack of permission.
                callbackContext1.success();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Vibrates the device for the specified amount of time.
     * If time = 0, it vibrates for 500 milliseconds.
     *
     * @param time     Milliseconds to vibrate the device.
     */
    @SuppressLint("MissingPermission")
    public void vibrate(long time){
        // Only exactly zero is replaced with the 500 ms default. Negative values pass through
        // unchanged.
        if (time == 0) {
            time = 500;
        }

        Vibrator vibrator = (Vibrator) cordova.getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        // Without the VIBRATE permission the call silently does nothing.
        if (ContextCompat.checkSelfPermission(cordova.getActivity(), android.Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            // We have the permission.
            vibrator.vibrate(time);
        }

    }
}
