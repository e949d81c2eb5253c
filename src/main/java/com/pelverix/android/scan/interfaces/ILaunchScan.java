/*
 * Starts a scan from an Activity, passing a request code for the result.
 */
package com.pelverix.android.scan.interfaces;

import android.app.Activity;

public interface ILaunchScan {
    void launchScan(Activity activity, int scanRequestCode);
}
