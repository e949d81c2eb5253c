package com.ixlavik.kfcgame.ui;

import android.widget.Toast;

import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONObject;

/**
 * Answer to sending the phone number of the top-up prize: the dialog closes and the player is
 * told.
 */
public class CommitCallback implements LotteryRequest.Callback {
    private final GameActivity activity;

    public CommitCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissDialog();
        Toast.makeText(activity, "提交成功，话费将充值到您的手机", Toast.LENGTH_SHORT).show();
    }
}
