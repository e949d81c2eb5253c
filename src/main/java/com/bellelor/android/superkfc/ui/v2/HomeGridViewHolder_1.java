package com.bellelor.android.superkfc.ui.v2;

/**
 * Declares no fields or methods; it holds no state or behaviour.
 */
public class HomeGridViewHolder_1 {
}
