/*
 * Declares PermissionsHelper as a public class with no fields or methods.
 */
package com.bellelor.android.superkfc.reactnative.imagepicker.permissions;

public class PermissionsHelper {
}
