package com.ixlavik.kfcgame.model;

/**
 * Told by a winners list whether it has any winners to show.
 */
public interface NoWinnersListener {

    void hideNoWinners();

    void showNoWinners();
}
