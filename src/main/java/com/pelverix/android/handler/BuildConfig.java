package com.pelverix.android.handler;

/**
 * 项目配置文件
 */
public final class BuildConfig {
}
