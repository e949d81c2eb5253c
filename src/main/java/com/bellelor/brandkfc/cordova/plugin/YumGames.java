/*
 * Cordova plugin that opens HomePageActivity as a game screen and reports what it returns to
 * JavaScript. On the launchGame action, execute parses the first argument as JSON, passes it to
 * the activity as the option extra, starts it for a result and keeps the callback. When the
 * activity finishes, onActivityResult matches the request code, turns the returned option JSON
 * into a result with code 0, or into an error with code -2 on cancel and -1 otherwise. The stored
 * callback links the two calls and is cleared after one reply.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixlavik.kfcgame.HomePageActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏启动入口类
 */
public class YumGames extends CordovaPlugin {
	/**
	 * 启动游戏
	 */
	public static final String COMMAND_LAUNCHGAME = "launchGame";
	/**
	 * Intent extra key used both for the JSON sent to the game and for the JSON read back from its
	 * result.
	 */
	public static final String PARAM_OPTION = "option";
	
	/**
	 * Pending callback for the one outstanding launch; a second launch before the result arrives
	 * overwrites it, and only the newer callback is answered.
	 */
	private CallbackContext mCallbackContext;
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// The match ignores case, so "LaunchGame" is also accepted.
		if(COMMAND_LAUNCHGAME.equalsIgnoreCase(action)){
			return launchGame(args, callbackContext);
		}
		// Any other action is left to the base CordovaPlugin handling.
		return super.execute(action, args, callbackContext);
	}
	
	private boolean launchGame(JSONArray args, CallbackContext callbackContext){
		
		try {
			CordovaActivity ctx = (CordovaActivity)cordova.getActivity();
			// args[0] must hold JSON object text; a missing or unparsable argument throws and goes
			// to the catch, which replies with code -1.
			JSONObject opt = new JSONObject(args.getString(0));
			Log.i("applog", "------launchGame," + opt.toString());
			// Registered before the activity starts so that Cordova routes the activity result
			// back to this plugin.
			cordova.setActivityResultCallback(this);
			
			Intent intent = new Intent(cordova.getActivity(), HomePageActivity.class);
			intent.putExtra(PARAM_OPTION, opt.toString());
			ctx.startActivityForResult(intent, REQ_CODE_SEARCHLIST);
			// Stored only after the start succeeds; if the start throws, the catch answers
			// callbackContext directly and nothing is kept.
			mCallbackContext = callbackContext;
		} catch (Exception e) {
			JSONObject result = com.hp.belderia.SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null);
			callbackContext.sendPluginResult(new PluginResult(
					Status.ERROR, result));
			e.printStackTrace();
		}
		// Returns true on failure too, because the error has already been sent.
		return true;
	}
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("applog", "onActivityResult------requestCode," + requestCode);
        Log.i("applog", "onActivityResult------resultCode," + resultCode);
		// A result with no intent gives a null option.
		String result = intent == null ? null : intent.getStringExtra(PARAM_OPTION);
        Log.i("applog", "------option," + result);
		//处理游戏返回的结果
		if (REQ_CODE_SEARCHLIST == requestCode && null != mCallbackContext) {
			 cordova.setActivityResultCallback(null);
			if (resultCode == Activity.RESULT_OK) {
				try {
					// A null or non-JSON option on RESULT_OK fails here and is reported as error
					// -1.
					JSONObject opt = new JSONObject(result);
					JSONObject retJson = com.hp.belderia.SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "ok", opt);
					mCallbackContext.sendPluginResult(new PluginResult(
							Status.OK, retJson));

				} catch (Exception ex) {
					JSONObject retJson = com.hp.belderia.SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null);
					mCallbackContext.sendPluginResult(new PluginResult(
							Status.ERROR, retJson));
					ex.printStackTrace();
				}

			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Cancel is reported with code -2, for example when the user leaves the game with
				// back.
				JSONObject result1 = com.hp.belderia.SocialJsonUtil.toJSONObject(cordova.getActivity(), -2, "canceled", null);
				mCallbackContext
						.sendPluginResult(new PluginResult(Status.ERROR,result1));

			} else {
				JSONObject result1 = com.hp.belderia.SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", null);
				mCallbackContext.sendPluginResult(new PluginResult(
						Status.ERROR, result1));

			}

			// Cleared so that a later result with the same request code cannot reply twice.
			mCallbackContext = null;
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Request code that tags the game launch, so onActivityResult can tell its result apart.
	 */
	private static final int REQ_CODE_SEARCHLIST = 1001;
}
