package fenvilio.android.common2s;

public final class BuildConfig {
}
