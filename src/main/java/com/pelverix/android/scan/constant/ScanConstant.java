/*
 * Empty final class in the scan constant package.
 */
package com.pelverix.android.scan.constant;

public final class ScanConstant {
}
