package com.pelverix.android.handler.config;

/**
 * 错误码信息配置文件
 */
public class ErrorCodeConfig {

}
