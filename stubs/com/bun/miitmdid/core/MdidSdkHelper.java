// Stand-in for the MSA device-identifier SDK (miit mdid): no device here gives OAID/VAID/AAID, so the
// listener hears "not supported" with no supplier, and the result code says so.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** The result code: this device does not give identifiers. */
    private static final int DEVICE_NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean logEnable, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return DEVICE_NOT_SUPPORTED;
    }
}
