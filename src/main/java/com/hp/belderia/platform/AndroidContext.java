package com.hp.belderia.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hp.belderia.IContextable;

/**
 * IContextable over an Android context; UI work is posted to the main looper.
 */
public class AndroidContext implements IContextable {

    private final Context mContext;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    public AndroidContext(Context context) {
        this.mContext = context;
    }

    @Override
    public Object getRawContext() {
        return mContext;
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        mUIHandler.post(runnable);
    }
}
