/*
 * Holds an activity and a page name, both null initially, with no methods.
 */
package com.bellelor.android.superkfc.utils;

import android.app.Activity;

public class TalkingDataHTML {
    Activity activity = null;
    String currPageName = null;
}
