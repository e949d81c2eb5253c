package com.reactlibrary.permissions;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
