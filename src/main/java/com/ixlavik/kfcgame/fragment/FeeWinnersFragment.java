/*
 * Fills one winners list with a line per name in the answer's "card" array.
 */
package com.ixlavik.kfcgame.fragment;

import org.json.JSONObject;

import java.util.List;

/**
 * Winners of a 20 yuan phone top-up.
 */
public class FeeWinnersFragment extends BaseWinnersFragment {

    @Override
    protected String getUrl() {
        return "http://game.example/Game_Lottery/lottery/lottery_virtualWinerInfo.do";
    }

    @Override
    protected void addWinners(JSONObject content, List<String> lines) {
        // BucketWinnersFragment gets the same answer but reads "bucket"; without "card" this list
        // stays empty.
        addNames(content, "card", "拿到20元话费", lines);
    }
}
