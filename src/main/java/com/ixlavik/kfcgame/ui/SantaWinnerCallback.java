package com.ixlavik.kfcgame.ui;

import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Winners of the top prizes (dslr, camera, pad): added to the winner lines of the shake draw.
 */
public class SantaWinnerCallback implements LotteryRequest.Callback {
    private final TopPrizeAcivity activity;

    public SantaWinnerCallback(TopPrizeAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            activity.parsePrizes(LotteryRequest.content(response));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
