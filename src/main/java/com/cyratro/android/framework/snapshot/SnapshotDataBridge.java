/*
 * Resolves a path string to a value of the requested class.
 */
package com.cyratro.android.framework.snapshot;

public interface SnapshotDataBridge {
    <T> T get(String path, Class<T> clz);
}
