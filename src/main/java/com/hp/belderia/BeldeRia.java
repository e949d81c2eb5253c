/*
 * Process-wide singleton that receives service start-up status from an IServiceLocator and relays
 * it to registered listeners on the UI thread. init stores the context and locator, then has the
 * locator load services with this object as their listener. Each status, ready or fail event is
 * re-posted through IContextable.runOnUIThread and delivered to every registered listener under
 * the list's lock. Ready and fail are also remembered, so a listener that registers late still
 * receives the result.
 */
package com.hp.belderia;

import com.hp.belderia.domain.Status;
import com.hp.belderia.service.BeldeRiaService;

import java.util.LinkedList;

public class BeldeRia implements BeldeRiaService.OnStatusChangeListener {

    private static BeldeRia sInstance;

    private IServiceLocator mServiceLocator;

    private IContextable mContext;

    protected BeldeRia() {

    }

    public static synchronized BeldeRia singleton() {
        if (sInstance == null) {
            sInstance = new BeldeRia();
        }
        return sInstance;
    }

    /**
     * Must run before any status callback, since those callbacks use mContext to reach the UI
     * thread.
     */
    public void init(IContextable context, IServiceLocator serviceLocator) {
        this.mContext = context;
        this.mServiceLocator = serviceLocator;

        this.mServiceLocator.loadServices(this);
    }

    public void destroy() {
        this.mServiceLocator.destroyServices();
    }

    public IServiceLocator getServiceLocator() {
        return mServiceLocator;
    }

    private LinkedList<BeldeRiaService.OnStatusChangeListener> mInitListeners = new LinkedList<>();
    private boolean mIsReady = false;
    private boolean mIsFail = false;
    private Exception mException;

    @Override
    public void onStatusChange(final Status status) {
        mContext.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                synchronized (mInitListeners) {
                    for (int i = 0; i < mInitListeners.size(); i++) {
                        mInitListeners.get(i).onStatusChange(status);
                    }
                }
            }
        });
    }

    @Override
    public void onReady(BeldeRiaService service) {
        // Set before posting, so a listener registering in the meantime receives onReady
        // immediately.
        mIsReady = true;
        mContext.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                synchronized (mInitListeners) {
                    for (int i = 0; i < mInitListeners.size(); i++) {
                        // Listeners receive null rather than the service that became ready.
                        mInitListeners.get(i).onReady(null);
                    }
                }
            }
        });
    }

    @Override
    public void onFail(Exception exception) {
        mIsFail = true;
        mException = exception;
        // The runnable reads mException when it runs, so it delivers the latest stored exception.
        mContext.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                synchronized (mInitListeners) {
                    for (int i = 0; i < mInitListeners.size(); i++) {
                        mInitListeners.get(i).onFail(mException);
                    }
                }
            }
        });
    }


    /**
     * 将回调在启动的服务的时候缓存。然后在启动所有服务后进行调用
     * 如果已经启动完成，为立即进行调用
     *
     * @param listener 启动回调
     */
    public void registerInitializationListener(final BeldeRiaService.OnStatusChangeListener listener) {
        // A late listener has onReady or onFail posted at once and is still added, so later status
        // changes also reach it. Registering the same listener twice keeps a single entry.
        synchronized (mInitListeners) {
            if (mIsReady) {
                mContext.runOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        listener.onReady(null);
                    }
                });
            } else if (mIsFail) {
                mContext.runOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        listener.onFail(mException);
                    }
                });
            }
            if (!mInitListeners.contains(listener)) {
                mInitListeners.add(listener);
            }
        }
    }
}
