package com.cyratro.android.framework.snapshot.internal;

/**
 * One stored snapshot row; SnapShotManager turns it into a SnapShot.
 */
public class _Snapshot {
    public int id;
    public String content;
    public long saveTime;
    public int formatVersion;
    public String screenshot;
    public byte[] ext;
}
