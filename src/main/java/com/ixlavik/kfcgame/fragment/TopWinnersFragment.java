/*
 * Fills one winners list from the top-prize answer by reading three name arrays.
 */
package com.ixlavik.kfcgame.fragment;

import org.json.JSONObject;

import java.util.List;

/**
 * Winners of the top prizes: DSLR, micro camera and iPad Air.
 */
public class TopWinnersFragment extends BaseWinnersFragment {

    @Override
    protected String getUrl() {
        return "http://game.example/Game_Lottery/lottery/lottery_santaWinerInfo.do";
    }

    @Override
    protected void addWinners(JSONObject content, List<String> lines) {
        // These calls set the line order: DSLR winners, then micro camera, then iPad; a missing
        // array adds nothing.
        addNames(content, "dslr", "抽中单反相机", lines);
        addNames(content, "camera", "抽中微单相机", lines);
        addNames(content, "pad", "抽中iPad Air", lines);
    }
}
