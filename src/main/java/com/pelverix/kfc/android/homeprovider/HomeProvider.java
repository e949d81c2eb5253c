/*
 * Static entry point that forwards each call to the HomeProviderImpl singleton, so outside callers
 * never name the package-private implementation.
 */
package com.pelverix.kfc.android.homeprovider;

import android.content.Context;

import com.pelverix.kfc.android.homeprovider.interfaces.IElderSwitchObserver;
import com.pelverix.kfc.android.homeprovider.interfaces.IHomeProvider;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchSource;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchType;

public class HomeProvider {
    /**
     * Looked up on every call; getInstance creates the singleton only on first use.
     */
    private static IHomeProvider mIHomeProvider() {
        return HomeProviderImpl.getInstance();
    }

    /**
     * 弹出适老化悬浮弹窗
     */
    public static void showSwitchDialog(Context context, boolean cancelable, ElderSwitchSource elderSwitchSource, ElderSwitchType elderSwitchType, IElderSwitchObserver elderSwitchObserver) {
        // A dialog that is already showing is dismissed and replaced by a new one.
        mIHomeProvider().showSwitchDialog(context, cancelable, elderSwitchSource, elderSwitchType, elderSwitchObserver);
    }

    /**
     * 查询是否进入适老版
     */
    public static boolean isElderActive(Context context) {
        // The first call reads storage, and later calls return the cached flag.
        return mIHomeProvider().isElderActive(context);
    }

    /**
     * 设置用户标记进入适老化
     */
    public static void setElderActive(Context context, boolean isElderActive) {
        // Errors are printed and dropped here, and the implementation also catches its own.
        try {
            mIHomeProvider().setElderActive(context, isElderActive);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * The same observer added twice is notified twice for each event; null is ignored.
     */
    public static void addElderSwitchObserver(IElderSwitchObserver pIElderSwitchObserver) {
        mIHomeProvider().addElderSwitchObserver(pIElderSwitchObserver);
    }

    /**
     * Removes one occurrence; an observer that was never added leaves the list unchanged.
     */
    public static void removeElderSwitchObserver(IElderSwitchObserver pIElderSwitchObserver) {
        mIHomeProvider().removeElderSwitchObserver(pIElderSwitchObserver);
    }
}
