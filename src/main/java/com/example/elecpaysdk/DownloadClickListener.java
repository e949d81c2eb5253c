/*
 * Dismisses the install prompt and sends the user to the store page of the wallet package, if any
 * installed app can open market: links.
 */
package com.example.elecpaysdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "去下载" of the install prompt: opens the wallet's page in the app store.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {

    private final ElecPay elecPay;
    private final Activity activity;

    DownloadClickListener(ElecPay elecPay, Activity activity) {
        this.elecPay = elecPay;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.boc.wallet"));
        // Without this check, startActivity would throw ActivityNotFoundException on a device with
        // no store app; in that case nothing opens.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
