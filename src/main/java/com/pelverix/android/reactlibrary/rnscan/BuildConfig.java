package com.pelverix.android.reactlibrary.rnscan;

public final class BuildConfig {
}
