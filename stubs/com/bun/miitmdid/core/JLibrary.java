// Stand-in for the MSA device-identifier SDK (miit mdid): loads its native part in the real SDK; there is
// none here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
