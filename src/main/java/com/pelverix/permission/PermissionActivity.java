/*
 * Reads a listener key, a permission list and an optional tip from its intent. Without a tip it
 * asks the system at once; with one it first shows a dialog the user cannot dismiss, where OK asks
 * and Cancel refuses. The screen can close through a system result, Cancel, or leaving early, and
 * the answered flag lets PermissionsUtil.onResult run at most once per screen.
 */
package com.pelverix.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * A see-through screen that shows the optional tip, asks the system for the permissions and
 * hands the answer back to PermissionsUtil.
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_CODE = 64;

    private String key;
    private String[] permissions;
    /**
     * Set by the first report, so a later call from answer or onDestroy does not tell the listener
     * twice.
     */
    private boolean answered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra(PermissionsUtil.EXTRA_KEY);
        permissions = getIntent().getStringArrayExtra(PermissionsUtil.EXTRA_PERMISSIONS);
        // A missing list is treated as empty, so the length check in onRequestPermissionsResult
        // never meets null.
        if (permissions == null) {
            permissions = new String[0];
        }
        PermissionsUtil.TipInfo tip = (PermissionsUtil.TipInfo) getIntent().getSerializableExtra(PermissionsUtil.EXTRA_TIP);
        if (tip == null) {
            requestPermissions(permissions, REQUEST_CODE);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(tip.title)
                .setMessage(tip.content)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissions, REQUEST_CODE);
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, asked, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Starting from a length match makes an empty result array count as a refusal unless
        // nothing was asked; the system gives an empty array when the request is interrupted. For
        // two permissions with results {GRANTED, DENIED} the loop ends with false.
        boolean granted = grantResults.length == permissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer(granted);
    }

    private void answer(boolean granted) {
        if (!answered) {
            answered = true;
            PermissionsUtil.onResult(getApplicationContext(), key, permissions, granted);
        }
        // finish also runs on a repeated call, so the screen still closes after the answer was
        // already sent.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving without an answer counts as a refusal, so the listener always hears one.
        if (!answered && isFinishing()) {
            answered = true;
            PermissionsUtil.onResult(getApplicationContext(), key, permissions, false);
        }
        super.onDestroy();
    }
}
