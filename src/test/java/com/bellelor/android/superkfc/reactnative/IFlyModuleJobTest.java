/*
 * Robolectric test of IFlyModule.requestRecordPermission. A first request goes through
 * PermissionActivity, where the test feeds a denial and cancels any settings prompt, and it must
 * resolve errCode -1. Once RECORD_AUDIO is granted, a second request must resolve errCode 0.
 */
package com.bellelor.android.superkfc.reactnative;

import host.ProgramHost;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.pm.PackageManager;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;
import com.github.dfqin.grantor.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IFlyModuleJobTest {

    @Test
    public void theRecordPermissionAnswersByWhatTheUserChose() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.openOld("{\"pageName\":\"Voice\"}");
            IFlyModule ifly = rn.module(IFlyModule.class);

            RnPage.Answer refused = new RnPage.Answer();
            ifly.requestRecordPermission(refused);
            Activity asking = rn.host.runUntil(PermissionActivity.class.getName(), 10000);
            assertEquals(PermissionActivity.class, asking.getClass());
            // The activity is handed a denied result for RECORD_AUDIO directly, as if the user had
            // refused.
            asking.onRequestPermissionsResult(64, new String[]{Manifest.permission.RECORD_AUDIO},
                    new int[]{PackageManager.PERMISSION_DENIED});
            // the grantor asks whether to go to the settings; the user cancels
            Dialog settings = ProgramHost.dialog(AlertDialog.class);
            // The settings prompt is clicked away only if it is present and showing, so the check
            // does not depend on it appearing.
            if (settings instanceof AlertDialog && settings.isShowing()) {
                ((AlertDialog) settings).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            assertEquals("{\"errCode\":-1}", refused.await(10000).value);

            org.robolectric.Shadows.shadowOf(rn.host.application()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            RnPage.Answer granted = new RnPage.Answer();
            ifly.requestRecordPermission(granted);
            // This reads value without await, so when the permission is already held the promise
            // must be resolved before the call returns.
            assertEquals("{\"errCode\":0}", granted.value);
        }
    }
}
