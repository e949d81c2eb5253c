/*
 * Scan module contract: configure with a ScanConfig, then read the title listener and launcher.
 */
package com.pelverix.android.scan.interfaces;

import android.view.View;

import com.pelverix.android.scan.ScanConfig;

public interface IScan {
    void init(ScanConfig scanConfig);

    View.OnClickListener getTitleClick();

    ILaunchScan getLaunchScan();
}
