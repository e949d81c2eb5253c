package com.pelverix.android.monitor.interfaces;

import android.content.Context;

/**
 * 一次 RN 模块方法调用返回了结果（promise 与 IExecuteObserver 收到的相同）。
 */
public interface ICallbackObserver {
    void callbackReactMethod(Context context, String promise, Object response);
}
