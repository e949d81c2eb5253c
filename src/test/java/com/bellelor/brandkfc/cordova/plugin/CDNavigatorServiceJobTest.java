/*
 * Exercises navigatorService from a container. parseUri splits an app link into its type, query
 * and params, and it answers an error when the options are not a JSON object. pushUri with a t2
 * link opens a second container on the page given in body.h5, with the link's title, and close
 * finishes that container.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDNavigatorServiceJobTest {

    @Test
    public void parseUriThenPushUriOpensTheWebPageAndCloseClosesIt() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);

        JSONObject parsed = PageCall.json(ProgramHost.callCordova(container, "navigatorService", "parseUri",
                "[\"{\\\"url\\\":\\\"kfcapplinkurl://t2/web/detail?title=Menu&id=5\\\"}\"]"));
        assertEquals("t2", parsed.getString("type"));
        assertEquals("5", parsed.getJSONObject("query").getString("id"));
        assertEquals("Menu", parsed.getJSONObject("params").getString("title"));
        // options that are no JSON object are answered with an error, not left waiting
        assertTrue(ProgramHost.callCordova(container, "navigatorService", "parseUri", "[\"kfcapplinkurl://t2\"]")
                .startsWith("status 9: "));

        String page = "http://127.0.0.1/menu.html";
        new PageCall(container, "navigatorService", "pushUri",
                "[{\"url\":\"kfcapplinkurl://t2?title=Menu\",\"body\":{\"h5\":\"" + page + "\"}}]");
        // The new container's URL comes from body.h5 and its title from the title=Menu in the
        // link's query.
        Activity second = host.runUntil(PageCall.CONTAINER, 10000);
        assertNotSame(container, second);
        assertEquals(page, second.getIntent().getStringExtra("url"));
        assertEquals("Menu", second.getIntent().getStringExtra("title"));

        new PageCall(second, "navigatorService", "close", "[]");
        assertTrue(second.isFinishing());
    }
}
