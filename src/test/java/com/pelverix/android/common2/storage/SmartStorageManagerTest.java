package com.pelverix.android.common2.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmartStorageManagerTest {

    @Test
    public void valuesWrittenThroughOneContextAreReadThroughAnother() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        SmartStorageManager.setProperty("KEY_HOME_TOKEN_EXTEND", "20240131", activity);
        SmartStorageManager.persistProperty("sys_deviceToken", "dev-1", app);

        assertEquals("20240131", SmartStorageManager.getProperty("KEY_HOME_TOKEN_EXTEND", app));
        assertEquals("dev-1", SmartStorageManager.readProperty("sys_deviceToken", activity));
        // the two pairs keep separate properties
        assertNull(SmartStorageManager.readProperty("KEY_HOME_TOKEN_EXTEND", app));
        assertNull(SmartStorageManager.getProperty("sys_deviceToken", app));

        SmartStorageManager.removeProperty("sys_deviceToken", activity);
        SmartStorageManager.setProperty("KEY_HOME_TOKEN_EXTEND", null, app);
        assertNull(SmartStorageManager.readProperty("sys_deviceToken", app));
        assertNull(SmartStorageManager.getProperty("KEY_HOME_TOKEN_EXTEND", activity));
    }
}
