/*
 * Looks up the UI manager, reads the options from the first argument and picks a Runnable for the
 * action that calls the manager and answers the page. That Runnable runs on the activity's UI
 * thread, where dialogs must be built. execute returns before the dialog appears, and the answer
 * goes through the callback context later.
 */
package com.hp.belderia.cordova.plugin;

import android.app.Activity;
import android.content.DialogInterface;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.ClientResult;
import com.hp.belderia.service.IUIManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's common dialogs, drawn by "UI_SERVICE". Each action takes one JSON object:
 * showInstantMessage {message, duration}, showBusyDialog {message}, stopBusyDialog,
 * showPopupMenu {title, items} and showComboBox {title, items, selectedIndex, cancelable}, whose
 * items carry a "caption". The menus answer with the chosen index as content, a cancelled combo
 * box with code -2.
 */
public class NativeUIWidget extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		final IUIManager ui = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		final Activity activity = cordova.getActivity();
		// A missing or non-object first argument becomes an empty object, so every opt call falls
		// back to its default, "" for text.
		final JSONObject opts = args.optJSONObject(0) != null ? args.optJSONObject(0) : new JSONObject();
		// Shared by the popup menu and the combo box: the clicked index is sent as the success
		// content.
		final DialogInterface.OnClickListener chosen = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callbackContext.success(ClientResult.generateClientResult(activity, 0, which).toJSONObject());
			}
		};
		Runnable work;
		// Action names are matched ignoring case; for example, "showinstantmessage" is accepted.
		if ("showInstantMessage".equalsIgnoreCase(action)) {
			work = new Runnable() {
				@Override
				public void run() {
					// The duration defaults to 2000 when absent.
					ui.showInstantMessage(activity, opts.optString("message"), opts.optLong("duration", 2000));
					callbackContext.success(ClientResult.generateClientResult(activity, 0, null).toJSONObject());
				}
			};
		} else if ("showBusyDialog".equalsIgnoreCase(action)) {
			work = new Runnable() {
				@Override
				public void run() {
					ui.showBusyDialog(activity, opts.optString("message"), null);
					callbackContext.success(ClientResult.generateClientResult(activity, 0, null).toJSONObject());
				}
			};
		} else if ("stopBusyDialog".equalsIgnoreCase(action)) {
			work = new Runnable() {
				@Override
				public void run() {
					ui.stopBusyDialog(activity);
					callbackContext.success(ClientResult.generateClientResult(activity, 0, null).toJSONObject());
				}
			};
		} else if ("showPopupMenu".equalsIgnoreCase(action)) {
			work = new Runnable() {
				@Override
				public void run() {
					ui.showPopupMenu(activity, opts.optString("title"), items(opts), chosen);
				}
			};
		} else if ("showComboBox".equalsIgnoreCase(action)) {
			work = new Runnable() {
				@Override
				public void run() {
					// selectedIndex defaults to 0 and cancelable to true.
					ui.showComboBox(activity, opts.optString("title"), items(opts), opts.optInt("selectedIndex", 0),
							chosen, opts.optBoolean("cancelable", true), new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									// Sent as an error, so the page's failure callback runs.
									callbackContext.error(ClientResult.generateClientResult(activity, -2, null).toJSONObject());
								}
							});
				}
			};
		} else {
			// false tells Cordova the action is unknown, and Cordova reports an invalid action to
			// the page.
			return false;
		}
		activity.runOnUiThread(work);
		return true;
	}

	private static JSONArray items(JSONObject opts) {
		JSONArray items = opts.optJSONArray("items");
		// Missing items give an empty list instead of null.
		return items != null ? items : new JSONArray();
	}
}
