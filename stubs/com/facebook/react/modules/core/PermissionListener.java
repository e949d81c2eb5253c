// Stand-in for React Native (com.facebook.react.modules.core): told of a permission request's
// answer.
package com.facebook.react.modules.core;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
