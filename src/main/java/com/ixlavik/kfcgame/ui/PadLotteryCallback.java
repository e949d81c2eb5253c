package com.ixlavik.kfcgame.ui;

import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONObject;

/**
 * State of the iPad Air: once as many buckets were given as unlock it (num reaches target), it
 * can be picked in the Christmas pack.
 */
public class PadLotteryCallback implements LotteryRequest.Callback {
    private final ChristmasPackActivity activity;

    public PadLotteryCallback(ChristmasPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject content = LotteryRequest.content(response);
        if (content.optInt("num") >= content.optInt("target")) {
            activity.selectIpad();
        }
    }
}
