/*
 * Builds a snapshot format by reflectively instantiating the given class and asking that instance
 * to generate a populated result from the bridge.
 */
package com.cyratro.android.framework.snapshot.format;

import android.util.Log;

import com.cyratro.android.framework.snapshot.SnapshotDataBridge;

public class FormatFactory {
    private static final String TAG = "Snapshot::FormatFactory";

    public static SnapshotFormat create(Class<?> format, String method, SnapshotDataBridge bridge) {
        if (format == null || bridge == null) return null;

        try {
            // Instantiation or access failures are logged, and the method then returns null.
            return ((SnapshotFormat) format.newInstance()).generate(bridge, method);
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (InstantiationException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return null;
    }
}
