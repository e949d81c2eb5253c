package com.cyratro.android.framework.snapshot;

import java.util.Arrays;

/**
 * Snapshot record.
 */
public class SnapShot {
    /**
     * {@link SnapShot} ID
     */
    public int id;

    /**
     * {@link SnapShot} Content
     */
    public Object content;

    /**
     * {@link SnapShot} Save Time
     */
    public long saveTime;

    /**
     * {@link SnapShot} Format Version
     */
    public int formatVersion;

    /**
     * {@link SnapShot} Screenshot
     */
    public String screenshot;

    /**
     * {@link SnapShot} extension
     */
    public byte[] ext;

    @Override
    public String toString() {
        // ext is printed element by element through Arrays.toString; a null content or screenshot
        // prints as "null".
        return "SnapShot{" + "id=" + id + ", content='" + content + '\'' + ", saveTime=" + saveTime +
                ", formatVersion=" + formatVersion + ", screenshot='" + screenshot + '\'' + ", ext=" + Arrays.toString(ext) + "}";
    }
}
