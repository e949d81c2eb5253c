/*
 * Lets web pages save an image to the device album, either from a path or URL or from a base64
 * data string, and ask whether the device is in silent mode. execute logs the call, wraps the
 * Cordova callback in the local CallbackContext wrapper and dispatches on the action name,
 * ignoring case. The path/URL save first shows a confirm dialog, then requests
 * WRITE_EXTERNAL_STORAGE, then saves on the Cordova thread pool. The base64 save skips the dialog
 * and requests permission only when it is not already held. Save results go back through
 * photoToAlbumOK or resultERROR, which wrap the message in a JSON envelope with code 0 or -1.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.SocialJsonUtil;
import com.hp.belderia.service.IUtilManager;
import com.bellelor.android.superkfc.ui.CommonSelectDialog;
import com.bellelor.android.superkfc.ui.DialogPhotoToAlbum1;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDMediaService extends CordovaPlugin {

	/**
	 * Action names sent from JavaScript; execute compares them with equalsIgnoreCase, so
	 * "PhotoToAlbum" also matches.
	 */
	public static final String COMMAND_PHOTOTOABUM = "photoToAlbum";   //保存到相册
	public static final String COMMAND_BASE64_PHOTOTOABUM = "base64PhotoToAlbum";//保存到相册
	public static final String COMMAND_CHECKSILENTMODE = "checkSilentMode";

	public CDMediaService() {
	}

	/**
	 * Executes the request.
	 *
	 * @param action          The action to execute.
	 * @param args            JSONArry of arguments for the plugin.
	 * @param callbackContext The callback context from which we were invoked.
	 */
	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

		// Any exception while dispatching is swallowed and control drops to super.execute, so the
		// base CordovaPlugin decides the return value for a failed or unknown action.
		try {
			//activity生命周期流程日志记录
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(),action,args,"mediaService");
			// One wrapper per call, handed to the handler so every later success or error for this
			// call goes through the same callback.
			final com.pelverix.cordova.CallbackContext context=new com.pelverix.cordova.CallbackContext(callbackContext);

			LogUtils.i("applog","------web_url,"+ SmartStorageManager.getProperty("KEY_SYSWEB_URL",cordova.getActivity()));
			if (COMMAND_PHOTOTOABUM.equalsIgnoreCase(action)) {  //保存到相册
				return photoToAlbum(args,context);
			} else if(COMMAND_BASE64_PHOTOTOABUM.equalsIgnoreCase(action)){//保存到相册
				return base64PhotoToAlbum(args,context);
			}else if(COMMAND_CHECKSILENTMODE.equalsIgnoreCase(action)){
				return checkSilentMode(args,context);
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		// Reached for unmatched actions and after a caught exception.
		return super.execute(action, args, callbackContext);
	}

	@SuppressLint("NewApi")
	private boolean photoToAlbum(JSONArray args,final com.pelverix.cordova.CallbackContext callbackContext) {
		LogUtils.i("photoToAlbum","------photoToAlbum,");
		try {
			final String photoFile=args.getString(0);
			openSavePhoteDialog(photoFile,callbackContext);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return true;
	}


	/**
	 * Only the button handlers below report anything, so if the dialog is closed some other way,
	 * the JavaScript callback is never answered.
	 */
	private void openSavePhoteDialog(final String photoFile, final com.pelverix.cordova.CallbackContext callbackContext) {
		DialogPhotoToAlbum1 dialogPhotoToAlbum1=DialogPhotoToAlbum1.show(cordova.getActivity(),false);
			dialogPhotoToAlbum1.setPhototoalbumTv1OnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// savePhoto only starts the permission request and queues the work, so it
					// returns at once and the dialog is dismissed before the save completes.
					savePhoto(photoFile,callbackContext);
					dialogPhotoToAlbum1.dismiss();
				}
			});
			dialogPhotoToAlbum1.setPhototoalbumTv2OnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Cancelling reports an error result with the message "cancel" rather than
						// success.
						resultERROR(callbackContext,"cancel");
						dialogPhotoToAlbum1.dismiss();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
	}

	/**
	 * Looks up the utility service by string key and casts it; if the lookup or cast fails, the
	 * outer catch only prints the error and no result is sent.
	 */
	private void savePhoto(final String photoFile, final com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			final IUtilManager service = ((IUtilManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER"));
			final CordovaActivity activity = (CordovaActivity) cordova.getActivity();

			// On grant the save runs on the thread pool; on denial the user is offered the app
			// settings page instead of getting an immediate error.
			PermissionsUtil.requestPermission(cordova.getContext(), Long.valueOf(172800000L), new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permissions) {
					// Saving runs off the UI thread because a local write and, for URLs, a
					// download can block.
					cordova.getThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								if (photoFile.startsWith("http")){
									if (service.photoUrlToAlbum(activity, photoFile)) {
										photoToAlbumOK(callbackContext,"success");
									}else {
										resultERROR(callbackContext,"error");
									}
								}else {
									if (service.photoToAlbum(activity,photoFile)){
										photoToAlbumOK(callbackContext,"success");
									}else {
										resultERROR(callbackContext,"error");
									}
								}
							} catch (Exception e) {
								// Exceptions from the service are turned into the same "error"
								// result as a false return.
								resultERROR(callbackContext,"error");
								e.printStackTrace();
							}
						}
					});
				}

				@Override
				public void permissionDenied(@NonNull String[] permissions) {
					openSettingDialog(callbackContext);
				}
			}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first button reports "cancel". The second opens this app's system settings page and
	 * sends nothing, so the JavaScript callback stays pending.
	 */
	private void openSettingDialog(final com.pelverix.cordova.CallbackContext callbackContext){

		try {
			CommonSelectDialog.ISelectDialog selectDialog=new CommonSelectDialog.ISelectDialog() {
				@Override
				public void first() {
					try {
						resultERROR(callbackContext,"cancel");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void second() {
					try {
						Intent intent = new Intent();
						// The string is the same value as
						// Settings.ACTION_APPLICATION_DETAILS_SETTINGS; together with a "package"
						// URI carrying this app's package name, it opens this app's details page.
						intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						Uri uri = Uri.fromParts("package", cordova.getActivity().getPackageName(), null);
						intent.setData(uri);
						cordova.getActivity().startActivity(intent);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			};
			// Title and message come from string resources; the two button labels are literal
			// Chinese for Cancel and Go to settings, matching first() and second().
			CommonSelectDialog.show(cordova.getActivity(),false,false, cordova.getActivity().getResources().getString(2131755789),cordova.getActivity().getResources().getString(2131755790),"取消","去设置",selectDialog);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * If permission is already held, the image is decoded and saved at once on the thread pool;
	 * otherwise the same steps run after a grant, and a denial reports the literal
	 * no-storage-permission message. The granted branch repeats the decode-and-save steps of the
	 * fast path, so changes to one must be made in both.
	 */
	private boolean base64PhotoToAlbum(final JSONArray args,final com.pelverix.cordova.CallbackContext callbackContext) {
		LogUtils.i("base64PhotoToAlbum","------base64PhotoToAlbum,");
		final IUtilManager service = ((IUtilManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER"));
		final CordovaActivity activity = (CordovaActivity)cordova.getActivity();

		if (PermissionsUtil.hasPermission(cordova.getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

			cordova.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					try {
						final String photoFile = args.getString(0);
						// Expects a data URI such as "data:image/png;base64,AAAA": index 1 after
						// splitting on commas is the payload. Input with no comma throws
						// ArrayIndexOutOfBoundsException, which the catch reports as "error".
						String imgBase64String1 = photoFile.split(",")[1];
						byte[] imgBytes = Base64.decode(imgBase64String1, Base64.DEFAULT);
						// decodeByteArray returns null for bytes that are not a decodable image,
						// and that null is passed to the service as is.
						Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
						if (service.photoToAlbum(activity,bitmap)){
							photoToAlbumOK(callbackContext,"success");
						}else {
							resultERROR(callbackContext,"error");
						}
					} catch (Exception e) {
						resultERROR(callbackContext,"error");
						e.printStackTrace();
					}
				}
			});
		}else {
			PermissionsUtil.requestPermission(cordova.getContext(), Long.valueOf(172800000L), new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permissions) {
					cordova.getThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								final String photoFile=args.getString(0);
								String imgBase64String1 = photoFile.split(",")[1];
								byte[] imgBytes = Base64.decode(imgBase64String1, Base64.DEFAULT);
								Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
								if (service.photoToAlbum(activity,bitmap)){
									photoToAlbumOK(callbackContext,"success");
								}else {
									resultERROR(callbackContext,"error");
								}
							} catch (Exception e) {
								resultERROR(callbackContext,"error");
								e.printStackTrace();
							}
						}
					});
				}

				@Override
				public void permissionDenied(@NonNull String[] permissions) {
					resultERROR(callbackContext,"无存储权限");
				}
			}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		return true;
	}

	/**
	 * Sends an OK result whose payload SocialJsonUtil builds from code 0, the message and an empty
	 * data object; a null callback makes this a no-op.
	 */
	private void photoToAlbumOK(com.pelverix.cordova.CallbackContext callbackContext,String message) {
		if (callbackContext!=null){
			PluginResult pluginResult = null;
			pluginResult = new PluginResult(PluginResult.Status.OK,SocialJsonUtil.toJSONObject(cordova.getActivity(), 0,message,new JSONObject()));
			callbackContext.sendPluginResult(pluginResult);
		}
	}

	/**
	 * Mirrors photoToAlbumOK with status ERROR and code -1, so JavaScript sees a failure with the
	 * same envelope shape.
	 */
	private void resultERROR(com.pelverix.cordova.CallbackContext callbackContext,String message) {
		if (callbackContext!=null){
			PluginResult pluginResult = null;
			pluginResult = new PluginResult(PluginResult.Status.ERROR,SocialJsonUtil.toJSONObject(cordova.getActivity(), -1,message,new JSONObject()));
			callbackContext.sendPluginResult(pluginResult);
		}
	}

	/**
	 * Ignores args and answers at once with whatever SytemUtil.isSilentMode returns; if that
	 * throws, the error is printed and no result is sent.
	 */
	public boolean checkSilentMode(JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {

		try {
			PluginResult pluginResult = null;
			pluginResult = new PluginResult(PluginResult.Status.OK,SytemUtil.isSilentMode(cordova.getActivity()));
			callbackContext.sendPluginResult(pluginResult);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}

}
