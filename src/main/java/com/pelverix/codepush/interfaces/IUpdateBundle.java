package com.pelverix.codepush.interfaces;

/**
 * Hears one bundle update or load. Called on the main thread.
 */
public interface IUpdateBundle {
    /**
     * The bundle of this deployment is ready (downloaded or already there) and its React instance
     * is made.
     */
    void success(String deploymentKey);

    void progress(long mTotalBytes, long mReceivedBytes);

    void fail();
}
