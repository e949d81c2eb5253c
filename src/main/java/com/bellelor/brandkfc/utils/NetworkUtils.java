package com.bellelor.brandkfc.utils;

/**
 * 网络相关工具类
 */
public class NetworkUtils {
}
