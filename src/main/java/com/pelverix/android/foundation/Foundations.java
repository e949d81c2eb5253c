/*
 * Holds the Application in a static field so code without a Context can reach it; install must run
 * first or getApp returns null.
 */
package com.pelverix.android.foundation;

import android.app.Application;

/**
 * 基础库的全局入口：启动时登记 Application，供不带 Context 的工具取用。
 */
public class Foundations {

    private static Application app;

    public static void install(Application application) {
        app = application;
    }

    /**
     * install 之前为 null。
     */
    public static Application getApp() {
        return app;
    }
}
