package com.hp.belderia.service.impl;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.hp.belderia.IContextable;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.service.IAlipayManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * Hands an order to the Alipay SDK on a worker thread (the SDK blocks until the payment ends)
 * and gives its result map to the listener as a JSON string on the UI thread.
 */
public class BeldeRiaAlipayManager extends BeldeRiaService implements IAlipayManager {

	public BeldeRiaAlipayManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null) {
			l.onReady(this);
		}
	}

	@Override
	public void payv2(final Activity activity, final String payInfo, final CallbackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
				final String json = new JSONObject(result).toString();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(json);
					}
				});
			}
		}).start();
	}
}
