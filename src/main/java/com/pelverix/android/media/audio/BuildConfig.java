package com.pelverix.android.media.audio;

public final class BuildConfig {
}
