/*
 * Checks the app's web containers: the URL each one's WebView last loaded, the title and share
 * view of the main one, and the fixed title of the customer-service popup. The containers are
 * reached through HomeManager's scheme and open methods, or opened directly with extras. A second
 * test drives each container's WebViewClient with local-file links and compares what it serves for
 * a file under the external files folder with one under the cache folder. No backend runs; only
 * the recorded URL and the intercepted responses are checked.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;

import host.ProgramHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysContainerJobTest {

    /**
     * Reads the last URL handed to the WebView through Robolectric's shadow; webId must name a
     * WebView in that screen.
     */
    static String loaded(Activity container, int webId) {
        return shadowOf((WebView) container.findViewById(webId)).getLastLoadedUrl();
    }

    @Test
    public void eachWebContainerLoadsThePageItIsOpenedWith() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);

        // a web link with a title and share content: the main container
        HomeManager.getInstance().sysSchemeAction(home, new JSONObject().put("url", "kfcapplinkurl://t2?title=Deals")
                .put("body", new JSONObject().put("h5", "http://127.0.0.1/deals")
                        .put("share", new JSONObject().put("title", "Deals").put("content", "Hot"))), new JSONObject());
        // The scheme link's title query fills the title view, and the share object in the body
        // makes the share view visible.
        Activity main = host.runUntil(SysContainerActivity.class.getName(), 10000);
        assertEquals("http://127.0.0.1/deals", loaded(main, R.id.sys_container_web));
        assertEquals("Deals", text(main, R.id.sys_container_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.sys_container_share).getVisibility());

        // Opens the second container from the main one with the given URL.
        HomeManager.getInstance().open2SysContainer(main, "http://127.0.0.1/second", false);
        Activity second = host.runUntil(SysContainer2Activity.class.getName(), 10000);
        assertEquals("http://127.0.0.1/second", loaded(second, R.id.systemWebView));

        // Opens the dialog-style container, whose WebView has the id dialogPanel.
        HomeManager.getInstance().openLocalContainerDialog(second, "http://127.0.0.1/survey", "S1");
        Activity dialog = host.runUntil(SysContainerDialg.class.getName(), 10000);
        assertEquals("http://127.0.0.1/survey", loaded(dialog, R.id.dialogPanel));

        // the customer-service popup over a screenshot, with the extras the screenshot bubble gives it
        Bundle extras = new Bundle();
        extras.putString("url", "http://127.0.0.1/service");
        extras.putBoolean("isShowTitle", false);
        extras.putString("title", "");
        extras.putInt("type", 0);
        extras.putString("imagePath", "/sdcard/shot.png");
        Activity popup = host.open(SysContainerPopupActivity.class.getName(), extras, 10000);
        assertEquals("http://127.0.0.1/service", loaded(popup, R.id.sys_container_web));
        // The title is fixed text and not the empty title extra passed above.
        assertEquals("专属客服-小肯", text(popup, R.id.txt_title));
        // Clicking the view with this raw id finishes the popup, as the next line checks.
        popup.findViewById(2131296401).performClick();
        assertTrue(popup.isFinishing());
    }

    /** What the container's page gets for a local-file link to the path: the file's text, or null when nothing is served. */
    static String served(Activity container, int webId, String path) throws Exception {
        WebView web = (WebView) container.findViewById(webId);
        WebResourceResponse response = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "SUPER_APP_FILE:///" + path);
        // A null response or null data both give null, meaning nothing was served for that link.
        InputStream in = response == null ? null : response.getData();
        return in == null ? null : new String(in.readAllBytes(), "UTF-8");
    }

    static File write(File file, String text) throws Exception {
        // Creates any missing parent folders first, so writing works on a fresh test folder; the
        // file is returned so callers can keep its path.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    public void eachWebContainerServesLocalFilesOnlyFromTheFolderPagesAreGiven() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        // a picture the media plugin resized into the pages' source root, and a file the app keeps in its cache
        File resized = write(new File(home.getExternalFilesDir(null), "resizeimages/1.png"), "picture");
        File cached = write(new File(home.getCacheDir(), "notes.txt"), "notes");

        String[] containers = {SysContainerActivity.class.getName(), SysContainer2Activity.class.getName(), SysContainerDialg.class.getName()};
        // Matched to containers by index: entry i is the WebView id inside container i.
        int[] webIds = {R.id.sys_container_web, R.id.systemWebView, R.id.dialogPanel};
        for (int i = 0; i < containers.length; i++) {
            Bundle extras = new Bundle();
            extras.putString("url", "http://127.0.0.1/page");
            Activity container = host.open(containers[i], extras, 10000);
            // The container's name is the assertion message, so a failure shows which container
            // served or refused wrongly.
            assertEquals(containers[i], "picture", served(container, webIds[i], resized.getPath()));
            assertNull(containers[i], served(container, webIds[i], cached.getPath()));
        }
    }
}
