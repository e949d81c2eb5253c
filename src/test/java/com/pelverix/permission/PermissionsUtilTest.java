/*
 * Tests PermissionsUtil.requestPermission under a plain Application. A permission that is already
 * granted is answered granted at once, and no activity is started. Otherwise a PermissionActivity
 * is started. When one of the two asked permissions is refused, the listener hears denied together
 * with the full list that was asked. Asking again for a refused permission within the given
 * interval is then answered denied at once, with no new activity.
 */
package com.pelverix.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionsUtilTest {

    /**
     * Records the last answer and the permissions it came with, so each test can read what the
     * listener heard.
     */
    static class Answers implements PermissionListener {
        String answer;
        String[] permissions;

        @Override
        public void permissionGranted(String[] p) {
            answer = "granted";
            permissions = p;
        }

        @Override
        public void permissionDenied(String[] p) {
            answer = "denied";
            permissions = p;
        }
    }

    @Test
    public void grantedPermissionIsAnsweredAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Answers answers = new Answers();

        PermissionsUtil.requestPermission(app, answers, Manifest.permission.CAMERA);

        assertEquals("granted", answers.answer);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusalReachesTheListenerAndIsNotAskedAgainWithinTheInterval() {
        Application app = RuntimeEnvironment.getApplication();
        Answers answers = new Answers();
        String[] asked = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

        // The 60000 passed here is the interval within which a refused permission is not asked
        // again; the second request below falls inside it.
        PermissionsUtil.requestPermission(app, 60 * 1000L, answers, asked);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertNull(answers.answer);
        // Creating the activity is enough; the permission result is then delivered to it by hand,
        // with one grant and one refusal.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).create().get();
        activity.onRequestPermissionsResult(64, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals("denied", answers.answer);
        assertArrayEquals(asked, answers.permissions);

        shadowOf(app).clearNextStartedActivities();
        Answers again = new Answers();
        // WRITE_CALENDAR was refused above, so this request is answered from that refusal without
        // starting any activity.
        PermissionsUtil.requestPermission(app, 60 * 1000L, again, Manifest.permission.WRITE_CALENDAR);
        assertEquals("denied", again.answer);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
