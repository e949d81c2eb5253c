package com.pelverix.android.vendorlib.tencent.mta;

public final class BuildConfig {
}
