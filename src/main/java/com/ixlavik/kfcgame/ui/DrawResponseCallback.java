package com.ixlavik.kfcgame.ui;

import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONObject;

/**
 * Answer of a shake draw: whether it won and how often the player has drawn. The result shows
 * once the player shakes; the share state is used up.
 */
public class DrawResponseCallback implements LotteryRequest.Callback {
    private final TopPrizeAcivity activity;

    public DrawResponseCallback(TopPrizeAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject content = LotteryRequest.content(response);
        activity.pendingDialogType = content.optBoolean("win") ? 1 : 0;
        activity.useTimes = content.optInt("useTimes", activity.useTimes + 1);
        activity.writeIntPref("USETIME", activity.useTimes);
        activity.writeIntPref("STATE", 0);
    }
}
