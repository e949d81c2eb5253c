package com.pelverix.codepush.interfaces;

/**
 * Hears one update check. Called on the main thread.
 */
public interface IUpdateCheck {
    /**
     * The server has a newer bundle than the one on the device; bundle is its label.
     */
    void success(String bundle);

    /**
     * No newer bundle, or the check failed.
     */
    void fail();
}
