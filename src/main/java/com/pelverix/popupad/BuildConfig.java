package com.pelverix.popupad;

public final class BuildConfig {
}
