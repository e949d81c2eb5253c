/*
 * Fills one winners list with a line per name in the answer's "bucket" array.
 */
package com.ixlavik.kfcgame.fragment;

import org.json.JSONObject;

import java.util.List;

/**
 * Winners of a free family bucket.
 */
public class BucketWinnersFragment extends BaseWinnersFragment {

    @Override
    protected String getUrl() {
        return "http://game.example/Game_Lottery/lottery/lottery_virtualWinerInfo.do";
    }

    @Override
    protected void addWinners(JSONObject content, List<String> lines) {
        // Reads only "bucket"; FeeWinnersFragment asks the same address but reads "card".
        addNames(content, "bucket", "捧走了免费全家桶", lines);
    }
}
