package com.reactlibrary.customservice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
