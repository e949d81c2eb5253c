/*
 * In each lifecycle step the Activity's own step runs first, then each plugin's in list order.
 * onDestroy is the exception: the plugins go first, while the Activity is not yet destroyed.
 * Plugins are built by reflection from the engine's root view, instance manager, deployment key
 * and app id, so the engine must be set up before any plugin exists.
 */
package com.pelverix.android.rncontainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * React Native 页面的宿主。打开时按 Intent 的 extras（"jsonPara"、"deploymentKey"）建好 RNCTEngine，
 * 为 RNContainer 配置的每个公共插件类建一个实例（构造参数同 RNCTPlug），把生命周期依次转给各插件，
 * 再把插件准备好的 ReactRootView 设为内容。返回键交给 React；RNContainer 配置的请求码的结果交给 React 模块。
 */
public abstract class ReactAbstractActivity extends Activity implements DefaultHardwareBackBtnHandler {

    /**
     * One engine per page. It is created with the field so it already exists when onCreate runs.
     */
    protected RNCTEngine rnCTEngine = new RNCTEngine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the plugin loop, because each plugin constructor reads its
        // arguments from the engine.
        rnCTEngine.init(this, getIntent().getExtras());
        for (Class plugClass : RNContainerImpl.getInstance().getDefaultRNCTPlugList()) {
            // A class without this five-argument constructor, one whose constructor throws, or one
            // that is not an RNCTPlug is skipped with a stack trace. The page still opens without
            // it.
            try {
                RNCTPlug plug = (RNCTPlug) plugClass.getConstructor(Activity.class, ReactRootView.class,
                        ReactInstanceManager.class, String.class, String.class).newInstance(this,
                        rnCTEngine.getReactRootView(), rnCTEngine.getReactInstanceManager(),
                        rnCTEngine.getDeploymentKey(), rnCTEngine.getAppId());
                rnCTEngine.addRNCTPlug(plug);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // onCreate reaches the plugins only after all of them have been added.
        for (RNCTPlug plug : plugs()) {
            plug.onCreate(savedInstanceState);
        }
        // If a plugin finished the page during its onCreate, or no root view exists, no content is
        // set.
        if (!isFinishing() && rnCTEngine.getReactRootView() != null) {
            setContentView(rnCTEngine.getReactRootView());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (RNCTPlug plug : plugs()) {
            plug.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (RNCTPlug plug : plugs()) {
            plug.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (RNCTPlug plug : plugs()) {
            plug.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (RNCTPlug plug : plugs()) {
            plug.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Plugins are torn down before super.onDestroy.
        for (RNCTPlug plug : plugs()) {
            plug.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new Intent, so later getIntent calls return it rather than the Intent that
        // first opened the page.
        setIntent(intent);
        for (RNCTPlug plug : plugs()) {
            plug.onNewIntent(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (RNCTPlug plug : plugs()) {
            plug.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        // With a manager, back goes to React. React calls invokeDefaultOnBackPressed when the
        // JavaScript side does not handle it, and that runs the platform's default back.
        ReactInstanceManager manager = rnCTEngine.getReactInstanceManager();
        if (manager != null) {
            manager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ReactInstanceManager manager = rnCTEngine.getReactInstanceManager();
        // Only request codes in the configured list reach React. A code missing from the list goes
        // to the default handler, and React modules never see its result.
        if (manager != null && RNContainerImpl.getInstance().getRequestCodeList().contains(requestCode)) {
            manager.onActivityResult(this, requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 插件列表的副本，插件在回调中增删插件也不影响本次遍历。
     */
    private RNCTPlug[] plugs() {
        return rnCTEngine.getRNCTPlugList().toArray(new RNCTPlug[0]);
    }
}
