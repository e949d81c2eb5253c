package com.ixlavik.kfcgame.ui;

import android.content.Intent;
import android.view.View;

import com.ixlavik.kfcgame.util.ExtraInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares a won round: leaves the gift rain with result 8 and the share data (this screen and the
 * time it took), which the home page passes on as the "share" action. When the game is opened
 * again from the share, the round shows as won and the virtual prize follows.
 */
public class ShareListener implements View.OnClickListener {
    private final GameActivity activity;

    public ShareListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSONObject gameInfo = new JSONObject();
        try {
            gameInfo.put("UIID", 102);
            gameInfo.put("TYPE", activity.elapsed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("extInfo", activity.buildShareJson(gameInfo,
                ExtraInfoHelper.getCongratsText((int) activity.elapsed)));
        activity.dismissDialog();
        activity.setResult(8, intent);
        activity.finish();
    }
}
