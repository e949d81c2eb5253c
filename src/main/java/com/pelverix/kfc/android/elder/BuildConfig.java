package com.pelverix.kfc.android.elder;

public final class BuildConfig {
}
