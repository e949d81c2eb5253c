/*
 * Contract for producing a filled snapshot object from values looked up through a bridge.
 */
package com.cyratro.android.framework.snapshot.format;

import android.support.annotation.NonNull;

import com.cyratro.android.framework.snapshot.SnapshotDataBridge;

public interface SnapshotFormat {
    @NonNull
    SnapshotFormat generate(SnapshotDataBridge bridge, String method);
}
