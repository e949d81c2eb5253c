/*
 * Keeps one process-wide screen width and height, starting at 1080 by 1920 until setmScreenWH
 * replaces both together.
 */
package com.bellelor.android.superkfc.services;

public class HomeV6WindowManager {
    private static HomeV6WindowManager homeV6WindowManager;
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;

    private HomeV6WindowManager() {}

    /**
     * Checks without the lock first, so only calls made before an instance exists contend for it,
     * then checks again inside to create just one.
     */
    public static HomeV6WindowManager getInstance() {
        if (homeV6WindowManager == null) {
            synchronized (HomeV6WindowManager.class) {
                if (homeV6WindowManager == null) {
                    homeV6WindowManager = new HomeV6WindowManager();
                }
            }
        }
        return homeV6WindowManager;
    }

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    public void setmScreenWH(int width, int height) {
        this.mScreenWidth = width;
        this.mScreenHeight = height;
    }
}
