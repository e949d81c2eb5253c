/*
 * Checks userService answers against the app's stored state. getUser is empty before sign-in.
 * After LoginManager stores a server user, a name and picture list is set under
 * TaroEditUserHeader, and a city is saved through HomeManager, getUser returns the phone, the
 * device model, and a nickname and photo picked from those lists. getCity returns the saved city's
 * data array. A second test checks getCity before any city is saved.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDUserServiceJobTest {

    @Test
    public void getUserAndGetCityAnswerTheSignedInUserAndThePickedCity() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        // nobody signed in: an empty user
        Activity container = PageCall.openContainer(host, home);
        assertEquals("status 1: {}\n", ProgramHost.callCordova(container, "userService", "getUser", "[]"));

        // signed in (as the log-in stores the server's user), with the default names and pictures
        LoginManager.getInstance().getUserLoginJson(home, "{\"errCode\":0,\"data\":{\"phone\":\"13800000001\"}}", 2, null);
        SmartStorageManager.setProperty("TaroEditUserHeader", "{\"username\":[{\"name\":\"A\"},{\"name\":\"B\"}],"
                + "\"headerList\":[{\"Picurl\":\"http://p/0\"},{\"Picurl\":\"http://p/1\"}]}", home);
        // and a city picked in the city list
        HomeManager.getInstance().saveCity(home, "{\"id\":3,\"name\":\"上海\",\"pinyin\":\"shanghai\","
                + "\"data\":\"[3,\\\"上海\\\",\\\"shanghai\\\",310000]\"}");

        JSONObject user = PageCall.json(ProgramHost.callCordova(container, "userService", "getUser", "[]"));
        assertEquals("13800000001", user.getString("phone"));
        assertEquals(DeviceUtils.getMODEL(), user.getString("deviceName"));
        assertEquals("B", user.getString("nickname"));      // "01" % 2 = 1
        // The photo comes from the same index 1 of headerList that picks the nickname from
        // username.
        assertEquals("http://p/1", user.getString("photo"));
        // getCity answers with the array held as a string in the saved city's data field, parsed
        // back into JSON, and not with its id, name or pinyin fields.
        assertEquals("status 1: [3,\"上海\",\"shanghai\",310000]\n",
                ProgramHost.callCordova(container, "userService", "getCity", "[]"));
    }

    @Test
    public void getCityBeforeAnyCityIsPickedAnswersAnEmptyList() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity container = PageCall.openContainer(host, host.launch(ProgramHost.HOME, 20000));
        // With no city saved, the answer is an empty array rather than an error.
        assertEquals("status 1: []\n", ProgramHost.callCordova(container, "userService", "getCity", "[]"));
    }
}
