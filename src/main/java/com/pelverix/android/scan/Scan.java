/*
 * Static facade that forwards configuration, scan launching and the title click listener to the
 * lazily created ScanImpl singleton, so callers never handle an IScan directly.
 */
package com.pelverix.android.scan;

import android.view.View;

import com.pelverix.android.scan.interfaces.ILaunchScan;
import com.pelverix.android.scan.interfaces.IScan;

public class Scan {
    private static IScan mScan() {
        return ScanImpl.getInstance();
    }

    public static void init(ScanConfig scanConfig) {
        mScan().init(scanConfig);
    }

    public static ILaunchScan getLaunchScan() {
        return mScan().getLaunchScan();
    }

    public static View.OnClickListener getTitleClick() {
        return mScan().getTitleClick();
    }
}
