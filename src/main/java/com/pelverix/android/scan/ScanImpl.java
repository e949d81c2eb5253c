/*
 * Single IScan implementation behind the Scan facade. getInstance creates it with double-checked
 * locking, init copies the title listener from a ScanConfig, and the launcher opens
 * CaptureActivity for a result.
 */
package com.pelverix.android.scan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelverix.android.scan.interfaces.ILaunchScan;
import com.pelverix.android.scan.interfaces.IScan;
import com.pelverix.android.scan.zxing.CaptureActivity;

class ScanImpl implements IScan {
    /**
     * volatile so a thread that skips the lock still sees a fully constructed instance.
     */
    private static volatile IScan scanImpl;
    private View.OnClickListener titleClick;

    private ILaunchScan mILaunchScan = new ILaunchScan() {
        @Override
        public void launchScan(Activity activity, int scanRequestCode) {
            Intent intent_code = new Intent(activity, CaptureActivity.class);
            // REORDER_TO_FRONT brings an existing CaptureActivity in the task forward instead of
            // stacking a second one.
            intent_code.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivityForResult(intent_code, scanRequestCode);
        }
    };

    private ScanImpl() {}

    public static IScan getInstance() {
        if (scanImpl == null) {
            synchronized (ScanImpl.class) {
                if (scanImpl == null) {
                    scanImpl = new ScanImpl();
                }
            }
        }
        return scanImpl;
    }

    @Override
    public void init(ScanConfig scanConfig) {
        // A null config keeps any earlier listener, and getTitleClick returns null until a config
        // is passed.
        if (scanConfig != null) {
            try {
                titleClick = scanConfig.titleClick;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View.OnClickListener getTitleClick() {
        return titleClick;
    }

    @Override
    public ILaunchScan getLaunchScan() {
        return mILaunchScan;
    }
}
