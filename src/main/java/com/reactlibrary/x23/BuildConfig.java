package com.reactlibrary.x23;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
