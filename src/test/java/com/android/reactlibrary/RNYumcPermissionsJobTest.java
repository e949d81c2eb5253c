/*
 * Robolectric test that drives RNYumcPermissionsModule on a page from RnPage. It grants only the
 * camera and turns app notifications off. It then checks the permission list the module resolves,
 * that the notification prompt dialog shows once for a business key, and that the banner for
 * another key adds one view to the page's content. The try-with-resources block closes the page
 * after the checks.
 */
package com.android.reactlibrary;

import host.ProgramHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;

import com.android.reactlibrary.notification.ui.NotificationBannerDialog;
import com.bellelor.android.superkfc.reactnative.v2.RnPage;
import com.facebook.react.bridge.ReadableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNYumcPermissionsJobTest {

    @Test
    public void aPageReadsThePermissionsAndPromptsOnceForNotifications() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            // Only CAMERA is granted, so the statuses below differ: location, never granted, reads
            // 0 and camera reads 1.
            shadowOf(rn.host.application()).grantPermissions(Manifest.permission.CAMERA);
            // Notifications are switched off in the shadow manager, the state in which the prompts
            // below are expected to appear.
            shadowOf((NotificationManager) rn.page.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
            RNYumcPermissionsModule permissions = rn.module(RNYumcPermissionsModule.class);

            RnPage.Answer answer = new RnPage.Answer();
            permissions.checkPermissions(answer);
            ReadableArray states = (ReadableArray) answer.value;
            assertEquals("location camera photos microphone", states.getMap(0).getString("name") + " "
                    + states.getMap(1).getString("name") + " " + states.getMap(2).getString("name") + " "
                    + states.getMap(3).getString("name"));
            assertEquals(0, states.getMap(0).getInt("status"));
            assertEquals(1, states.getMap(1).getInt("status"));

            // the prompt dialog for one business, once
            permissions.showNotificationAlert("order");
            // Each check follows an idle step, so work the call leaves queued can run before the
            // dialog or view is looked up.
            RnPage.idle(100);
            Dialog prompt = ProgramHost.dialog(NotificationBannerDialog.class);
            assertTrue(prompt instanceof NotificationBannerDialog && prompt.isShowing());
            prompt.dismiss();
            // Asking again with the same key after dismissal must leave no dialog, so the prompt
            // shows only once per key.
            permissions.showNotificationAlert("order");
            RnPage.idle(100);
            assertTrue(ProgramHost.dialog(NotificationBannerDialog.class) == null && !prompt.isShowing());

            // the bottom banner for another business
            ViewGroup content = rn.page.findViewById(android.R.id.content);
            int views = content.getChildCount();
            permissions.showNotificationBanner("coupon");
            RnPage.idle(100);
            assertEquals(views + 1, content.getChildCount());
        }
    }
}
