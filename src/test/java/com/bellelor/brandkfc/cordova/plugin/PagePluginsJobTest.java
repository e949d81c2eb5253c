/*
 * Exercises the plugins a container page uses to reach beyond the app: webProxyService and
 * SMFileTransfer against a LocalBackend HTTP server, tongClassmateService's floating button and
 * yum.games' game screen. Network tests open the backend in try-with-resources, so it closes even
 * when an assertion fails. Asynchronous answers are collected with callKept and polled with
 * host.waitFor; CordovaPage.answer reads the last status line, and backend.request returns what
 * the server received.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static com.bellelor.brandkfc.cordova.plugin.CordovaPage.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixlavik.kfcgame.HomePageActivity;

import host.LocalBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** A page in the web container reaches out: a proxied request, a file download, the classmates' button, a game. */
@RunWith(RobolectricTestRunner.class)
public class PagePluginsJobTest {

    @Test
    public void webProxyFetchesForThePageAndHandsBackTheAnswer() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The reply for a path is registered before the page calls, so the plugin's request
            // finds it.
            backend.answer("/proxy/menu", "{\"items\":[\"zinger\"]}");
            CordovaPage page = new CordovaPage();
            // The second argument is an options object passed as a string: the method, params to
            // send as the body, and extra headers.
            StringBuilder printed = page.callKept("webProxyService", "fetch", "[\"https://h5.example.com/proxy/menu?store=12\","
                    + "\"{\\\"method\\\":\\\"post\\\",\\\"params\\\":{\\\"size\\\":2},\\\"headers\\\":{\\\"X-Page\\\":\\\"menu\\\"}}\"]");
            page.host.waitFor(() -> printed.length() > 0, 10000);
            JSONObject response = answer(printed, 1);
            assertEquals(200, response.getInt("responseCode"));
            assertEquals("{\"items\":[\"zinger\"]}", response.getString("responseData"));
            // The request is looked up by path and query together, so store=12 must reach the
            // server unchanged.
            LocalBackend.Request request = backend.request("/proxy/menu?store=12");
            assertEquals("POST", request.method);
            // The params object arrives as the JSON body, so size reads back as 2.
            assertEquals(2, new JSONObject(request.body).getInt("size"));
            assertEquals("menu", request.headers.get("X-page").get(0));

            StringBuilder gone = page.callKept("webProxyService", "fetch", "[\"https://h5.example.com/gone\",\"{}\"]");
            page.host.waitFor(() -> gone.length() > 0, 10000);
            // A path the backend has no reply for ends in status 9 with responseCode -1.
            JSONObject failed = answer(gone, 9);
            assertEquals(-1, failed.getInt("responseCode"));
        }
    }

    @Test
    public void fileTransferDownloadsIntoTheAppsFiles() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/files/menu.pdf", "%PDF-menu");
            CordovaPage page = new CordovaPage();
            // The URL is built from backend.url(), so the download goes straight to the local
            // server.
            StringBuilder answers = page.callKept("SMFileTransfer", "download", "[{\"url\":\"" + backend.url() + "/files/menu.pdf\"}]");
            page.host.waitFor(() -> answers.length() > 0, 10000);
            JSONObject done = answer(answers, 1);
            assertEquals(0, done.getInt("result"));
            File file = new File(done.getJSONObject("content").getString("filename"));
            // The file lands under downloads/ in the app's external files directory and keeps the
            // URL's file name.
            assertEquals(new File(page.activity.getExternalFilesDir(null), "downloads/menu.pdf"), file);
            assertEquals("%PDF-menu", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            // the download is asked for with the app's service argument
            LocalBackend.Request request = backend.request("/files/menu.pdf");
            assertEquals("POST", request.method);
            // The download is fetched by POST with a JSON body whose data.inputData.downloadType
            // is "post".
            assertEquals("post", new JSONObject(request.body).getJSONObject("data").getJSONObject("inputData").getString("downloadType"));

            // the finished download frees its slot: the next one runs, and a missing file is answered 503
            StringBuilder again = page.callKept("SMFileTransfer", "download", "[{\"url\":\"" + backend.url() + "/files/gone.pdf\"}]");
            page.host.waitFor(() -> again.length() > 0, 10000);
            // The second download must run at all for this answer to arrive; a path the backend
            // lacks yields status 9 with result 503.
            assertEquals(503, answer(again, 9).getInt("result"));
        }
    }

    @Test
    public void tongClassmateShowsItsButtonAndReportsTheTap() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/ai/v2/trafficData/clv", "{}");
            CordovaPage page = new CordovaPage();
            // The window manager shadow lists views added as windows; copying the list before show
            // lets the new button be told apart.
            ShadowWindowManagerImpl windows = Shadow.extract(page.activity.getWindowManager());
            List<View> before = new java.util.ArrayList<>(windows.getViews());
            // show answers nothing to the page, so its buffer stays empty.
            assertEquals("", page.callKept("tongClassmateService", "show", "[{\"page\":\"task\",\"task\":\"daily\",\"taskId\":\"t-3\"}]").toString());
            // the game's button among the windows added (the home behind may open one of its own meanwhile)
            View button = windows.getViews().stream().filter(v -> !before.contains(v) && v instanceof ImageView)
                    .findFirst().orElse(null);
            assertNotNull(button);

            // Clicking removes the button's window and sends a request to the clv path; waitFor
            // polls until the backend has recorded it.
            button.performClick();
            page.host.waitFor(() -> backend.request("/api/ai/v2/trafficData/clv") != null, 10000);
            assertFalse(windows.getViews().contains(button));
            JSONObject sent = new JSONObject(backend.request("/api/ai/v2/trafficData/clv").body);
            // The body carries the taskId from show's arguments along with the app name.
            assertEquals("t-3", sent.getString("taskId"));
            assertEquals("kfcapp", sent.getString("appName"));
        }
    }

    @Test
    public void gamesOpenTheGameAndAnswerWhatItReturns() throws Exception {
        CordovaPage page = new CordovaPage();
        // launchGame starts the game screen for a result, and the page's answer waits for that
        // result.
        StringBuilder answers = page.callKept("yum.games", "launchGame", "[{\"option\":{\"userInfo\":{\"token\":\"tk\",\"id\":\"u1\"}}}]");
        // the game screen is asked for with the page's option (it is not opened here: its snow view keeps
        // reposting itself until laid out, which Robolectric's looper never gets to)
        ShadowActivity container = shadowOf(page.activity);
        // The game activity is only requested: its intent is read from the shadow and the screen
        // itself is never created.
        Intent game = container.getNextStartedActivityForResult().intent;
        assertEquals(HomePageActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("{\"option\":{\"userInfo\":{\"token\":\"tk\",\"id\":\"u1\"}}}", game.getStringExtra("option"));
        assertEquals("", answers.toString());

        // the game closes as its back key does: RESULT_OK with the action it ended with
        container.receiveResult(game, Activity.RESULT_OK,
                new Intent().putExtra("option", "{\"extInfo\":{},\"action\":\"completed\"}"));
        JSONObject back = answer(answers, 1);
        assertEquals(0, back.getInt("result"));
        assertEquals("completed", back.getJSONObject("content").getString("action"));

        // a game left by the system back key returns RESULT_CANCELED without an intent: the page hears -2
        StringBuilder left = page.callKept("yum.games", "launchGame", "[{\"option\":{}}]");
        // RESULT_CANCELED with null data produces status 9 with result -2.
        container.receiveResult(container.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(-2, answer(left, 9).getInt("result"));
    }
}
