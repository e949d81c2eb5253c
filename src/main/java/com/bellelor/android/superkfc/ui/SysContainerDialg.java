/*
 * Shows a web page in a Cordova system WebView sized as a centred panel: 80% of the screen width,
 * with the height scaled by 502/327. onCreate reads the launch extras, registers with
 * NavigatorManager, sets up the WebView and a "titlebar" JavaScript bridge, and then initApp loads
 * the URL. SmartWebViewClient and the bridge share loganCache, which holds one five-slot array per
 * page URL and records which load stages were written through X23Lib, so stages 1 to 4 are not
 * repeated. When the page asks for a file, its callback is parked, take() opens a camera or
 * gallery chooser, and onActivityResult hands the chosen URIs back. onDestroy unregisters,
 * destroys the WebView and sends a close broadcast picked by type.
 */
package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.Utils;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.NavigatorManager;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class SysContainerDialg
  extends SysContainerBaseActivity
{
  // Set in navPush to a fixed key, so creation and destruction are registered with
  // NavigatorManager under the same id.
  private String appId;
  AlertDialog.Builder fetchAlarmDialog;
  // File URI that take() creates for camera output. It is handed back to the page whenever no
  // other result is available.
  private Uri imageUri;
  // Callback from onShowFileChooser. It is answered once in onActivityResultAboveL and then
  // nulled.
  private ValueCallback<Uri[]> mUploadCallbackAboveL;
  // Callback from the legacy openFileChooser overloads. It is only used when no newer callback is
  // pending.
  private ValueCallback<Uri> mUploadMessage;
  // Self reference assigned in onCreate. The inner classes and runOnUiThread calls go through it,
  // so it is null before onCreate runs.
  SysContainerDialg sysContainerActivity;
  SystemWebView systemWebView;
  SystemWebViewEngine systemWebViewEngine;
  // Read from the "type" extra. A value of 1 makes onDestroy send ACTION_CONTAINER_CLOSE_2 instead
  // of ACTION_CONTAINER_CLOSE.
  int type;
  // True from onCreate until onDestroy. onPageFinished ignores callbacks that arrive after the
  // activity is destroyed.
  public boolean isActive = false;
  // Cleared when an intercepted request URL contains SUPERAPP_NO_TITLE. onProgressChanged reads
  // it.
  public boolean showTitle = true;
  String url = "";
  // actionType through shareTitle are filled from the extraParam JSON and otherwise keep these
  // defaults.
  int actionType = 0;
  int share = -1;
  String actionID = "";
  String actionTitile = "";
  String shareDesc = "";
  String shareImg = "";
  String shareTitle = "";
  // Last URL the WebView navigated to, persisted under KEY_SYSWEB_URL. shouldInterceptRequest
  // checks it with filterSysContainer before serving local files.
  String currentUrl = "";
  // Optional id from the extras. onDestroy saves it only when it is non-empty.
  String uuid = "";
  // Maps a page URL to {sid, s1, s2, s3, s4}. Slot 0 is the id generated in onPageStarted, and
  // each later slot stays null until its stage is written. Slot 2 is also set on an error, which
  // blocks stages 1 and 3. The entry is removed once stage 4 is written.
  private HashMap<String, String[]> loganCache = new HashMap();
  // Fallback size that is replaced by the measured display size in onCreate.
  int mScreenWidth = 1080;
  int mScreenHeight = 1920;
  // Non-null only while a lock taken by acquireWakeLock is held.
  private PowerManager.WakeLock wakeLock = null;

  // Wraps systemWebViewEngine in a CordovaWebViewImpl. The log line dereferences systemWebView, so
  // both fields must already be set when this is called.
  protected CordovaWebView makeWebView()
  {
    LogUtils.i("applog", "------systemWebView.getSettings(),1," + this.systemWebView.getSettings());
    return new CordovaWebViewImpl(this.systemWebViewEngine);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Measures the real display first, so the panel size below is based on actual pixels.
    DisplayMetrics dm = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
    this.mScreenWidth = dm.widthPixels;
    this.mScreenHeight = dm.heightPixels;
    setContentView(com.bellelor.android.superkfc.R.layout.activity_sys_container_dialg);
    StatusBarCompat.setStatusBarColor(this, getResources().getColor(com.bellelor.android.superkfc.R.color.app_title_bg));
    this.systemWebView = ((SystemWebView)findViewById(com.bellelor.android.superkfc.R.id.dialogPanel));
    // If the layout params are not RelativeLayout params, the cast throws and the panel keeps its
    // layout-file size.
    try
    {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.systemWebView.getLayoutParams();
      // The panel width is 8/10 of the screen width. For example, a 1080-pixel wide screen gives
      // 864.
      params.width = Double.valueOf(this.mScreenWidth*DoubleUtils.divisionForInt(8, 10)).intValue();
      // The height keeps a 502:327 aspect to the width. For example, 864 * 502 / 327 is about
      // 1326.4, and intValue truncates it to 1326.
      params.height = Double.valueOf(params.width*DoubleUtils.divisionForInt(502, 327)).intValue();
      this.systemWebView.setLayoutParams(params);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
    this.isActive = true;
    this.sysContainerActivity = this;
    // Default title. extras.getString returns null when "title" is absent, and initApp only
    // applies a non-empty title.
    String title = "详情";
    // Resets every launch field to a known default, so a missing or malformed extra leaves
    // predictable values.
    this.url = "";
    this.type = 0;
    this.actionType = 0;
    this.share = -1;
    this.actionID = "";
    this.actionTitile = "";
    this.shareDesc = "";
    this.shareImg = "";
    this.shareTitle = "";
    boolean finalShowTitle = true;
    try
    {
      // If there are no extras, the next line throws. The outer catch then keeps url as "", so
      // initApp loads nothing.
      Bundle extras = getIntent().getExtras();
      this.url = extras.getString("url");
      // getBoolean yields false when the key is absent.
      finalShowTitle = extras.getBoolean("isShowTitle");
      try
      {
        title = extras.getString("title");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        this.uuid = extras.getString("uuid");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        this.type = extras.getInt("type");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        // Each of the seven keys is required. A JSONException stops the assignments partway. For
        // example, JSON with type and share but no actionID sets actionType and share and leaves
        // the rest at their defaults.
        if (extras.containsKey("extraParam"))
        {
          String param1 = extras.getString("extraParam");
          if (StringUtils.isNotEmpty(param1))
          {
            JSONObject jo = new JSONObject(param1);
            this.actionType = jo.getInt("type");
            this.share = jo.getInt("share");
            this.actionID = jo.getString("actionID");
            this.actionTitile = jo.getString("actionTitile");
            this.shareDesc = jo.getString("shareDesc");
            this.shareImg = jo.getString("shareImg");
            this.shareTitle = jo.getString("shareTitle");
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Must run after the extras are read, because navPush puts this.url into the registration
    // body.
    navPush();
    if (this.type == 0)
    {
      LogUtils.i("applog", "------type," + this.type);
    }
    this.currentUrl = this.url;
    LogUtils.i("applog", "------currentUrl,1," + this.currentUrl);
    SmartStorageManager.setProperty("KEY_SYSWEB_URL", this.currentUrl, this.sysContainerActivity);
    // The engine must exist before the clients, because both clients are built around it.
    this.systemWebViewEngine = new SystemWebViewEngine(this.systemWebView);
    this.systemWebView.setWebViewClient(new SmartWebViewClient(this.systemWebViewEngine));
    this.systemWebView.setWebChromeClient(new SmartChromeClient(this.systemWebViewEngine));
    LogUtils.i("applog", "------systemWebView.getSettings(),3," + this.systemWebView.getSettings());
    this.systemWebView.getSettings().setJavaScriptEnabled(true);
    this.systemWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.systemWebView.getSettings().setLoadWithOverviewMode(true);
    this.systemWebView.getSettings().setUseWideViewPort(true);
    this.systemWebView.getSettings().setDomStorageEnabled(true);
    this.systemWebView.getSettings().setGeolocationEnabled(true);
    this.systemWebView.getSettings().setAllowFileAccess(true);
    this.systemWebView.getSettings().setLoadsImagesAutomatically(true);
    if (android.os.Build.VERSION.SDK_INT >= 17) {
      this.systemWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
    // Every load goes to the network instead of the HTTP cache.
    this.systemWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    if (Build.VERSION.SDK_INT >= 21) {
      // Mixed-content mode only exists from API 21.
      this.systemWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    try
    {
      // Appends two app tags, each followed by the version name, to the default user agent. If
      // this fails, the default agent string stays.
      this.systemWebView.getSettings().setUserAgentString(this.systemWebView.getSettings().getUserAgentString() + " SuperApp v" + DeviceUtils.getVersionName(this.sysContainerActivity) + " KFCSuperAPP v" + DeviceUtils.getVersionName(this.sysContainerActivity));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    this.systemWebView.requestFocus();
    this.systemWebView.requestFocusFromTouch();
    // Exposed to page scripts as window.titlebar. The readystatechange listener that onPageStarted
    // injects calls documentReadStateChange through it.
    this.systemWebView.addJavascriptInterface(new Object()
    {
      @JavascriptInterface
      public void close()
      {
        // JavascriptInterface methods are called off the UI thread, so the work is posted instead
        // of being done inline.
        new Handler().post(new Runnable() {
          @Override
          public void run() {
              LogUtils.i("applog", "------close,");
              sysContainerActivity.setShowTitle(false);
          }
        });

      }

        @JavascriptInterface
      public void setTitle(final String tittle)
      {
          new Handler().post(new Runnable() {
              @Override
              public void run() {
                  LogUtils.i("applog", "------setTitle," + tittle);
                  sysContainerActivity.setTitle(tittle);
              }
          });
      }

        /***************************************************************************
         * 探针监听文档准备状态并存于map中
         */
        @JavascriptInterface
        public void documentReadStateChange() {
            LogUtils.e("applog", "------documentReadStateChange,");
            // evaluateJavascript has to be called on the UI thread, so the read is posted to the
            // WebView.
            SysContainerDialg.this.systemWebView.post(new Runnable() {
                @Override
                public void run() {
                    // evaluateJavascript was added in API 19. Below that level, stage 4 is written
                    // from onPageFinished instead.
                    if (android.os.Build.VERSION.SDK_INT >= 19) {
                        systemWebView.evaluateJavascript("document.readyState", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                try {
                                    LogUtils.e("applog", "------documentReadStateChange,onReceiveValue2," + value);
                                    if (CommonManager.getInstance().isInitSDK) {
                                        String url = systemWebView.getUrl();
                                        // The lookup uses the WebView's current URL. If it differs
                                        // from the URL keyed in onPageStarted, the entry is null
                                        // and nothing is written.
                                        String[] uuid_obj = loganCache.get(url);
                                        if (uuid_obj != null) {
                                            String sid = uuid_obj[0];
                                            // At interactive, stage 1 is written only if it has
                                            // not been written yet.
                                            if ("\"interactive\"".equals(value)) {
                                                String t1 = uuid_obj[1];
                                                if (com.pelverix.android.common2.lang.StringUtils.isNotEmpty(sid) && t1 == null) {
                                                    SourceType st = new SourceType();
                                                    st.setS("1");
                                                    st.setSid(sid);
                                                    X23Lib.writeLog(st, X23Type.LoganTypeWebViewPerformance);
                                                    loganCache.put(url, new String[]{uuid_obj[0], "1", uuid_obj[2], uuid_obj[3], uuid_obj[4]});
                                                }
                                            } else if ("\"complete\"".equals(value)) {
                                                LogUtils.e("applog", "------uuid_obj2," + uuid_obj[0] + "," + uuid_obj[1] + "," + uuid_obj[2] + "," + uuid_obj[3] + "," + uuid_obj[4]);
                                                uuid_obj = loganCache.get(url);
                                                String t1 = uuid_obj[1];
                                                String t2 = uuid_obj[2];
                                                if (com.pelverix.android.common2.lang.StringUtils.isNotEmpty(sid) && t1 == null && t2 == null) {
                                                    SourceType st = new SourceType();
                                                    st.setS("1");
                                                    st.setSid(sid);
                                                    X23Lib.writeLog(st, X23Type.LoganTypeWebViewPerformance);
                                                    loganCache.put(url, new String[]{uuid_obj[0], "1", uuid_obj[2], uuid_obj[3], uuid_obj[4]});
                                                }
                                                uuid_obj = loganCache.get(url);
                                                String t3 = uuid_obj[3];
                                                if (com.pelverix.android.common2.lang.StringUtils.isNotEmpty(sid) && t3 == null && t2 == null) {
                                                    SourceType st = new SourceType();
                                                    st.setS("3");
                                                    st.setSid(sid);
                                                    X23Lib.writeLog(st, X23Type.LoganTypeWebViewPerformance);
                                                    loganCache.put(url, new String[]{uuid_obj[0], uuid_obj[1], uuid_obj[2], "3", uuid_obj[4]});
                                                }
                                                uuid_obj = loganCache.get(url);
                                                String t4 = uuid_obj[4];
                                                if (com.pelverix.android.common2.lang.StringUtils.isNotEmpty(sid) && t4 == null) {
                                                    SourceType st = new SourceType();
                                                    st.setS("4");
                                                    st.setSid(sid);
                                                    X23Lib.writeLog(st, X23Type.LoganTypeWebViewPerformance);
                                                    loganCache.put(url, new String[]{uuid_obj[0], uuid_obj[1], uuid_obj[2], uuid_obj[3], "4"});
                                                    loganCache.remove(url);
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }
      , "titlebar");

    // The bridge is registered before initApp loads the URL, so the first page can already reach
    // titlebar.
    initView_1();
    initApp(finalShowTitle, title, this.url);
  }

  private void initView_1()
  {
    // The back button only finishes this activity. onBackPressed also calls BaseActivityManager.
    View backBtn = findViewById(com.bellelor.android.superkfc.R.id.backBtn);
    backBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        SysContainerDialg.this.finish();
      }
    });
  }

  // Takes a String, so the bridge call with a String argument resolves to this overload instead of
  // Activity.setTitle. It returns true right after posting, before the runnable runs.
  public boolean setTitle(final String title)
  {
    this.sysContainerActivity.runOnUiThread(new Runnable()
    {
      public void run() {
        StringUtils.isNotEmpty(title);
      }
    });
    return true;
  }

  // Posts to the UI thread and returns true right away, without waiting for the runnable.
  public boolean setShowTitle(final boolean isShow)
  {
    this.sysContainerActivity.runOnUiThread(new Runnable()
    {
      public void run()
      {
      }
    });
    return true;
  }

  // Publishes the URL to LoganCordovaManager.cordovaUrl and to storage before loading it, and
  // skips loading for an empty URL.
  private void initApp(boolean finalShowTitle, String title, String url)
  {
    setShowTitle(true);
    if (StringUtils.isNotEmpty(title)) {
      setTitle(title);
    }
    this.currentUrl = url;
      LoganCordovaManager.getInstance().cordovaUrl = url;
    LogUtils.i("applog", "------currentUrl,2," + this.currentUrl);
    SmartStorageManager.setProperty("KEY_SYSWEB_URL", this.currentUrl, this.sysContainerActivity);
    if (StringUtils.isNotEmpty(url)) {
      loadUrl(url);
    }
    try
    {
      // birthType is a static field shared with HomeV5Activity. Resetting it to 0 means the value
      // 3 is handled only once.
      if (HomeV5Activity.birthType == 3) {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(this.sysContainerActivity);
        if (userLogin != null) {
          userLogin.getToken();
        }
        HomeV5Activity.birthType = 0;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Request code 1 is the one take() starts the chooser with. Results for other codes are left to
  // the superclass.
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == 1)
    {
      // With no pending callback there is nobody to answer, so the result is dropped.
      if ((this.mUploadMessage == null) && (this.mUploadCallbackAboveL == null)) return;
      // The result is null when the user cancels or when no intent comes back, as with some camera
      // captures.
      Uri result = (intent == null) || (resultCode != RESULT_OK) ? null : intent.getData();
      // The newer multi-URI callback takes precedence over the legacy one.
      if (this.mUploadCallbackAboveL != null)
      {
        onActivityResultAboveL(requestCode, resultCode, intent);
      }
      else if (this.mUploadMessage != null)
      {
        if (result != null)
        {
          String path = null;
          try {
            // Turns a content or document URI into a file path where possible. On failure the
            // original URI is passed on unchanged.
            path = getPath(getApplicationContext(), result);
          } catch (Exception e) {
            e.printStackTrace();
          }
          Uri uri = path != null ? Uri.fromFile(new File(path)) : result;
          this.mUploadMessage.onReceiveValue(uri);
        }
        else
        {
          // When there is no result URI, the legacy callback gets the camera output URI prepared
          // in take().
          this.mUploadMessage.onReceiveValue(this.imageUri);
        }
        // Nulled so the next chooser request can register a new callback.
        this.mUploadMessage = null;
      }
    }
  }

  // Each pending callback gets exactly one value. For example, a cancel (result not OK) leaves
  // results null and sends {imageUri}, a camera return with no intent sends {imageUri}, and a
  // gallery pick sends the picked URIs.
  @TargetApi(value=1)
  private void onActivityResultAboveL(int requestCode, int resultCode, Intent data)
  {
    if ((requestCode != 1) || (this.mUploadCallbackAboveL == null))
      return;
    Uri[] results = null;
    if (resultCode == RESULT_OK)
    {
      if (data == null)
      {
        results = new Uri[] { this.imageUri };
      }
      else
      {
        String dataString = data.getDataString();
        ClipData clipData = data.getClipData();
        if (clipData != null)
        {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++)
          {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }

        // When the data string is present it replaces the clip-data list, so a return that carries
        // both yields a single URI.
        if (dataString != null) {
          results = new Uri[] { Uri.parse(dataString) };
        }
      }
    }
    if (results != null)
    {
      this.mUploadCallbackAboveL.onReceiveValue(results);
      // WebView expects every chooser callback to be answered. Nulling it afterwards keeps a used
      // callback from being answered twice.
      this.mUploadCallbackAboveL = null;
    }
    else
    {
      results = new Uri[] { this.imageUri };
      this.mUploadCallbackAboveL.onReceiveValue(results);
      this.mUploadCallbackAboveL = null;
    }
  }

  private void take()
  {
    File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
    if (!imageStorageDir.exists()) {
      imageStorageDir.mkdirs();
    }
    File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
    this.imageUri = Uri.fromFile(file);
    List cameraIntents = new ArrayList();
    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(captureIntent, 0);
    for (ResolveInfo res : listCam)
    {
      String packageName = res.activityInfo.packageName;
      Intent intent = new Intent(captureIntent);
      intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
      intent.setPackage(packageName);
      // Every camera intent writes to the same imageUri, which is what onActivityResult falls back
      // to.
      intent.putExtra("output", this.imageUri);
      cameraIntents.add(intent);
    }
    Intent galleryIntent = new Intent("android.intent.action.GET_CONTENT");
    galleryIntent.addCategory("android.intent.category.OPENABLE");
    galleryIntent.setType("image/*");
    Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
    chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
    // Request code 1 routes the result to the upload branch of onActivityResult.
    startActivityForResult(chooserIntent, 1);
  }

  // Resolves a URI to a filesystem path, or returns null. For example, a document id
  // "primary:DCIM/a.jpg" gives the external storage dir + "/DCIM/a.jpg", and "image:42" queries
  // the Images table with _id=42. A content URI reads its _data column, and a file URI returns its
  // path.
  @SuppressLint({"NewApi"})
  @TargetApi(value=19)
  public static String getPath(final Context context, final Uri uri)
  {
    boolean isKitKat = Build.VERSION.SDK_INT >= 19;
    if ((isKitKat) && (DocumentsContract.isDocumentUri(context, uri)))
    {
      if (isExternalStorageDocument(uri))
      {
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        String type = split[0];
        // Only the primary volume is mapped. Any other volume falls through to return null.
        if ("primary".equalsIgnoreCase(type)) {
          return Environment.getExternalStorageDirectory() + "/" + split[1];
        }
      }
      else if (isDownloadsDocument(uri))
      {
        String id = DocumentsContract.getDocumentId(uri);
        // The document id is parsed as a long, so a non-numeric id throws NumberFormatException to
        // the caller.
        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue());
        return getDataColumn(context, contentUri, null, null);
      }
      else if (isMediaDocument(uri))
      {
        String docId = DocumentsContract.getDocumentId(uri);
        String[] split = docId.split(":");
        String type = split[0];
        Uri contentUri = null;
        if ("image".equals(type))
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        else if ("video".equals(type))
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        else if ("audio".equals(type)) {
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        final String selection = "_id=?";
        String[] selectionArgs = { split[1] };
        return getDataColumn(context, contentUri, selection, selectionArgs);
      }
    }
    else if ("content".equalsIgnoreCase(uri.getScheme()))
    {
      return getDataColumn(context, uri, null, null);
    }
    else if ("file".equalsIgnoreCase(uri.getScheme()))
    {
      return uri.getPath();
    }
    return null;
  }

  // Queries only the _data column and returns it from the first row. It returns null when there is
  // no cursor or no rows. The finally block closes the cursor on every path, including the early
  // return.
  public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
  {
    Cursor cursor = null;
    String column = "_data";
    String[] projection = { column };
    try {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        int column_index = cursor.getColumnIndexOrThrow(column);
        return cursor.getString(column_index);
      } 
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return null;
  }

  // Checks against the authority of the system external-storage documents provider.
  public static boolean isExternalStorageDocument(Uri uri) {
    return "com.android.externalstorage.documents".equals(uri.getAuthority());
  }

  // Checks against the authority of the system downloads documents provider.
  public static boolean isDownloadsDocument(Uri uri) {
    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
  }

  // Checks against the authority of the system media documents provider.
  public static boolean isMediaDocument(Uri uri) {
    return "com.android.providers.media.documents".equals(uri.getAuthority());
  }

  // On the UI thread, keeps the screen on with a window flag and takes a dim wake lock. A lock is
  // only taken when none is held, so repeated calls do not stack.
  public void acquireWakeLock()
  {
    this.sysContainerActivity.runOnUiThread(new Runnable()
    {
      public void run() {
        SysContainerDialg.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (SysContainerDialg.this.wakeLock == null)
        {
          PowerManager pm = (PowerManager)SysContainerDialg.this.sysContainerActivity.getSystemService(Context.POWER_SERVICE);
          SysContainerDialg.this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
          SysContainerDialg.this.wakeLock.acquire();
        }
      }
    });
  }

  // Clears the keep-screen-on flag and releases the lock only if it is held. It then nulls the
  // lock so a later acquire creates a new one.
  public void releaseWakeLock()
  {
    this.sysContainerActivity.runOnUiThread(new Runnable()
    {
      public void run() {
        SysContainerDialg.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if ((SysContainerDialg.this.wakeLock != null) && 
          (SysContainerDialg.this.wakeLock.isHeld()))
        {
          SysContainerDialg.this.wakeLock.release();
          SysContainerDialg.this.wakeLock = null;
        }
      }
    });
  }

  public int getScreenBrightness()
  {
    // Delegates to Utils.getScreenBrightness for this activity and returns its result.
    return Utils.getScreenBrightness(this.sysContainerActivity);
  }

  // Applies the brightness on the UI thread and returns true before that has happened.
  public boolean setScreenBrightness(final float value)
  {
    this.sysContainerActivity.runOnUiThread(new Runnable()
    {
      public void run() {
        Utils.setScreenBrightness(SysContainerDialg.this.sysContainerActivity, value);
      }
    });
    return true;
  }

  // Drops any earlier registration under the same id first, then registers this activity with
  // input {"body":{"h5":url}}. Errors are only logged.
  private void navPush()
  {
    try
    {
      this.appId = "H5ContainerActivity";
      NavigatorManager.getInstance().onActivityDestroy(this.appId, null);
      JSONObject input = new JSONObject();
      JSONObject body = new JSONObject();
      body.put("h5", this.url);
      input.put("body", body);
      NavigatorManager.getInstance().onActivityCreate(this, this.appId, "t2", this.appId, input);
    }
    catch (Throwable t) {
      t.printStackTrace();
    }
  }

  private void navPop() {
    // Unregisters the id that navPush used, this time passing the activity.
    NavigatorManager.getInstance().onActivityDestroy(this.appId, this.sysContainerActivity);
  }

  public void onNewIntent(Intent intent)
  {
    LogUtils.i("applog", "------NewSysContainerActivity,onNewIntent,");
    super.onNewIntent(intent);
    // Replaces the stored intent so getIntent returns the new one. The page is not reloaded here.
    setIntent(intent);
    try
    {
      // Only a navType extra equal to "1" triggers navigation. A missing extra is skipped by the
      // null checks.
      if ((getIntent() != null) && (getIntent().getStringExtra("navType") != null) && (getIntent().getStringExtra("navType").equals("1"))) {
        NavigatorManager.getInstance().navActivity(this.sysContainerActivity);
    }
    } catch (Exception e)
    {
      e.printStackTrace(); }
  }

  protected void onResume() {
    try {
      super.onResume();
      HomeManager.getInstance().checkReStart(this.sysContainerActivity);
      HomeManager.getInstance().cleanBackgroundTime(this.sysContainerActivity);
    } catch (Exception e) {
      e.printStackTrace(); }
  }

  protected void onPause() {
    try {
      super.onPause();
      // The wake lock is released whenever the activity leaves the foreground, not only when it is
      // destroyed.
      releaseWakeLock();
      HomeManager.getInstance().setBackgroundTime(this.sysContainerActivity);
    } catch (Exception e) {
      e.printStackTrace(); }
  }

  protected void onSaveInstanceState(Bundle outState) {
    try {
      super.onSaveInstanceState(outState);
      // Measures the saved bundle by parceling it. Above 500000 bytes the whole bundle is cleared
      // to stay clear of the Binder transaction limit. For example, 600000 bytes loses all saved
      // state, while 400000 bytes is kept.
      Parcel parcel = Parcel.obtain();
      parcel.writeBundle(outState);
      int sizeInBytes = parcel.dataSize();
      LogUtils.i("applog", "------sizeInBytes," + sizeInBytes);
      parcel.recycle();
      if (sizeInBytes > 500000)
        outState.clear();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onDestroy() {
    super.onDestroy();
    // Set first so that page callbacks arriving during teardown return early in onPageFinished.
    this.isActive = false;
    try {
      navPop();
      HomeManager.getInstance().cleanBackgroundTime(this.sysContainerActivity.getApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (this.systemWebView != null) {
      this.systemWebView.destroy();
    }
    // A type of 1 from the extras picks the "_2" close action. Every other value sends the plain
    // one.
    if (this.type == 1)
      sendBroadcast(new Intent("ACTION_CONTAINER_CLOSE_2"));
    else {
      sendBroadcast(new Intent("ACTION_CONTAINER_CLOSE"));
    }
    try
    {
      if (StringUtils.isNotEmpty(this.uuid))
        HomeManager.getInstance().saveOpenEvaluateUuidList(this.sysContainerActivity, this.uuid);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }

  public void onBackPressed()
  {
    // Hands this activity to popAllActivityUntilOne, then finishes with no transition animation.
    BaseActivityManager.getInstance().popAllActivityUntilOne(this.sysContainerActivity);

    finish();
    overridePendingTransition(0, 0);
  }

  protected void createViews()
  {
  }

  // Sends every page file-chooser request through take(), recording which callback form is
  // waiting.
  public class SmartChromeClient extends SystemWebChromeClient
  {
    public SmartChromeClient(SystemWebViewEngine parentEngine)
    {
      super(parentEngine);
    }

    public void onProgressChanged(WebView webView, int newProgress) {
      // Once progress reaches 80, a page that asked for no title gets setShowTitle(false).
      if (newProgress >= 80)
        if (!SysContainerDialg.this.showTitle) SysContainerDialg.this.setShowTitle(false);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
    {
      // Returning true takes ownership of the callback, which onActivityResultAboveL must later
      // answer.
      SysContainerDialg.this.mUploadCallbackAboveL = filePathCallback;
      SysContainerDialg.this.take();
      return true;
    }

    /**
     * Legacy overloads for older WebViews share mUploadMessage. The accept type and capture hints
     * are not used, and take() always offers images.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg)
    {
      SysContainerDialg.this.mUploadMessage = uploadMsg;
      SysContainerDialg.this.take();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
      SysContainerDialg.this.mUploadMessage = uploadMsg;
      SysContainerDialg.this.take();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
      SysContainerDialg.this.mUploadMessage = uploadMsg;
      SysContainerDialg.this.take();
    }
  }

  public class SmartWebViewClient extends SystemWebViewClient {
    /**
     * Set in onPageFinished and reset when the next page starts.
     */
    private boolean isPageFinish = false;

    public SmartWebViewClient(SystemWebViewEngine parentEngine) {
      super(parentEngine);
    }

    /**
     * Every navigation first updates currentUrl, cordovaUrl and the stored URL, and then the URL
     * is routed. Since "http" is also a prefix of "https", any non-web scheme such as "tel:" or
     * "mailto:" goes to an external VIEW intent.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
      LogUtils.i("applog", "------shouldOverrideUrlLoading," + url);
      SysContainerDialg.this.currentUrl = url;
      LoganCordovaManager.getInstance().cordovaUrl = url;
      LogUtils.i("applog", "------currentUrl,3," + SysContainerDialg.this.currentUrl);
      SmartStorageManager.setProperty("KEY_SYSWEB_URL", SysContainerDialg.this.currentUrl, SysContainerDialg.this.sysContainerActivity);
      if ((!url.startsWith("http")) && (!url.startsWith("https")) && (!url.startsWith("file://")) && (!url.startsWith("ftp://"))) {
        try {
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          SysContainerDialg.this.startActivity(intent);
          LogUtils.i("applog", "------shouldOverrideUrlLoading, 打开第三方app 成功" + url);
          return true;
        }
        catch (Exception e) {
          e.printStackTrace();
          LogUtils.i("applog", "------shouldOverrideUrlLoading, 打开第三方app 失败" + url);
          // If no app handles the scheme, startActivity throws and the WebView's default handling
          // is used instead.
          return super.shouldOverrideUrlLoading(webView, url); }
      }
      // An http or https URL containing ".apk" is passed to the system VIEW handler instead of
      // loading in the page.
      if ((url.startsWith("http")) && (url.contains(".apk"))) {
        try {
          Intent intent = new Intent();
          intent.setData(Uri.parse(url));
          intent.setAction("android.intent.action.VIEW");
          SysContainerDialg.this.startActivity(intent);
          return true;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      return super.shouldOverrideUrlLoading(webView, url);
    }

    // SUPER_APP_FILE:/// 映射 sourceRoot（交给页面的设备文件根目录）下的本地文件，SUPER_APP_FILE_LIB:/// 映射 assets/beldeRia 下的资源
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url)
    {
      // The superclass response is always computed and is returned unless a local response
      // replaces it.
      WebResourceResponse superResponse = super.shouldInterceptRequest(webView, url);
      LogUtils.i("applog", "------shouldInterceptRequest," + url);
      WebResourceResponse wres = null;
      try
      {
        LogUtils.i("applog", "------shouldInterceptRequest,1," + SysContainerDialg.this.currentUrl);
        if ((url != null) && (url.contains("SUPER_APP_FILE:///"))) {
          // Local files are only served while currentUrl passes filterSysContainer. Otherwise null
          // lets the WebView fetch the URL itself.
          if (!HomeManager.getInstance().filterSysContainer(SysContainerDialg.this.currentUrl)) {
            return null;
          }
          FileInputStream fis = null;
          try {
            String u = sourceRootPath(url.substring(url.indexOf("SUPER_APP_FILE:///") + 18));
            if (u != null) {
              fis = new FileInputStream(u);
              // The content is labelled text/html in UTF-8 whatever the file type is.
              wres = new WebResourceResponse("text/html", "UTF-8", fis);
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        } else if ((url != null) && (url.contains("SUPERAPP_NO_TITLE"))) {
          // The no-title marker is only checked when the URL is not a SUPER_APP_FILE request.
          SysContainerDialg.this.showTitle = false;
        }
        if ((HomeManager.getInstance().filterSysContainer(SysContainerDialg.this.currentUrl)) && (url != null) && (url.contains("SUPER_APP_FILE_LIB:///"))) {
          InputStream is = null;
          try {
            String u = null;
            if (url.lastIndexOf("?") != -1) {
              u = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///") + 22, url.lastIndexOf("?"));
            } else u = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///") + 22);
            is = SysContainerDialg.this.getAssets().open("beldeRia/" + u);
            wres = new WebResourceResponse("text/html", "UTF-8", is);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        LogUtils.i("applog", "------shouldInterceptRequest,2," + SysContainerDialg.this.currentUrl);
      } catch (Exception e) {
        e.printStackTrace(); }
      // An I/O failure leaves wres null, so the superclass response is used.
      return wres != null ? wres : superResponse;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon)
    {
      super.onPageStarted(webView, url, favicon);
      try {
        if (CommonManager.getInstance().isInitSDK) {
          // A random UUID with the current millis appended forms the id. Each new load overwrites
          // any earlier entry for the same URL, so its stages start over.
          String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
          SysContainerDialg.this.loganCache.put(url, new String[]{uuid, null, null, null, null});
          SourceType st = new SourceType();
          st.setU(url);
          st.setS("0");
          st.setSid(uuid);
          // Stage 0 is the only record that carries the URL itself. The later stages carry just
          // the id.
          X23Lib.writeLog(st, X23Type.LoganTypeWebViewPerformance);
          if (android.os.Build.VERSION.SDK_INT >= 19) {
            // The listener calls back into the bridge on each readyState change, and that is where
            // stage 4 is written from API 19 on.
            webView.evaluateJavascript("document.addEventListener('readystatechange',function(){window.titlebar.documentReadStateChange();},false);", null);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Clears the finished flag so it reflects only the page now loading.
      if (this.isPageFinish)
        this.isPageFinish = false;
    }

    public void onPageFinished(WebView webView, String url)
    {
      super.onPageFinished(webView, url);
      // Late callbacks after onDestroy are ignored, so no stages are written for a destroyed
      // activity.
      if (!SysContainerDialg.this.isActive) return;
      this.isPageFinish = true;
      try {
        if (CommonManager.getInstance().isInitSDK) {
          String[] uuid_obj = SysContainerDialg.this.loganCache.get(url);
          if (uuid_obj != null) {
            LogUtils.e("applog", "------uuid_obj," + uuid_obj[0] + "," + uuid_obj[1] + "," + uuid_obj[2] + "," + uuid_obj[3] + "," + uuid_obj[4]);
            String sid = uuid_obj[0];
            String t1 = uuid_obj[1];
            String t2 = uuid_obj[2];
            // Stages 1 and 3 are skipped when slot 2 shows an error. For example,
            // {sid,"1",null,null,null} writes stage 3 and becomes {sid,"1",null,"3",null}. If the
            // "complete" callback removed the entry first, the lookup returns null and nothing is
            // written.
            if ((com.pelverix.android.common2.lang.StringUtils.isNotEmpty(sid)) && (t1 == null) && (t2 == null)) {
              SourceType st = new SourceType();
              st.setS("1");
              st.setSid(sid);
              X23Lib.writeLog(st, X23Type.LoganTypeWebViewPerformance);
              SysContainerDialg.this.loganCache.put(url, new String[]{uuid_obj[0], "1", uuid_obj[2], uuid_obj[3], uuid_obj[4]});
            }
            uuid_obj = SysContainerDialg.this.loganCache.get(url);
            String t3 = uuid_obj[3];
            if ((com.pelverix.android.common2.lang.StringUtils.isNotEmpty(sid)) && (t3 == null) && (t2 == null)) {
              SourceType st = new SourceType();
              st.setS("3");
              st.setSid(sid);
              X23Lib.writeLog(st, X23Type.LoganTypeWebViewPerformance);
              SysContainerDialg.this.loganCache.put(url, new String[]{uuid_obj[0], uuid_obj[1], uuid_obj[2], "3", uuid_obj[4]});
            }
//              SDK>=19 时状态4由 readystatechange 回调上报
            if (Build.VERSION.SDK_INT < 19) {
              uuid_obj = SysContainerDialg.this.loganCache.get(url);
              String t4 = uuid_obj[4];
              if ((com.pelverix.android.common2.lang.StringUtils.isNotEmpty(sid)) && (t4 == null) && (t2 == null)) {
                SourceType st = new SourceType();
                st.setS("4");
                st.setSid(sid);
                X23Lib.writeLog(st, X23Type.LoganTypeWebViewPerformance);
                SysContainerDialg.this.loganCache.put(url, new String[]{uuid_obj[0], uuid_obj[1], uuid_obj[2], uuid_obj[3], "4"});
                SysContainerDialg.this.loganCache.remove(url);
              }
            }
          }
        }
      }catch (Throwable t) {
        t.printStackTrace();
      }
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
      super.onReceivedError(webView, errorCode, description, failingUrl);
      try {
        LogUtils.i("applog", "------errorCode," + errorCode);
        // -2, -8 and -6 are WebViewClient's host-lookup, timeout and connect errors, and they are
        // logged as stage 2. Any other code is logged as stage 5. Both cases mark slot 2, so only
        // the first error of a load is written.
        if ((errorCode == -2) || (errorCode == -8) || (errorCode == -6)) {
          if (CommonManager.getInstance().isInitSDK) {
            String[] uuid_obj = SysContainerDialg.this.loganCache.get(failingUrl);
            if (uuid_obj != null) {
              String sid = uuid_obj[0];
              String t2 = uuid_obj[2];
              if ((com.pelverix.android.common2.lang.StringUtils.isNotEmpty(sid)) && (t2 == null)) {
                SourceType st = new SourceType();
                st.setS("2");
                st.setSid(sid);
                X23Lib.writeLog(st, X23Type.LoganTypeWebViewPerformance);
                SysContainerDialg.this.loganCache.put(failingUrl, new String[]{uuid_obj[0], uuid_obj[1], "2", uuid_obj[3], uuid_obj[4]});
              }
            }
          }
        } else if (CommonManager.getInstance().isInitSDK) {
          String[] uuid_obj = SysContainerDialg.this.loganCache.get(failingUrl);
          if (uuid_obj != null) {
            String sid = uuid_obj[0];
            String t2 = uuid_obj[2];
            if ((com.pelverix.android.common2.lang.StringUtils.isNotEmpty(sid)) && (t2 == null)) {
              SourceType st = new SourceType();
              st.setS("5");
              st.setSid(sid);
              X23Lib.writeLog(st, X23Type.LoganTypeWebViewPerformance);
              SysContainerDialg.this.loganCache.put(failingUrl, new String[]{uuid_obj[0], uuid_obj[1], "2", uuid_obj[3], uuid_obj[4]});
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The title is shown again after any error, whether or not SDK logging is on.
      SysContainerDialg.this.setShowTitle(true);
    }
  }
}
