package com.bellelor.mos.atmobile.uiwidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.yek.android.kfc.activitys.R;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.ISocialService;

import org.json.JSONObject;

public class RenRenAuthorizeActivity extends Activity {
	@Override
	public void onCreate(Bundle bundle) {
		// Keeps the soft keyboard hidden when this window gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		super.onCreate(bundle);
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must stay after requestWindowFeature, which throws once content has been set.
		setContentView(R.layout.blank_view);

		authorize();
	}

	// Looks up the RenRen service and starts its authorization (binding) from this activity; the
	// screen closes when the service answers, or at once when no RenRen service is registered.
	private void authorize() {
		ISocialService service = (ISocialService) BeldeRia.singleton().getServiceLocator()
				.lookupService("RENREN_SERVICE");
		if (service == null) {
			finish();
			return;
		}
		service.bind(new ISocialService.CallbackListener() {
			public void onSuccess() { finish(); }
			public void onSuccess(int code, String message, JSONObject content) { finish(); }
			public void onFail(int code, String message, JSONObject content) { finish(); }
		}, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
