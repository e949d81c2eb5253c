package com.ixlavik.kfcgame.game;

import com.ixlavik.kfcgame.model.GiftPrize;

/**
 * Makes the next gift to fall; null when no more gifts should fall.
 */
public interface GiftCreator {

    GiftPrize createGift();
}
