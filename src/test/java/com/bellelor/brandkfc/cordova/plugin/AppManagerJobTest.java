/*
 * Opens a web container from the home through PageCall and drives the belderia.appmanager plugin.
 * setTopAppTitle with a title sets the container's title text, setTopAppTitle with isShow false
 * hides the title bar, and stopTopApp finishes the container.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;

import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerJobTest {

    @Test
    public void setTopAppTitleRetitlesTheContainerAndStopTopAppClosesIt() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);

        // callCordova returns the plugin's answer as one text line, and the non-ASCII title must
        // be shown exactly as given.
        assertEquals("status 1: {\"message\":\"success\",\"result\":0}\n",
                ProgramHost.callCordova(container, "belderia.appmanager", "setTopAppTitle", "[{\"title\":\"会员中心\"}]"));
        assertEquals("会员中心", ((TextView) container.findViewById(R.id.sys_container_title)).getText().toString());
        // This call carries only isShow, so it hides the bar without touching the title, and its
        // answer is not checked.
        ProgramHost.callCordova(container, "belderia.appmanager", "setTopAppTitle", "[{\"isShow\":false}]");
        assertEquals(View.GONE, container.findViewById(R.id.sys_container_title_bar).getVisibility());

        new PageCall(container, "belderia.appmanager", "stopTopApp", "[]");
        assertTrue(container.isFinishing());
    }
}
