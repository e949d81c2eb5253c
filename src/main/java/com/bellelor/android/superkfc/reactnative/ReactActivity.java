/*
 * Hosts a React Native root view on the shared ReactInstanceManager from ReactNativeUtil. Initial
 * props (env, index, props) are built from intent extras, and lifecycle calls are forwarded to the
 * manager. Lifecycle changes reach JavaScript as device events: onWillAppear, onDidAppear,
 * onWillDisappear, onRestart, pageEnd and onDidDisAppear. A static field holds the most recently
 * created instance until onDestroy. If the root view or manager is missing, or a native module
 * throws, control returns to HomeV2Activity. Screenshots and "ACTION_JPUSH_RN" broadcasts are also
 * forwarded to JavaScript.
 */
package com.bellelor.android.superkfc.reactnative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.hp.belderia.config.ServiceConfig;
import com.pelverix.android.common2.json.JSONUtils;
import com.belderia.android.device.ScreenShotListener;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.ui.v2.HomeV2Activity;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.bellelor.android.superkfc.utils.SytemUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

  //activity 单例
  private static ReactActivity reactActivity = null;
  /**
   * Created and registered in initReceiver, then unregistered in onDestroy.
   */
  BroadcastReceiver mCommandReceiver;
  private ReactRootView mReactRootView;
  private ReactInstanceManager mReactInstanceManager;

  private PermissionListener listener;
  ScreenShotListener screenShotListener = null ;
  /**
   * Nothing in this class changes this field, so onDestroy emits its reset events whenever a React
   * context exists.
   */
  private boolean resetPageOnDestory = true ;

  /**
   * Set true in onCreate and false in onDestroy. onPause forwards to the manager only while it is
   * true.
   */
  public boolean isActive = false ;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      // getInstance returns this until onDestroy sets it back to null.
      reactActivity = this;
      isActive = true ;


      mReactRootView = new ReactRootView(this);
      // The manager is shared, not created here, so its React context may already exist or may
      // still be loading.
      mReactInstanceManager = ReactNativeUtil.getmReactInstanceManager();

      Bundle js_initialProps = new Bundle();
      try {
        // The "from" extra picks the props source. When empty, the "page" extra becomes index and
        // props is empty. When "v2", HomeManager derives both from jsonPara. Any other value takes
        // index from jsonPara's "pageName" and passes all of jsonPara as props. If extras are
        // null, the exception is caught and the app starts with an empty props bundle.
        String from = this.getIntent().getExtras().getString("from", "");
        String page = "";
        JSONObject param = new JSONObject();
        if (TextUtils.isEmpty(from)) {
          page = this.getIntent().getExtras().getString("page");
          js_initialProps.putString("env", ServiceConfig.getRNEnv());
          js_initialProps.putString("index", page);
          js_initialProps.putBundle("props", JSONTools.getBundle(param));
        } else {
          try {
            JSONObject jsonPara = new JSONObject(this.getIntent().getExtras().getString("jsonPara"));
            if (from.equals("v2")) {
              //首页格式特殊处理
              js_initialProps.putString("env", ServiceConfig.getRNEnv());
              js_initialProps.putString("index", HomeManager.getInstance().getRNIndex(jsonPara));
              js_initialProps.putBundle("props", JSONTools.getBundle(HomeManager.getInstance().getRNProps(jsonPara)));
            } else {
              // Example: jsonPara {"pageName":"menu","id":3} gives index "menu" and props with
              // both keys. Without a pageName key, index stays "".
              Iterator<String> keys = jsonPara.keys();
              while (keys.hasNext()) {
                String next = keys.next();
                if (TextUtils.equals("pageName", next)) {
                  page = jsonPara.getString(next);
                }
              }

              js_initialProps.putString("env", ServiceConfig.getRNEnv());
              js_initialProps.putString("index", page);
              js_initialProps.putBundle("props", JSONTools.getBundle(jsonPara));
            }

          } catch (JSONException e1) {
            e1.printStackTrace();
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      if (mReactRootView != null && mReactInstanceManager != null) {
        mReactRootView.startReactApplication(mReactInstanceManager, "KFC_RN", js_initialProps);
        //避免重复加载rootview的view
        if (mReactRootView != null) {
          // Android throws if a view that already has a parent is set as content, so any existing
          // parent releases it first.
          ViewGroup parent = (ViewGroup) mReactRootView.getParent();
          if (parent != null) {
            parent.removeView(mReactRootView);
          }
        }
        // The theme is applied before setContentView so that it affects the inflated content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        }

        setContentView(mReactRootView);

        try {
          if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
            // The handler is installed only if the context already exists at this point. After
            // that, any native-module exception sends the user back to HomeV2Activity.
            mReactInstanceManager.getCurrentReactContext().setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
              @Override
              public void handleException(Exception e) {
                e.printStackTrace();
                refreshActivity();
              }
            });
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // onResume calls onHostResume again, so on first launch the host is resumed twice.
        mReactInstanceManager.onHostResume(this, this);

        try {
          // Listening starts in onStart and stops in onStop. Each captured shot emits
          // "screenOnShot" to JavaScript.
          screenShotListener = ScreenShotListener.newInstance(this);
          screenShotListener.setListener(new ScreenShotListener.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
              sendScreenshotMessage();
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }

        //注册推送接收者
        initReceiver();
        //转发JPUSH消息
        jpushToRN();
      } else {
        //rn 异常,刷新
        refreshActivity();
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Returns null before the first onCreate and after onDestroy.
   */
  public static ReactActivity getInstance() {
    return reactActivity;
  }

  public void sendScreenshotMessage(){
    try {
      if (mReactInstanceManager != null) {
        // The event carries no payload. If the React context is not ready yet, the resulting
        // exception is caught and printed.
        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("screenOnShot", null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void refreshActivity() {
    // CLEAR_TOP brings an existing HomeV2Activity forward and closes the activities above it. This
    // activity then finishes itself as well.
    Intent intent = new Intent(this, HomeV2Activity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // React calls this when JavaScript does not handle back. It goes straight to the system
    // behavior, because the override below would hand it back to the manager.
    super.onBackPressed();
  }

  @Override
  protected void onPause() {


    try {
      super.onPause();

      // Records the time of going to background. onResume checks it with checkReStart and then
      // clears it.
      HomeManager.getInstance().setBackgroundTime(reactActivity);
      if (mReactInstanceManager != null && isActive) {
        mReactInstanceManager.onHostPause(this);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    //截屏
    try {
      if(screenShotListener!=null){
        // Paired with stopListen in onStop, so screenshots are only watched while the activity is
        // visible.
        screenShotListener.startListen();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    //防止抛出异常
    try {
      if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
        // JavaScript receives onWillAppear here on start, then onDidAppear from onResume, and
        // onWillDisappear from onStop.
        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onWillAppear", null);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    //截屏
    try {
      if(screenShotListener!=null){
        screenShotListener.stopListen();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    //防止抛出异常
    try {
      if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onWillDisappear", null);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return the new intent. The root view is not restarted; JavaScript
    // gets the new props through the "onRestart" event instead.
    setIntent(intent);

    // Parsing matches onCreate. A JSONException still emits onRestart with partial props, while a
    // null extras skips the emit entirely.
    Bundle js_initialProps = new Bundle();
    try {
      String from = this.getIntent().getExtras().getString("from", "");
      String page = "";
      JSONObject param = new JSONObject();
      if (TextUtils.isEmpty(from)) {
        page = this.getIntent().getExtras().getString("page");
        js_initialProps.putString("env", ServiceConfig.getRNEnv());
        js_initialProps.putString("index", page);
        js_initialProps.putBundle("props", JSONTools.getBundle(param));
      } else {
        try {
          JSONObject jsonPara = new JSONObject(this.getIntent().getExtras().getString("jsonPara"));
          if (from.equals("v2")) {
            //首页格式特殊处理
            js_initialProps.putString("env", ServiceConfig.getRNEnv());
            js_initialProps.putString("index", HomeManager.getInstance().getRNIndex(jsonPara));
            js_initialProps.putBundle("props", JSONTools.getBundle(HomeManager.getInstance().getRNProps(jsonPara)));
          } else {
            Iterator<String> keys = jsonPara.keys();
            while (keys.hasNext()) {
              String next = keys.next();
              if (TextUtils.equals("pageName", next)) {
                page = jsonPara.getString(next);
              }
            }
            js_initialProps.putString("env", ServiceConfig.getRNEnv());
            js_initialProps.putString("index", page);
            js_initialProps.putBundle("props", JSONTools.getBundle(jsonPara));
          }

        } catch (JSONException e1) {
          e1.printStackTrace();
        }
      }

      if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onRestart", Arguments.fromBundle(js_initialProps));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  protected void onResume() {
    try {
      super.onResume();

      // Covers an onCreate that failed before both fields were set, and sends the user home
      // instead.
      if (mReactRootView == null || mReactInstanceManager == null) {
        refreshActivity();
        return;
      }

      if (mReactInstanceManager != null) {
        mReactInstanceManager.onHostResume(this, this);
      }

      // Uses the background time recorded in onPause and then clears it.
      HomeManager.getInstance().checkReStart(reactActivity);
      HomeManager.getInstance().cleanBackgroundTime(reactActivity);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    try {
      if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDidAppear", null);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  //初始化接收者
  public void initReceiver() {
    //注册消息推送
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ACTION_JPUSH_RN");

    mCommandReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if (intent.getAction().equals("ACTION_JPUSH_RN")) {
            jpushToRN();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    };

    // Registered through SytemUtil but released with the plain unregisterReceiver in onDestroy.
    SytemUtil.registerOwnReceiver(this, mCommandReceiver, intentFilter);
  }

  public void jpushToRN() {
    try {
      //接收JPUSH消息
      JSONObject js_msg = HomeV2Activity.homeActivity.vpayPushMsg;
      if (js_msg != null) {
        String content = js_msg.getString("content");
        //通过是否包含traceTime判断是否为jpush消息
        if (!JSONUtils.isJsonHasKey(new JSONObject(content), "traceTime")) {
          ReactNativeUtil.sendMessageToRN("NEW_PUSH_ARRIVED", JSONTools.getWritableMap(js_msg));
        }
      }

      // Reached only if nothing above throws. A message whose content is not JSON therefore stays
      // in place for the next call.
      HomeV2Activity.homeActivity.vpayPushMsg = null;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    try {
      super.onSaveInstanceState(outState);
      // Measures the saved state by writing it to a Parcel. Above 500000 bytes the bundle is
      // cleared, because binder transactions have a size limit. Example: 600000 bytes means the
      // activity is later recreated with no saved state.
      Parcel parcel = Parcel.obtain();
      parcel.writeBundle(outState);
      int dataSize = parcel.dataSize();
      parcel.recycle();

      if (dataSize > 500000) {
        outState.clear();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    try {
      isActive = false ;
      super.onDestroy();

      try {
        HomeManager.getInstance().cleanBackgroundTime(reactActivity.getApplicationContext());
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        // After this, getInstance returns null.
        reactActivity = null;

        //取消对接收者的注册
        if (mCommandReceiver != null) {
          unregisterReceiver(mCommandReceiver);
        }

        if (mReactRootView != null) {
          // Unmounting comes before detaching, so JavaScript tears down the app while the view
          // still exists.
          mReactRootView.unmountReactApplication();
          ViewGroup parent = (ViewGroup) mReactRootView.getParent();
          if (parent != null) {
            parent.removeView(mReactRootView);
          }

          mReactRootView = null;
        }
        if (mReactInstanceManager != null) {
          //通知rn重置页面
          if (mReactInstanceManager.getCurrentReactContext() != null && resetPageOnDestory) {
            // These events go out before onHostDestroy while the context is still live, so
            // JavaScript can reset its page.
            mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("pageEnd", null);
            mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDidDisAppear", null);
          }
          mReactInstanceManager.onHostDestroy(this);

        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Broadcast even when the inner teardown threw, because that block catches its own
      // exceptions.
      Intent intent = new Intent("ACTION_CONTAINER_CLOSE");
      sendBroadcast(intent);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onBackPressed() {
    if (mReactInstanceManager != null) {
      // Back goes to JavaScript first, which may call invokeDefaultOnBackPressed to fall through
      // to the system.
      mReactInstanceManager.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The menu key opens the React Native developer options dialog and is consumed.
    if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
      mReactInstanceManager.showDevOptionsDialog();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // request codes handled by the RN modules
    if (requestCode == 3000 || requestCode == 3001 || requestCode == 3002 || requestCode == 3003 || requestCode == 3004 || requestCode == 3005 || requestCode == 10 || requestCode == 13001 || requestCode == 13002 || requestCode == 14001 || requestCode == 14002) {
      mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (listener != null) {
      listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

}
