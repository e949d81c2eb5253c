package com.pelverix.kfc.android.homeproviders;

public final class BuildConfig {
}
