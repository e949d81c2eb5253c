package com.example.elecpaysdk;

import android.content.DialogInterface;

/**
 * "取消" of the install prompt: closes it; no payment is started.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    private final ElecPay elecPay;

    CancelClickListener(ElecPay elecPay) {
        this.elecPay = elecPay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
