/*
 * Opens the video player as an activity, not a dialog. If an activity is recorded and not already
 * finishing, it is finished first. The listener is stored in a public field and the image and
 * media paths travel as intent extras named "paramImagePath" and "paramMediaPath". Failures are
 * printed and swallowed.
 */
package com.pelverix.popupad.services;

import android.content.Context;
import android.content.Intent;

import com.pelverix.popupad.interfaces.IPopupadVideo;
import com.pelverix.popupad.ui.PopupadVideoActivity;

public class PopupadVideoManager {
    private static PopupadVideoManager popupadVideoManager;
    /**
     * Public and not assigned anywhere in this class. The finish step in showPopupadVideoDialog
     * only runs when some other code has set it.
     */
    public PopupadVideoActivity popupadVideoActivity;
    /**
     * Replaced on every show request, so only the most recent caller's listener is kept.
     */
    public IPopupadVideo mIPopupadVideo;

    public static synchronized PopupadVideoManager getInstance() {
        if (popupadVideoManager == null) {
            popupadVideoManager = new PopupadVideoManager();
        }
        return popupadVideoManager;
    }

    public void showPopupadVideoDialog(final Context context, final boolean isenabled, final String paramImagePath, final String paramMediaPath, final IPopupadVideo iPopupadVideo) {
        try {
            if ((popupadVideoActivity != null) && !popupadVideoActivity.isFinishing()) {
                popupadVideoActivity.finish();
                popupadVideoActivity = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            // The listener is stored before the activity starts. Code reading it from the shared
            // manager therefore sees the current caller.
            mIPopupadVideo = iPopupadVideo;
            Intent intent = new Intent();
            intent.setClass(context, PopupadVideoActivity.class);
            intent.putExtra("paramImagePath", paramImagePath);
            intent.putExtra("paramMediaPath", paramMediaPath);
            context.startActivity(intent);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
