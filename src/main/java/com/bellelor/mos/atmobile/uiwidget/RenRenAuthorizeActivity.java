package com.bellelor.mos.atmobile.uiwidget;

import android.app.Activity;
import android.os.Bundle;

import com.yek.android.kfc.activitys.R;
import com.bellelor.brandkfc.MainActivity;

public class RenRenAuthorizeActivity extends Activity {
	@Override
	public void onCreate(Bundle bundle) {
		// 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the soft keyboard hidden when this
		// window gets focus.
		getWindow().setSoftInputMode(3);
		
		super.onCreate(bundle);
		// no title bar
		requestWindowFeature(1);
		// Must stay after requestWindowFeature, which throws once content has been set.
		setContentView(R.layout.blank_view);

		authorize();
	}

	// Looks up the RenRen service and starts its authorization from this activity.
	private void authorize() {
		com.bellelor.brandkfc.c.e service = (com.bellelor.brandkfc.c.e) com.hp.belderia.k.a()
				.b().a("RENREN_SERVICE");
		com.bellelor.brandkfc.MainActivity.b.a(this,
				new o(this, service));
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
