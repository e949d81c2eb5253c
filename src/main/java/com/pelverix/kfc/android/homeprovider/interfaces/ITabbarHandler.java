/*
 * Shows or hides a tab bar item chosen by its integer index.
 */
package com.pelverix.kfc.android.homeprovider.interfaces;

public interface ITabbarHandler {

    void show(int index);

    void hide(int index);
}
