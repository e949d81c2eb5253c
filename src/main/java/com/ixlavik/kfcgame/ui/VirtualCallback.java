package com.ixlavik.kfcgame.ui;

import android.view.View;

import com.ixlavik.kfcgame.DrawableRes;
import com.ixlavik.kfcgame.IdRes;
import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONObject;

/**
 * Answer of a virtual prize draw: the prize type (1 bucket, 2 phone top-up, else nothing) and its
 * award code. The draw counts towards the ten of the day, and the scratch card shows the prize.
 */
public class VirtualCallback implements LotteryRequest.Callback {
    private final GameActivity activity;

    public VirtualCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject content = LotteryRequest.content(response);
        activity.prizeType = content.optInt("type");
        activity.code = content.optString("code");
        activity.virtualCount++;
        activity.writeIntPref("VIRTUAL", activity.virtualCount);
        if (activity.dialog != null && activity.dialog.isShowing()) {
            View rubber = activity.dialog.findViewById(IdRes.rubber);
            if (rubber != null && activity.prizeType == 1) {
                rubber.setBackgroundResource(DrawableRes.bucket);
            } else if (rubber != null && activity.prizeType == 2) {
                rubber.setBackgroundResource(DrawableRes.fee_20);
            }
        }
    }
}
