package com.pelverix.toast.widget;

import android.support.annotation.NonNull;

/**
 * A listener which is notified when a BadTokenException is caught while showing a toast.
 */
public interface BadTokenListener {

    /**
     * Will be called when the BadTokenException is caught
     *
     * @param toast the toast object that was being shown
     */
    void onBadTokenCaught(@NonNull android.widget.Toast toast);
}
