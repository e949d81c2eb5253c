package com.pelverix.android.scans;

public final class BuildConfig {
}
