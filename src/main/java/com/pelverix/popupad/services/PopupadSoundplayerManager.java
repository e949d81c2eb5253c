/*
 * Keeps one lazily created manager for the sound-player dialog, showing at most one such dialog
 * through this manager at a time. A request dismisses the previous dialog, then creates one from
 * an image path, a media path, texts and a callback, and shows it. Throwables from dismissing or
 * showing are printed and swallowed.
 */
package com.pelverix.popupad.services;

import android.content.Context;

import com.pelverix.popupad.interfaces.IPopupadSoundplaer;
import com.pelverix.popupad.ui.PopupadSoundplayerDialog;

class PopupadSoundplayerManager {
    private static PopupadSoundplayerManager popupadSoundplayerManager;
    private PopupadSoundplayerDialog popupadSoundplayerDialog;

    public static synchronized PopupadSoundplayerManager getInstance() {
        if (popupadSoundplayerManager == null) {
            popupadSoundplayerManager = new PopupadSoundplayerManager();
        }
        return popupadSoundplayerManager;
    }

    /**
     * The media path is only passed to the dialog here. This method does not check whether it can
     * be played.
     */
    public void showPopupadSoundplayerDialog(final Context context, final boolean isenabled, final String paramImagePath, final String paramMediaPath, final String paramTitle, final String paramSubtitle, final IPopupadSoundplaer iPopupadSoundplaer) {
        try {
            if (popupadSoundplayerDialog != null) {
                popupadSoundplayerDialog.dismiss();
                popupadSoundplayerDialog = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // Kept separate from the dismiss block so that a throw while closing the old dialog does
        // not stop the new one. If that throw happened, though, the old instance is reused.
        try {
            if (popupadSoundplayerDialog == null)
                popupadSoundplayerDialog = new PopupadSoundplayerDialog(context, isenabled, paramImagePath, paramMediaPath, paramTitle, paramSubtitle, iPopupadSoundplaer);
            popupadSoundplayerDialog.show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
