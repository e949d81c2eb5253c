package com.ixlavik.kfcgame.ui;

import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONObject;

/**
 * State of the 微单相机: once as many buckets were given as unlock it (num reaches target), it can be
 * picked in the Christmas pack.
 */
public class CameraLotteryCallback implements LotteryRequest.Callback {
    private final ChristmasPackActivity activity;

    public CameraLotteryCallback(ChristmasPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject content = LotteryRequest.content(response);
        if (content.optInt("num") >= content.optInt("target")) {
            activity.selectMicro();
        }
    }
}
