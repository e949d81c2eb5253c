package com.ixlavik.kfcgame.game;

import com.ixlavik.kfcgame.model.PrizeResult;

/**
 * Told when the player catches a gift; extra is the caught GiftRequest.
 */
public interface GiftListener {

    PrizeResult onReceive(Object extra);
}
