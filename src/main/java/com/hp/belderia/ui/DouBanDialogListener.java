package com.hp.belderia.ui;

/**
 * Follows the pages of a DouBanDialog.
 */
public interface DouBanDialogListener {

    /** A page starts loading; a result other than 0 closes the dialog. */
    int onPageBegin(String url);

    /** A link is followed; true keeps the dialog from loading it. */
    boolean onPageStart(String url);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);
}
