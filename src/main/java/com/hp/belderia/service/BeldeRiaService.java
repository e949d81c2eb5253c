package com.hp.belderia.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hp.belderia.IContextable;
import com.hp.belderia.domain.Status;

/**
 * Base of the services a locator holds. The locator hands each service its initialization
 * listener and then calls onCreate; a service reports ready or failed through that listener.
 * Messages sent to a service are handled on the main thread, and results of activities started
 * for it by ServiceAgentAct come back through onExternalActivityResult.
 */
public abstract class BeldeRiaService {

    public interface OnStatusChangeListener {
        void onStatusChange(Status status);

        void onReady(BeldeRiaService service);

        void onFail(Exception exception);
    }

    private final IContextable mContext;
    private OnStatusChangeListener mInitializationListener;
    private Handler mHandler;

    public BeldeRiaService(IContextable context) {
        this.mContext = context;
    }

    public IContextable getContext() {
        return mContext;
    }

    protected OnStatusChangeListener getInitializtionListener() {
        return mInitializationListener;
    }

    /** Called by the locator when it loads its services. */
    void create(OnStatusChangeListener listener) {
        this.mInitializationListener = listener;
        onCreate();
    }

    protected void onCreate() {
    }

    protected void onDestroy() {
    }

    protected void onExternalActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void handleMessage(Message msg) {
    }

    public void sendMessage(Message msg) {
        synchronized (this) {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        BeldeRiaService.this.handleMessage(message);
                    }
                };
            }
        }
        mHandler.sendMessage(msg);
    }
}
