package com.cyratro.android.framework.snapshot;

import android.content.Context;

import java.util.List;

/**
 * The screenshots recorded by the watcher, for pages that let the user send them along.
 */
public class API {

    private API() {
    }

    public static List<SnapShot> getScreenShotData(Context context) {
        return SnapShotManager.getInstance(context).getAll();
    }

    public static void clearScreenShotData(Context context) {
        SnapShotManager.getInstance(context).deleteAll();
    }
}
