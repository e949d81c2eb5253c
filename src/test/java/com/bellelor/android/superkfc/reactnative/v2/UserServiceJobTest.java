/*
 * Checks UserService's round trip for the signed-in user. getUser answers null before any user is
 * set. After setUser, getUser returns the given fields plus deviceName and photo keys, and logout
 * clears the user again.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserServiceJobTest {

    /**
     * Asserts settled without awaiting, so getUser must answer before it returns.
     */
    private static Object user(UserService users) {
        RnPage.Answer answer = new RnPage.Answer();
        users.getUser(answer);
        assertTrue(answer.settled);
        return answer.value;
    }

    @Test
    public void aPageReadsTheSignedInUserUpdatesItAndLogsOut() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            UserService users = rn.module(UserService.class);
            assertNull(user(users));

            WritableMap update = Arguments.createMap();
            update.putString("phone", "13800000037");
            update.putString("nickname", "Kay");
            users.setUser(update);
            ReadableMap got = (ReadableMap) user(users);
            assertEquals("13800000037", got.getString("phone"));
            assertEquals("Kay", got.getString("nickname"));
            // deviceName and photo weren't in the update, so getUser fills them in; only their
            // presence is checked, not their values.
            assertTrue(got.hasKey("deviceName"));
            assertTrue(got.hasKey("photo"));

            users.logout();
            assertNull(user(users));
        }
    }
}
