/*
 * Shows a non-cancelable Douban authorization web dialog over a blank screen and watches the URLs
 * it loads. When a URL carries an error or an authorization code, or a page fails to load, it
 * reports the outcome to the Douban service from the service locator and finishes the activity.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.hp.belderia.R;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.ui.DouBanDialog;
import com.hp.belderia.ui.DouBanDialogListener;
import com.bellelor.brandkfc.services.DouBanService;

public class DouBanAuthorizeActivity extends Activity {
	private DouBanDialog douBanDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.blank_view);
		initAuthorize();
	}

	private void initAuthorize() {
		String url = "https://www.douban.com/service/auth2/auth?client_id=YOUR_DOUBAN_CLIENT_ID&redirect_uri=https://www.douban.com/location/mobile&response_type=code&scope=shuo_basic_r,shuo_basic_w,douban_basic_common";
		final DouBanService service = (DouBanService) BeldeRia.singleton()
				.getServiceLocator().lookupService("DOUBAN_SERVICE");
		// The dialog is created at most once per activity instance.
		if (douBanDialog == null) {
			douBanDialog = new DouBanDialog(this, url,
					new DouBanDialogListener() {

						@Override
						public void onPageFinished(String url) {

						}

						@Override
						public boolean onPageStart(String url) {
							return false;
						}

						@Override
						public int onPageBegin(String url) {
							int needCloseActivity = 0;

							// The error check runs first, so a URL holding both "error=" and
							// "code=" is reported with status 1 and an empty code.
							if (url != null && url.contains("error=")) {
								// authorize Douban failed.
								needCloseActivity = 1;
								service.authorizeComplete(1, "");
								DouBanAuthorizeActivity.this.finish();
							} else if (url != null && url.contains("code=")) {
								needCloseActivity = 1;
								// Takes the text after the last "code=" and cuts it at the first
								// "&"; for "...?code=abc&state=x" this yields "abc", reported with
								// status 0.
								String code = url.substring(url
										.lastIndexOf("code=")
										+ "code=".length());
								code = code.split("&")[0];

								// authorize Douban successfully.
								service.authorizeComplete(0, code);
								DouBanAuthorizeActivity.this.finish();
							}
							// Returns 1 when the activity was finished, otherwise 0.
							return needCloseActivity;
						}

						@Override
						public void onReceivedError(int errorCode, String description,
								String failingUrl) {
							// Any load error reports status 2 with an empty code.
							service.authorizeComplete(2, "");
							DouBanAuthorizeActivity.this.finish();
						}
					});
		}
		// With cancel disabled, the back key does not dismiss the dialog.
		douBanDialog.setCancelable(false);
		douBanDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	protected void onPause() {
		super.onPause();

	}

	protected void onDestroy() {
		super.onDestroy();

	}

}
