/*
 * Shows a web page in a WebView, using the "url" and "title" extras of the starting intent, with
 * the title in a header and a back button. When there are no extras or no "url", it logs and
 * finishes without touching any views.
 */
package com.bellelor.android.ar.activity;

import com.bellelor.android.superkfc.R;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

public class ViewWebActivity extends BaseActivity {

	private final String TAG = getClass().getSimpleName();
	
	private WebView webView;
	private ImageButton ibBack;
	private TextView tvTitle;
	private String url;
	private String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		init();
	}
	
	private void init() {
		final Bundle bundle = getIntent().getExtras();
		// Both checks are needed: getExtras can return null, and a bundle may lack "url".
		if( bundle != null && bundle.getString("url") != null) {
			
			String tUrl = bundle.getString("url");
			String tTitle = bundle.getString("title");
			this.url = tUrl;
			this.title = tTitle;
			
			webView = (WebView) findViewById(R.id.webview);
			ibBack = (ImageButton) findViewById(R.id.ib_back);
			tvTitle = (TextView) findViewById(R.id.tv_title);
			
			tvTitle.setText(tTitle);
			webView.getSettings().setJavaScriptEnabled(true);
			// JavaScript is enabled before the load so that the first page can already run
			// scripts.
			webView.loadUrl(url);
			ibBack.setOnClickListener(mHandler);
			// Setting a plain WebViewClient keeps followed links inside this WebView instead of
			// handing them to an outside browser.
			webView.setWebViewClient(new WebViewClient());
		}
		else {
			Log.d(TAG, "url is null");
			this.finish();
		}
	}
	
	private View.OnClickListener mHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				// Goes through onBackPressed, which only calls super, so the activity finishes.
				onBackPressed();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
