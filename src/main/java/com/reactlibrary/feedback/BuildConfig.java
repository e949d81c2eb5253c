package com.reactlibrary.feedback;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
