/*
 * Checks that yum.biz openLocalHtml keeps to the app's local asset folder. A name whose path stays
 * inside, even with ".." in its query or fragment, opens a new container with the asset URL, title
 * and title-bar flag, and the page gets no answer. Names that step out, whether plainly,
 * percent-encoded or with backslashes, get the REFUSED line and open no screen.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;

import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BizManagerTest {

    /**
     * This is the whole error line that every refused name must produce.
     */
    private static final String REFUSED = "status 9: {\"message\":\"error\",\"result\":-1}\n";

    @Test
    public void openLocalHtmlOpensPagesOfTheLocalFolderOnly() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);

        // ".." in the query or the fragment is no step out of the folder
        PageCall open = new PageCall(container, "yum.biz", "openLocalHtml",
                "[\"{\\\"htmlName\\\":\\\"rules/law.html?back=../home#..\\\",\\\"title\\\":\\\"章程\\\",\\\"showTitleBar\\\":0}\"]");
        host.waitFor(() -> host.current() != container, 10000);
        Activity local = host.runUntil(PageCall.CONTAINER, 10000);
        assertNotSame(container, local);
        assertEquals("file:///android_asset/beldeRia/rules/law.html?back=../home#..", local.getIntent().getStringExtra("url"));
        assertEquals("章程", local.getIntent().getStringExtra("title"));
        assertFalse(local.getIntent().getBooleanExtra("isShowTitle", true));
        // A successful open sends nothing back to the page.
        assertEquals("", open.answer.toString());

        // a step out, plain, encoded or with Windows separators, is refused
        for (String name : new String[]{"../secret.html", "rules/%2E%2E/%2e%2e/secret.html", "rules\\\\\\\\ ..\\\\\\\\x.html"}) {
            PageCall refused = new PageCall(local, "yum.biz", "openLocalHtml", "[\"{\\\"htmlName\\\":\\\"" + name + "\\\"}\"]");
            assertEquals(name, REFUSED, refused.answer.toString());
        }
        // A short runUntil with no target still returns the same activity, showing that no refused
        // call opened a screen.
        assertEquals(local, host.runUntil(null, 300));
    }
}
