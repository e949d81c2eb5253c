package com.bellelor.android.superkfc.ui.live.giraffeplayer;

import android.view.View;
import android.widget.MediaController;

/**
 * 自定义界面，请实现该接口
 *
 */

public interface IMediaController {

    /**
     * Takes the platform MediaController's player control type, so any player implementing that
     * interface can be driven by a custom controller.
     */
    void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayerControl);
    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    public void setAnchorView(View view);

    /**
     * Reports whether the controller is currently on screen.
     */
    public boolean isShowing();

    public void setEnabled(boolean b);

    /**
     * Show the controller on screen.
     */
    public void show();

    /**
     * Show the controller on screen for the given time.
     *
     * @param timeout the timeout in milliseconds.
     */
    public void show(int timeout);


    /**
     * Remove the controller from the screen.
     */
    public void hide();
}
