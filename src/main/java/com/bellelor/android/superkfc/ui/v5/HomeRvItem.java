/*
 * Home list entries report an integer view type for choosing their layout.
 */
package com.bellelor.android.superkfc.ui.v5;

public interface HomeRvItem {
    int getType();
}
