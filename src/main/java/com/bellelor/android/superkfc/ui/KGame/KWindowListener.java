/*
 * Callback contract with separate handlers for a first and second click.
 */
package com.bellelor.android.superkfc.ui.KGame;

interface KWindowListener {
    void onFirstClick();

    void onSecondClick();
}
