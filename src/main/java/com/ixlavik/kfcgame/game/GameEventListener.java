package com.ixlavik.kfcgame.game;

/**
 * A view that follows the game: gifts were added to the caught stack, or the falling items were
 * cleared.
 */
public interface GameEventListener {

    void onGiftsAdded(Object msg);

    void onItemsCleared(Object msg);
}
