/*
 * One instance, made when the class loads, answers the log switch by asking LogUtils on each call.
 */
package com.smart.sdk.android.core.manager;

import com.pelverix.android.log.LogUtils;

/**
 * SDK 全局开关。
 */
public class SmartSdkManager {

    /**
     * Built at class load, so getInstance needs no locking and always returns this same object.
     */
    private static final SmartSdkManager instance = new SmartSdkManager();

    public static SmartSdkManager getInstance() {
        return instance;
    }

    /**
     * 是否输出日志，与 LogUtils 的开关一致。
     */
    public boolean isOpenLog() {
        return LogUtils.isOpenLog();
    }
}
