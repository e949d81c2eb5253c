package com.pelverix.wifiauth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
