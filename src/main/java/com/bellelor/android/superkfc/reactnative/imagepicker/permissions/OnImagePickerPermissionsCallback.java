/*
 * Declares the OnImagePickerPermissionsCallback interface, which has no methods to implement.
 */
package com.bellelor.android.superkfc.reactnative.imagepicker.permissions;

public interface OnImagePickerPermissionsCallback {
}
