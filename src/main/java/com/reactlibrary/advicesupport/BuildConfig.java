package com.reactlibrary.advicesupport;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
