package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.Utils;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

@SuppressLint("NewApi")
public class SysContainer2Activity extends SysContainerBaseActivity {
	SystemWebView systemWebView;
	SystemWebViewEngine systemWebViewEngine;
	TextView sys_container_tv1;
	ProgressBar sys_container_pb_1;
	SysContainer2Activity sysContainerActivity;
	RelativeLayout common_rl_titlebar;
	public boolean isActive = false;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	protected CordovaWebView makeWebView() {
		// Cordova calls this while setting up its web view, reached here through loadUrl in
		// initApp, so systemWebView and systemWebViewEngine must already be assigned by onCreate.
		LogUtils.i("applog", "------systemWebView.getSettings(),1," + systemWebView.getSettings());
		return new CordovaWebViewImpl(systemWebViewEngine);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_sys_container_2);
			StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.w));
			systemWebView = (SystemWebView) super.findViewById(R.id.systemWebView);
			isActive = true;
			sysContainerActivity = this;
			systemWebViewEngine = new SystemWebViewEngine(systemWebView);
			// Setting the client on the view itself routes navigation and resource requests
			// through SmartWebViewClient's overrides.
			systemWebView.setWebViewClient(new SmartWebViewClient(systemWebViewEngine));
			LogUtils.i("applog", "------systemWebView.getSettings(),3," + systemWebView.getSettings());
			systemWebView.getSettings().setJavaScriptEnabled(true);
			systemWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			systemWebView.getSettings().setLoadWithOverviewMode(true);
			systemWebView.getSettings().setUseWideViewPort(true);
			systemWebView.getSettings().setDomStorageEnabled(true);
			systemWebView.getSettings().setGeolocationEnabled(true);
			systemWebView.getSettings().setAllowFileAccess(true);
			systemWebView.getSettings().setLoadsImagesAutomatically(true);
			// setMediaPlaybackRequiresUserGesture exists only from API 17, hence the guard. It
			// lets pages start media without a tap.
			if (Build.VERSION.SDK_INT >= 17) {
				systemWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
			}
			// Pages and resources are always fetched without using the cache.
			systemWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// android5.0及以上只允许混合加载图片、音视频等被动内容，不加载http脚本
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				systemWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			try {
				// Appends both app markers to the default agent, giving "<default agent> SuperApp
				// v<version> KFCSuperAPP v<version>". A failure keeps the default agent.
				systemWebView.getSettings()
						.setUserAgentString(systemWebView.getSettings().getUserAgentString()
								+ " SuperApp v" + DeviceUtils.getVersionName(sysContainerActivity)
								+ " KFCSuperAPP v" + DeviceUtils.getVersionName(sysContainerActivity)
							);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// initView binds common_rl_titlebar and the title text before initApp calls
			// setShowTitle, whose posted runnable uses them.
			initView();
			initApp();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		findViewById(R.id.common_bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		common_rl_titlebar = (RelativeLayout) findViewById(R.id.common_rl_titlebar);
		sys_container_tv1 = (TextView) findViewById(R.id.sys_container_tv1);
		sys_container_pb_1 = (ProgressBar) findViewById(R.id.sys_container_pb_1);
		int screenBrightness = getScreenBrightness();
		LogUtils.i("applog", "------getScreenBrightness," + screenBrightness);
	}

	@Override
	public boolean setTitle(final String title) {
		// Returns true at once, before the text is applied on the UI thread. A null or empty title
		// leaves the current text unchanged.
		sysContainerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (StringUtils.isNotEmpty(title)) {
					sys_container_tv1.setText(title);
				}
			}
		});
		return true;
	}

	@Override
	public boolean setShowTitle(final boolean isShow) {
		// Also returns true immediately. GONE, unlike INVISIBLE, lets the page take the title
		// bar's space.
		sysContainerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					common_rl_titlebar.setVisibility(View.VISIBLE);
				} else {
					common_rl_titlebar.setVisibility(View.GONE);
				}
			}
		});
		return true;
	}

	private void initApp() {
		Bundle bundle = getIntent().getExtras();
		// A missing extras bundle makes getExtras return null, and the resulting exception is
		// caught only by onCreate's catch.
		String href = bundle.getString("url");
		setShowTitle(true);
		// Seeded with the initial URL because shouldOverrideUrlLoading is not called for a
		// loadUrl, yet shouldInterceptRequest filters on currentUrl.
		currentUrl = href;
		this.loadUrl(href);
	}

	String currentUrl = "";

	// 重写WebViewClient重写方法
	public class SmartWebViewClient extends SystemWebViewClient {
		public SmartWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.i("applog", "------shouldOverrideUrlLoading," + url);
			// Tracks the page being navigated to, which decides what local content its requests
			// may load.
			currentUrl = url;
			return super.shouldOverrideUrlLoading(view, url);
		}

		private boolean isPageFinish = false;

		public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// The Cordova response is computed first so it can be returned whenever no local file
			// or asset is served.
			WebResourceResponse superResponse = super.shouldInterceptRequest(view, url);
			LogUtils.i("applog", "------shouldInterceptRequest," + url);
			WebResourceResponse response = null;
			try {
				// The decision is made on the page URL in currentUrl, not on the resource URL
				// being requested.
				boolean isOK= HomeManager.getInstance().filterSysContainer(currentUrl);
				// 判断是否被访问网站是否是APP中
				if (url != null && url.contains("SUPER_APP_FILE:///")) {
					if (isOK) {
						try {
							// Only files under sourceRoot, the device file root given to pages, are served.
							String path = sourceRootPath(url.substring(url.indexOf("SUPER_APP_FILE:///") + ("SUPER_APP_FILE:///").length()));
							// A path outside sourceRoot comes back null, leaving response null so
							// the Cordova response is returned instead.
							if (path != null) {
								FileInputStream fileInputStream = new FileInputStream(path);
								// Every served file is labelled text/html in UTF-8 whatever its
								// contents.
								response = new WebResourceResponse("text/html", "UTF-8", fileInputStream);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else if(url != null && url.contains("SUPERAPP_NO_TITLE")){
					// Checked only when the URL is not a SUPER_APP_FILE one, and regardless of
					// isOK. Any request carrying this marker hides the title bar.
					setShowTitle(false);
				}
				// Independent of the branch above, so a URL holding both markers is checked again
				// here and this response wins.
				if (isOK&&url != null && url.contains("SUPER_APP_FILE_LIB:///")) {
					try {
						InputStream is;
						if (url.lastIndexOf("?") != -1) {
							url = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///") + ("SUPER_APP_FILE_LIB:///").length(), url.lastIndexOf("?"));
						} else {
							url = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///") + ("SUPER_APP_FILE_LIB:///").length());
						}
						is = SysContainer2Activity.this.getAssets().open("beldeRia/" + url);
						response = new WebResourceResponse("text/html", "UTF-8", is);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A local response takes precedence. Otherwise whatever the Cordova client returned is
			// used, which may be null.
			return response != null ? response : superResponse;
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Shows the title bar again, in case SUPERAPP_NO_TITLE hid it, once a load error
			// occurs.
			setShowTitle(true);
		}
	}

	public void acquireWakeLock() {
		sysContainerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The keep-screen-on flag is added on every call, while the wake lock itself is
				// created only once until released.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				if (null == wakeLock) {
					PowerManager powerManager = (PowerManager) sysContainerActivity.getSystemService(Context.POWER_SERVICE);
					wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
					wakeLock.acquire();
				}
			}
		});
	}

	public void releaseWakeLock() {
		sysContainerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The window flag is cleared even when no lock is held. The lock is released and
				// nulled so a later acquire creates a new one.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				if (null != wakeLock && wakeLock.isHeld()) {
					wakeLock.release();
					wakeLock = null;
				}
			}
		});
	}

	public int getScreenBrightness() {
		return Utils.getScreenBrightness(sysContainerActivity);
	}

	public boolean setScreenBrightness(final float value) {
		sysContainerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The value is passed through unchanged on the UI thread, and the method reports
				// true before it is applied.
				Utils.setScreenBrightness(sysContainerActivity, value);
			}
		});
		return true;
	}

	public void onDestroy() {
		super.onDestroy();
		isActive = false;
		// Tells broadcast receivers the container has closed. It is sent on every destroy,
		// including after the portrait-close path below.
		sendBroadcast(new Intent("ACTION_CONTAINER_CLOSE"));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The lock is dropped on each pause. Nothing here takes it again on resume, so it returns
		// only when acquireWakeLock is called.
		releaseWakeLock();
	}

	@Override
	protected void createViews() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			LogUtils.i("applog", "------横向屏,");
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			LogUtils.i("applog", "------竖向屏,");
			// Turning to portrait closes the container only when isHorizontalClose holds. The
			// landscape case only logs.
			if(HomeManager.getInstance().isHorizontalClose(sysContainerActivity)) {
				sendBroadcast(new Intent("ACTION_CONTAINER_CLOSE"));
				finish();
			}
		}
	}

}
