package com.pelverix.wifiauth.config;

/**
 * wifi配置类
 */
public class WifiAuthConfig {
}
