package com.bellelor.android.superkfc.vo;

/**
 * One local activity of the old home page's second block. No code reads its content.
 */
public class LocalAct {
}
