package com.pelverix.android.rncontainers;

public final class BuildConfig {
}
