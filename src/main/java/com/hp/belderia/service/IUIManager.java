/*
 * Declares the dialogs, menus and short messages of the UI service; each call takes the context or
 * activity it is shown in.
 */
package com.hp.belderia.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import org.json.JSONArray;

/**
 * Common dialogs and messages, registered as "UI_SERVICE".
 */
public interface IUIManager {

    /**
     * showBusyDialog pairs with stopBusyDialog and showBusy2Dialog with stopBusy2Dialog; both show
     * calls take a cancel listener.
     */
    void showBusyDialog(Context context, String message, OnCancelListener listener);

    void stopBusyDialog(Context context);

    void showBusy2Dialog(Context context, String message, OnCancelListener listener);

    void stopBusy2Dialog(Context context);

    void showInstantMessage(Context context, String message, long duration);

    /** Each item's "caption" is shown; the listener gets the chosen index. */
    void showPopupMenu(Activity currentActivity, String title, JSONArray items, OnClickListener onClickListener);

    /**
     * Takes the same items as showPopupMenu, plus a selected index, a cancelable flag and a cancel
     * listener.
     */
    void showComboBox(Activity currentActivity, String title, JSONArray items, int selectedIndex,
                      OnClickListener onClickListener, boolean cancelable, OnCancelListener onCancelListener);
}
