/*
 * Stores log entries in a local database and uploads them on a background thread. logUser saves a
 * LocalLog holding the destination path, the JSON text and the current time, then posts message 1
 * to a handler on a dedicated HandlerThread. The handler runs commitAllLocalLogs, which posts
 * every stored entry when a network is available and deletes each one answered with status ok. All
 * uploads run on that one thread, so passes never overlap.
 */
package com.bellelor.brandkfc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IResourceManager;
import com.bellelor.brandkfc.dao.LocalLogDao;
import com.bellelor.brandkfc.persist.LogDatabase;
import com.bellelor.brandkfc.utils.NetworkUtils;
import com.bellelor.brandkfc.utils.RawHttpPostTask;
import com.bellelor.brandkfc.vo.LocalLog;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AsynLogUser {

	private Context context = null;
	
	private LocalLogDao localLogDao = null;
	
	private static AsynLogUser instance = null;
	
	private LogHandler logHandler = null;
	
	/**
	 * Creates the single instance on the first call. Later calls ignore their context argument and
	 * return that same instance, with its database and thread.
	 */
	public static AsynLogUser getInstance(Context context) {
		if(instance == null) {
			instance = new AsynLogUser(context);
		}
		return instance;
	}
	
	private AsynLogUser(Context context) {
		this.context = context;
		LogDatabase logDatabase = new LogDatabase(context);
		localLogDao = new LocalLogDao(logDatabase);
		
		//create thread
		HandlerThread thread = new HandlerThread("AsynLogUser");
        // The thread must be started before getLooper is called, because getLooper waits until the
        // thread's looper exists.
        thread.start();  
        logHandler  = new LogHandler(thread.getLooper());
	}
	
	/**
	 * The entry is saved before the upload is requested, so a failed or skipped upload leaves it
	 * for the next pass. Each call queues one pass over all stored entries.
	 */
	public void logUser(String apphost, String logJason) {
		LocalLog localLog = new LocalLog();
		localLog.setLogDest(apphost + AppProps.singleton().getVirtualDir() + "/mas/mobile/logUser");
		localLog.setLogString(logJason);
		localLog.setLogTime((new Date()).getTime());
		
		localLog = localLogDao.insert(localLog);
		
		//send message
		Message msg = logHandler.obtainMessage();
		msg.what = 1;
		logHandler.sendMessage(msg);
	}
	
	private void commitAllLocalLogs() {
		try {
			// Check connectivity first
			if (NetworkUtils.getNetworkType(context) == -1) {
				return;
			}

			RawHttpPostTask task = null;
			
			ArrayList<LocalLog> localLogs = localLogDao.findAll();
			if(localLogs != null) {
				for(LocalLog localLog : localLogs) {
					task = new RawHttpPostTask("log " + localLog.getId(), localLog.getLogDest());
					task.setData(localLog.getLogString());
					
					// A null or empty reply skips the status check, so the entry stays stored.
					String result = task.execute(this.context, "application/json", Utils.getLogUrl(localLog.getLogDest()), localLog.getLogString());
					
					if (!TextUtils.isEmpty(result)) {
						try {
						JSONTokener tokener = new JSONTokener(result);
			        	JSONObject jsonResult = (JSONObject)tokener.nextValue();
			        	
			        	String postResult = jsonResult.getString("status");
			        	// Only status "ok" deletes the entry. A reply that is not a JSON object
			        	// with a status leaves this entry stored for a later pass, and the
			        	// remaining logs are still sent.
			        	if (postResult.equals("ok")) {
			        		localLogDao.delete(localLog);
			        	}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			}
			
			try{
				IResourceManager resourceManager = (IResourceManager)BeldeRia.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
				resourceManager.getContainerInfo();
			}catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Any failure ends the pass quietly and keeps exceptions off the handler thread.
			e.printStackTrace();
		}
	}
	
	private class LogHandler extends Handler {

		public LogHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				commitAllLocalLogs();
				break;
			}
		}

	}
}
