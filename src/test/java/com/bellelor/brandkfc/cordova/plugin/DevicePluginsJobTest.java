/*
 * Drives the device-facing plugins of the web container through CordovaPage and checks both the
 * JSON answer and the side effect on the Robolectric device: files under the app's external files
 * directory, the public pictures folder, a calendar provider's tables, the vibrator shadow and the
 * image viewer's intent. Each test builds a fresh program and page. Calls that answer at once use
 * page.call; calls answered after a dialog or background work use callKept and poll the returned
 * buffer with host.waitFor. CordovaPage.answer reads the last "status N:" line, where 1 is OK and
 * 9 is ERROR.
 */
package com.bellelor.brandkfc.cordova.plugin;

import host.ProgramHost;
import static com.bellelor.brandkfc.cordova.plugin.CordovaPage.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelor.android.superkfc.ui.DialogPhotoToAlbum1;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IStorageManager;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.json.JSONObject;
import host.DeviceCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/** A page in the web container calls the device's plugins: app info, storage, pictures, calendar, vibration, device id. */
@RunWith(RobolectricTestRunner.class)
public class DevicePluginsJobTest {

    @Test
    public void appInfoTellsTheAppAndWhereItsFilesAre() throws Exception {
        CordovaPage page = new CordovaPage();
        // getAppInfo nests its data under "content"; the expected values come from the package
        // manager and context at run time, so they follow the Robolectric build rather than fixed
        // strings.
        JSONObject info = answer(page.call("yum.appInfo", "getAppInfo", "[]"), 1).getJSONObject("content");
        assertEquals("brandKFC", info.getString("id"));
        String versionName = page.activity.getPackageManager().getPackageInfo(page.activity.getPackageName(), 0).versionName;
        assertEquals(versionName, info.getString("version"));
        // sourceRoot ends with a slash, so a relativePath from another plugin can be appended
        // directly, as the media test below does.
        assertEquals(page.activity.getExternalFilesDir(null).getAbsolutePath() + "/", info.getString("sourceRoot"));
    }

    @Test
    public void storageKeepsReadsAndRemovesAPageValue() throws Exception {
        CordovaPage page = new CordovaPage();
        // The storage service is taken from the BeldeRia service locator so the test can read what
        // the plugin persisted without going through the page.
        IStorageManager storage = (IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
        // The value is escaped twice, once for the Java literal and once inside the JSON args
        // array, so the text actually stored is {"n":2}.
        String put = page.call("belderia.storage", "persistProperty", "[{\"key\":\"cart\",\"value\":\"{\\\"n\\\":2}\"}]");
        assertEquals(0, answer(put, 1).getInt("result"));
        assertEquals("{\"n\":2}", storage.readPersistProperty("cart"));
        JSONObject read = answer(page.call("belderia.storage", "readProperty", "[{\"key\":\"cart\"}]"), 1);
        // Stored text that parses as JSON comes back as an object under content, hence
        // getJSONObject("content").getInt("n") gives 2.
        assertEquals(2, read.getJSONObject("content").getInt("n"));

        // a value that is no JSON comes back as it was stored
        page.call("belderia.storage", "persistProperty", "[{\"key\":\"city\",\"value\":\"Shanghai\"}]");
        assertEquals("Shanghai", answer(page.call("belderia.storage", "readProperty", "[{\"key\":\"city\"}]"), 1).getString("content"));

        answer(page.call("belderia.storage", "removeProperty", "[{\"key\":\"cart\"}]"), 1);
        // Once the key is removed, readProperty answers status 9 with result -1; answer fails the
        // test unless the last line starts with "status 9: ".
        assertEquals(-1, answer(page.call("belderia.storage", "readProperty", "[{\"key\":\"cart\"}]"), 9).getInt("result"));
    }

    @Test
    public void mediaResizesAPictureIntoTheAppsFiles() throws Exception {
        CordovaPage page = new CordovaPage();
        File photo = new File(page.activity.getCacheDir(), "photo.png");
        // A 400x200 picture fitted into a 100x100 box keeps its 2:1 ratio: width 100 gives height
        // 200 * 100 / 400 = 50, as checked below.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        String printed = page.call("belderia.media", "resizeImage",
                "[{\"path\":\"file://" + photo.getPath() + "\",\"width\":100,\"height\":100}]");
        JSONObject content = answer(printed, 1).getJSONObject("content");
        assertEquals(page.activity.getExternalFilesDir(null).getAbsolutePath() + "/", content.getString("sourceRoot"));
        // The regex pins the resizeimages folder and the .png extension but allows any numeric
        // file name.
        assertTrue(content.toString(), content.getString("relativePath").matches("resizeimages/\\d+\\.png"));
        // Joining sourceRoot and relativePath rebuilds the absolute path, which works only because
        // sourceRoot ends with a slash.
        File resized = new File(content.getString("sourceRoot") + content.getString("relativePath"));
        BufferedImage image = ImageIO.read(resized);
        assertEquals(100, image.getWidth());
        assertEquals(50, image.getHeight());

        // the gallery opens the image viewer with the page's option
        assertEquals("success", answer(page.call("belderia.media", "gallery", "[{\"index\":1}]"), 1).getString("message"));
        // The viewer is not launched; its intent is taken from the activity shadow and checked for
        // the component and the page's option extra.
        Intent viewer = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, new JSONObject(viewer.getStringExtra("option")).getInt("index"));
    }

    @Test
    public void mediaServiceSavesPicturesToTheAlbum() throws Exception {
        CordovaPage page = new CordovaPage();
        // Both album saves need WRITE_EXTERNAL_STORAGE, so it is granted on the application shadow
        // before any call.
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // NO_WRAP keeps the base64 text on one line, so the data URL can sit inside a JSON string
        // without escaping newlines.
        String dataUrl = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        // The save answers only after background work, so callKept hands back the live buffer and
        // waitFor polls it for up to ten seconds.
        StringBuilder saved = page.callKept("mediaService", "base64PhotoToAlbum", "[\"" + dataUrl + "\"]");
        page.host.waitFor(() -> saved.length() > 0, 10000);
        assertEquals("success", answer(saved, 1).getString("message"));
        // The album count grows by one per save: 1 after the data URL here, 2 after the photo path
        // below.
        assertEquals(1, album.list().length);

        // a photo by its path: the page asks first, and the user picks "save to album"
        File photo = new File(page.activity.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), png.toByteArray());
        StringBuilder answers = page.callKept("mediaService", "photoToAlbum", "[\"" + photo.getPath() + "\"]");
        // photoToAlbum sends nothing until the user chooses in its dialog, so the buffer is still
        // empty right after the call.
        assertEquals("", answers.toString());
        Dialog dialog = ProgramHost.dialog(DialogPhotoToAlbum1.class);
        assertTrue(dialog instanceof DialogPhotoToAlbum1);
        // withText returns null when no view carries that text, so a changed label fails here with
        // a NullPointerException rather than an assertion.
        withText(dialog.getWindow().getDecorView(), "保存到相册").performClick();
        page.host.waitFor(() -> answers.length() > 0, 10000);
        assertEquals("success", answer(answers, 1).getString("message"));
        assertEquals(2, album.list().length);
        // Choosing the button must also dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string: the view
     * itself is tested before its children, children go in index order, and a view that is not a
     * ViewGroup ends the loop at once; null when nothing matches.
     */
    static View withText(View view, String text) {
        // contentEquals compares against the CharSequence from getText, which may be a Spanned
        // rather than a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void calendarAddsAReminderAndFindsIt() throws Exception {
        CordovaPage page = new CordovaPage();
        // Registers host.DeviceCalendar under the com.android.calendar authority, so the plugin's
        // queries and inserts land in its in-memory tables.
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // startDate and endDate are epoch milliseconds one hour apart (3600000 ms);
        // reminderMinutes should become the minutes of a reminder row.
        String event = "[{\"calendarName\":\"KFC\",\"title\":\"Coupon day\",\"notes\":\"Bring the code\","
                + "\"startDate\":1700000000000,\"endDate\":1700003600000,\"reminderMinutes\":15}]";
        // Before creating, the query answers errCode 0; after creating, the same query at the end
        // answers errCode 1.
        assertEquals(0, answer(page.call("calendarService", "queryEventInNamedCalendar", event), 1).getInt("errCode"));
        assertEquals("status 1: true\n", page.call("calendarService", "createEventInNamedCalendar", event));

        // a calendar named KFC, the event in it, and its reminder 15 minutes before
        assertEquals("KFC", calendar.tables.get("calendars").get(0).getAsString("name"));
        ContentValues added = calendar.tables.get("events").get(0);
        assertEquals("Coupon day", added.getAsString("title"));
        assertEquals(1700000000000L, (long) added.getAsLong("dtstart"));
        // calendar_id 1 ties the event to the calendar row checked above.
        assertEquals(1, (int) added.getAsInteger("calendar_id"));
        assertEquals(15L, (long) calendar.tables.get("reminders").get(0).getAsLong("minutes"));
        assertEquals(1, answer(page.call("calendarService", "queryEventInNamedCalendar", event), 1).getInt("errCode"));
    }

    @Test
    public void feedbackVibratesTheDevice() throws Exception {
        CordovaPage page = new CordovaPage();
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        assertEquals("status 1: \"OK\"\n", page.call("YumcFeedback", "vibration", "[]"));
        Vibrator vibrator = (Vibrator) page.activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        // The vibration action answers the JSON string "OK", and the vibrator shadow records a 500
        // ms duration.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void phoneInfoAnswersTheLastDeviceIdTheRiskServiceGave() throws Exception {
        CordovaPage page = new CordovaPage();
        // the risk service's stand-in issues no id: the page gets "" until an id was kept
        assertEquals("status 1: \"\"\n", page.call("phoneInfoService", "getId", "[]"));
        // Persisting under KEY_rcsdcid through SmartStorageManager is what getId reads back, so
        // the next call answers "rc-42".
        SmartStorageManager.persistProperty("KEY_rcsdcid", "rc-42", page.activity);
        assertEquals("status 1: \"rc-42\"\n", page.call("phoneInfoService", "getId", "[]"));
        // sensor reports start and end with no answer: the stand-in collects nothing
        assertEquals("", page.callKept("phoneInfoService", "beginReport", "[]").toString());
        assertEquals("", page.callKept("phoneInfoService", "endReport", "[]").toString());
    }
}
