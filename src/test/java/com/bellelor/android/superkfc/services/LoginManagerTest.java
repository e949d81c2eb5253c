/*
 * Checks how LoginManager turns the server's log-in and SMS-code answers into string arrays whose
 * first element is the error code. It also checks how a successful log-in is stored and read back
 * as a UserLogin. Name and photo lists stored under TaroEditUserHeader give defaults to a user
 * whose answer has none, picked by the last two digits of the phone number.
 */
package com.bellelor.android.superkfc.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the log-in screens read the server's answers and the stored user. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final LoginManager login = LoginManager.getInstance();

    @Test
    public void aLogInAnswerIsStoredAndAUserWithoutNameGetsTheDefaultsByThePhoneTail() {
        // Three names and two photos, so the same phone tail picks from lists of different
        // lengths.
        SmartStorageManager.setProperty("TaroEditUserHeader", "{\"username\":[{\"name\":\"A\"},{\"name\":\"B\"},"
                + "{\"name\":\"C\"}],\"headerList\":[{\"Picurl\":\"p0\"},{\"Picurl\":\"p1\"}]}", app);
        // The answer carries no nickname or photo, which is what makes the stored defaults apply.
        String[] answer = login.getUserLoginJson(app, "{\"errCode\":0,\"data\":{\"phone\":\"13800000037\","
                + "\"token\":\"t1\",\"su\":{\"userCode\":\"U9\"}}}", 2, null);

        // Code 0 marks a successful log-in.
        assertEquals("0", answer[0]);
        UserLogin user = login.geUserLogin(app);
        assertEquals("t1", user.getToken());
        // tail 37: name 37 % 3 = 1, photo 37 % 2 = 1
        assertEquals("B", user.getNickname());
        assertEquals("p1", user.getPhoto());
        // The user code is read from the su object of the answer.
        assertEquals("U9", login.getUserCode(user));
    }

    @Test
    public void errorAnswersGiveTheCodeWithTheCaptchaEventThePageOrTheTip() {
        // For 5910061 errData is itself a JSON string, and its data value becomes the second
        // element, the captcha event.
        assertArrayEquals(new String[]{"5910061", "ev-1"}, login.getUserLoginJson(app,
                "{\"errCode\":5910061,\"errMsg\":\"m\",\"errData\":\"{\\\"data\\\":\\\"ev-1\\\"}\"}", 2, null));
        // For 400151 the page URL nested in errData.data comes back as the third element.
        assertEquals("http://127.0.0.1/page", login.getUserLoginJson(app, "{\"errCode\":400151,\"errMsg\":\"go\","
                + "\"errData\":{\"id\":\"x\",\"data\":{\"url\":\"http://127.0.0.1/page\"}}}", 2, null)[2]);
        // For 400007 the tip joins errMsg, the code and errData with newlines.
        assertArrayEquals(new String[]{"400007", "wrong\n400007\n2 left"}, login.getUserLoginJson(app,
                "{\"errCode\":400007,\"errMsg\":\"wrong\",\"errData\":\"2 left\"}", 2, null));
        // A body that is not JSON gives code 100000 and an empty tip.
        assertArrayEquals(new String[]{"100000", ""}, login.getUserLoginJson(app, "<html>", 2, null));

        // The SMS-code answer reads its captcha event the same way, here for 5910060.
        assertArrayEquals(new String[]{"5910060", "ev-2"}, login.getSmscodeJson(app,
                "{\"errCode\":5910060,\"errMsg\":\"m\",\"errData\":\"{\\\"data\\\":\\\"ev-2\\\"}\"}", 2));
        assertEquals("0", login.getSmscodeJson(app, "{\"errCode\":0,\"data\":{\"sent\":true}}", 2)[0]);
        // A successful SMS answer is stored under KEY_SMSCODE_RESP, and getSmscode reads it back
        // with sent set to true.
        assertEquals(true, login.getSmscode(SmartStorageManager.getProperty("KEY_SMSCODE_RESP", app)).getSent());
    }
}
