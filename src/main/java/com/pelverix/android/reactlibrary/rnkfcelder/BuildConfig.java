package com.pelverix.android.reactlibrary.rnkfcelder;

public final class BuildConfig {
}
