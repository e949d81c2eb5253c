package com.config.toast;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

}
