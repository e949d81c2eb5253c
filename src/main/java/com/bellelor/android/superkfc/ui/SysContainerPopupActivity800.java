/*
 * Activity subclass whose only override passes creation straight to SysContainerPopupActivity.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Bundle;

public class SysContainerPopupActivity800 extends SysContainerPopupActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
