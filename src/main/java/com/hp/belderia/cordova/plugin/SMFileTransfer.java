/*
 * Starts a file download into the app's external "downloads" directory, flags it for cancellation,
 * and reports its progress, as three Cordova actions. execute wraps the callback and dispatches on
 * the action name. doDownloadFile registers a TaskInfo in the shared map and hands the transfer to
 * the download service on Cordova's thread pool; the service's listener updates that TaskInfo and
 * sends the final result. Downloads are always stored under the key "99", while cancel and
 * progress look up the "threadId" they receive, so only one download runs at a time.
 */
package com.hp.belderia.cordova.plugin;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.ClientResult;
import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMFileTransfer extends CordovaPlugin{
	
	private static final String TAG = "SMFileTransfer";
	
	public static final String CMD_DOWNLOAD_FILE = "download";
	public static final String CMD_CANCEL_DOWNLOAD = "cancelDownload";
	public static final String CMD_GET_DOWNLOAD_PROGRESS = "getDownloadProgress";

	public static final String DOWNLOAD_ATTRI_URL = "url";
	public static final String DOWNLOAD_ATTRI_DATA = "data";
	public static final String DOWNLOAD_ATTRI_ID = "threadId";
	public static final String DOWNLOAD_ATTRI_DATA_INPUTDATA = "inputData";
	public static final String DOWNLOAD_ATTRI_DATA_SERVICE_NAME = "serviceName";
	public static final String DOWNLOAD_ATTRI_DATA_URLPARAMETER = "urlParameter";
	public static final String DOWNLOAD_RET_FILENAME = "filename";
	public static final String DOWNLOAD_RET_RELATIVEPATH = "relativePath";
	
	public static final String PROGRESS_RET_PROGRESS = "progress";

    /**
     * Shared between the Cordova thread that calls execute and the download listener's thread. An
     * entry lives from the start of a download until the listener sees status 3, 4 or 5, or until
     * the download directory lookup fails.
     */
    private HashMap<String, TaskInfo> mActivatedDownloadTasks = new HashMap<String, SMFileTransfer.TaskInfo>();

	@Override
	public boolean execute(final String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
		try {
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "SMFileTransfer");
		
			com.pelverix.cordova.CallbackContext context = new com.pelverix.cordova.CallbackContext(callbackContext);

			LogUtils.i("applog", "------web_url,"+ SmartStorageManager.getProperty("KEY_SYSWEB_URL",this.cordova.getActivity()));
		
			// Action names match case-insensitively, so "Download" also selects doDownloadFile;
			// each handled action returns true at once and delivers its result later through the
			// callback.
			if(action.equalsIgnoreCase(CMD_DOWNLOAD_FILE)){ 
				doDownloadFile(args, context);
				return true;
			}else if(action.equalsIgnoreCase(CMD_CANCEL_DOWNLOAD)){
				doCancelDownload(args, context);
				return true;
			}else if(action.equalsIgnoreCase(CMD_GET_DOWNLOAD_PROGRESS)){
				doGetDownloadProgress(args, context);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached for unknown actions and when an exception escapes a handler; the exception is
		// only printed, and the base CordovaPlugin decides the return value.
		return super.execute(action, args, callbackContext);
	}
	
	/**
	 * Rejects a second download with code -1 while the "99" entry exists; otherwise reserves that
	 * entry before scheduling, so later calls are rejected until the listener removes it. Only
	 * argument parsing failures are answered here, with JSON_EXCEPTION.
	 */
	protected void doDownloadFile(JSONArray args, final com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			String urlParameter = getDataContent(args);
			final String serviceUrl = getDownloadUrl(args);
			if (mActivatedDownloadTasks.containsKey("99")) {
				callbackContext.error(ClientResult.generateClientResult(cordova.getActivity(), -1, null).toJSONObject());
				return;
			}
			
			synchronized (mActivatedDownloadTasks) {
				TaskInfo taskInfo = new TaskInfo();		
				mActivatedDownloadTasks.put("99", taskInfo);
			}

			// When no directory is available the reserved entry is removed again, so a later
			// download is not blocked, and code 504 is sent.
			final String downloadDir = FileUtils.getExternalDir(cordova.getActivity(), "downloads", 0);
			if (downloadDir == null) {
				synchronized (mActivatedDownloadTasks) {
					mActivatedDownloadTasks.remove("99");
				}
				callbackContext.error(ClientResult.generateClientResult(cordova.getActivity(), 504, "Download dir is null.").toJSONObject());
				return;
			}
			
			cordova.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {

					// Look up the download service.
					final IDownloadManager downloadManger = (IDownloadManager)BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
				    
				    // The listener runs under the map lock for every status and ignores updates
				    // whenever no "99" entry exists.
				    downloadManger.download(serviceUrl, downloadDir, new IDownloadManager.DownloadListener() {
				        
				    	@Override
						public void onDownloadStatusUpdated(Download download) {
							synchronized (mActivatedDownloadTasks) {
								TaskInfo taskInfo = mActivatedDownloadTasks.get("99");
								if (taskInfo == null) {
									return;
								}

								int status = download.getStatus();
								// Status 3 sends success code 0 with download.getPath() under both
								// result keys; statuses 5 and 4 send errors -2 and 503. Each of
								// these removes the entry first, freeing the slot for the next
								// download.
								if (3 == status) {
									mActivatedDownloadTasks.remove("99");
									HashMap<String, String> results = new HashMap<String, String>();
									results.put(DOWNLOAD_RET_FILENAME, download.getPath());
									results.put(DOWNLOAD_RET_RELATIVEPATH, download.getPath());
									ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), 0, results);
									callbackContext.success(result.toJSONObject());
								} else if (5 == status) {
									mActivatedDownloadTasks.remove("99");
									ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), -2, null);
									callbackContext.error(result.toJSONObject());
								} else if (4 == status) {
									mActivatedDownloadTasks.remove("99");
									ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), 503, null);					
									callbackContext.error(result.toJSONObject());
								} else if (2 == status) {
									taskInfo.setProgress(download.getProgress());
									if (taskInfo.isAborted()) {
										downloadManger.abort(taskInfo.getUuid());
									}
								} else if (1 == status) {
									String uuid = download.getUuid();
									taskInfo.setUuid(uuid);
									if (taskInfo.isAborted()) {
										downloadManger.abort(uuid);
									}
								}
							}
						}
				    }, urlParameter, 1);
				}
			});
			
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	/**
	 * Only sets the aborted flag, which the download listener acts on; success code 0 is sent even
	 * when no task has that threadId.
	 */
	protected void doCancelDownload(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			JSONObject param = args.getJSONObject(0);
			String threadId = param.getString(DOWNLOAD_ATTRI_ID);
			
			synchronized (mActivatedDownloadTasks) {
				if(mActivatedDownloadTasks.containsKey(threadId)) {
					mActivatedDownloadTasks.get(threadId).setAborted(true);
				}
			}
			
			callbackContext.success(ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject());
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	protected String getDownloadUrl(JSONArray args) throws JSONException {
		JSONObject param = args.getJSONObject(0);
		return param.getString(DOWNLOAD_ATTRI_URL);
	}
	
	/**
	 * Returns null, so downloads carry no URL parameter unless a subclass overrides this.
	 */
	protected String getDataContent(JSONArray args) throws JSONException {
		return null;
	}
	
	private void doGetDownloadProgress(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
		try {
			JSONObject param = args.getJSONObject(0);
			String threadId = param.getString(DOWNLOAD_ATTRI_ID);
			
			TaskInfo taskInfo = null;
			synchronized (mActivatedDownloadTasks) {
				taskInfo = mActivatedDownloadTasks.get(threadId);
			}
			
			if (taskInfo != null) {
				// Stored progress is divided by 100, e.g. 45 becomes 0.45; an unknown threadId,
				// including one whose download already finished, gets error 750.
				Float progressValue = taskInfo.getProgress() / 100.0f;
				callbackContext.success(ClientResult.generateClientResult(cordova.getActivity(), 0, progressValue).toJSONObject());
			} else {
				callbackContext.error(ClientResult.generateClientResult(cordova.getActivity(), 750, null).toJSONObject());
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	/**
	 * Written by the listener thread and read or changed by Cordova calls without the map lock, so
	 * every accessor synchronizes on the instance.
	 */
	public static class TaskInfo {
		private int progress = 0;
		private String uuid = null;
		private boolean isAborted = false;

		public synchronized int getProgress() {
			return progress;
		}

		public synchronized void setProgress(int progress) {
			this.progress = progress;
		}

		public synchronized String getUuid() {
			return uuid;
		}

		public synchronized void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public synchronized boolean isAborted() {
			return isAborted;
		}

		public synchronized void setAborted(boolean aborted) {
			this.isAborted = aborted;
		}
	}
}
