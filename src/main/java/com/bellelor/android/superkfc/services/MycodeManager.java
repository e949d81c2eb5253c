package com.bellelor.android.superkfc.services;

import android.annotation.SuppressLint;

/**
 * Declares no fields or methods; only the lint suppression is attached.
 */
@SuppressLint("NewApi")
public class MycodeManager {


}
