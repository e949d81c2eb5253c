/*
 * Each registered observer is called by RNMonitor.executeReactMethod with that call's arguments
 * unchanged.
 */
package com.pelverix.android.monitor.interfaces;

import android.content.Context;

/**
 * 收到一次 RN 模块方法调用（promise 为本次调用的标识）。
 */
public interface IExecuteObserver {
    void executeReactMethod(Context context, String promise, String pluginName, String methodName, Object[] args, String appId);
}
