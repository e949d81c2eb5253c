package com.ixlavik.kfcgame.view;

import android.widget.Toast;

import com.ixlavik.kfcgame.net.LotteryRequest;

/**
 * The best game records could not be loaded: the player is told.
 */
public class Top10ErrorListener implements LotteryRequest.ErrorCallback {
    private final Top10Activity activity;

    public Top10ErrorListener(Top10Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception error) {
        if (!activity.destroyed) {
            Toast.makeText(activity, "排行榜加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
