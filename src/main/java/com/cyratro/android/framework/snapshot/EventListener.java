/*
 * Declares four void callbacks for an implementer; only the system-state capture callback receives
 * a snapshot format.
 */
package com.cyratro.android.framework.snapshot;

import com.cyratro.android.framework.snapshot.format.SnapshotFormat;

/**
 * Export Activity snapshot input user event.
 */
public interface EventListener {

    void onCallCustomerService();

    void onCaptureSystemState(SnapshotFormat format);

    void onFeedBack();

    void onShare();
}
