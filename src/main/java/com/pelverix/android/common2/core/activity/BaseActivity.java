package com.pelverix.android.common2.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelverix.android.common2.core.manager.BaseActivityManager;

/**
 * 应用页面的基类：在 BaseActivityManager 的栈中登记自己，供多步流程整体关闭。
 */
public class BaseActivity extends Activity {

    /**
     * True from onCreate until onDestroy (a page may also set it itself); its handlers drop late
     * results while false.
     */
    public boolean isActive = false;

    /**
     * The page itself, for its handlers and listeners.
     */
    protected BaseActivity baseActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        BaseActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        BaseActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
