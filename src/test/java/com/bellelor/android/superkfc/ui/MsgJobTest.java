/*
 * Robolectric tests of the site-message screen. MsgActivity fetches /api/user/msg with the
 * signed-in token and lists the newest message first. It keeps the messages for the user under the
 * phone + "KEY_USERMSG_RESP" property, where stored() reads back their read and deleted flags.
 * Opening a row marks it read and follows its link, the holder click deletes, and readMsgAll marks
 * the rest read.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.widget.PullDownView;
import com.pelverix.android.common2.storage.SmartStorageManager;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgJobTest {

    /**
     * Two unread messages: m2 has the later time (2000 against 1000), so it is listed first, and
     * only m2 carries a link, whose body's h5 address the click must open.
     */
    static final String MSGS = "{\"errCode\":0,\"data\":{\"ts\":7,\"msgs\":["
            + "{\"id\":\"m1\",\"title\":\"Older\",\"content\":\"first\",\"time\":1000,\"read\":false,\"messageType\":0},"
            + "{\"id\":\"m2\",\"title\":\"Newer\",\"content\":\"second\",\"time\":2000,\"read\":false,\"messageType\":1,"
            + "\"newLinkAction\":{\"url\":\"kfcapplinkurl://t2\",\"body\":{\"h5\":\"http://127.0.0.1/promo\"}}}]}}";

    @Test
    public void siteMessagesAreListedOpenedMarkedReadAndDeleted() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/user/msg", MSGS);
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // Signing in gives the Screens.TOKEN and Screens.PHONE that the request and the stored
            // key are checked against.
            Screens.signIn(home);
            // The screen is opened through the app's own scheme link with an empty body, the route
            // a link inside the app takes.
            HomeManager.getInstance().sysSchemeAction(home, new JSONObject().put("url", "kfcapplinkurl://t3/sitesms"),
                    new JSONObject());
            MsgActivity msgs = (MsgActivity) host.runUntil(MsgActivity.class.getName(), 10000);
            ListView list = ((PullDownView) msgs.findViewById(R.id.pulldown_view)).getListView();
            // The list fills after the response arrives, so the test waits for both messages.
            host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);

            assertTrue(backend.request("/api/user/msg").path.contains("token=" + Screens.TOKEN));
            assertEquals(2, list.getAdapter().getCount());
            View newest = list.getAdapter().getView(0, null, list);
            assertEquals("Newer", text(newest, R.id.msg_item1_tv_1));
            assertEquals("second", text(newest, R.id.msg_item1_tv_2));

            // opening a message marks it read, keeps that for the user and follows its link
            list.performItemClick(newest, 0, 0);
            Activity page = host.runUntil(SysContainerActivity.class.getName(), 10000);
            assertEquals("http://127.0.0.1/promo", page.getIntent().getStringExtra("url"));
            // Only the opened message is stored as read; m1 keeps read false.
            assertEquals(true, stored(msgs, "m2").get("read"));
            assertEquals(false, stored(msgs, "m1").get("read"));

            // deleting the first leaves the other
            list.getAdapter().getView(0, null, list).findViewById(R.id.holder).performClick();
            assertEquals(true, stored(msgs, "m2").get("isDelete"));
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("Older", text(list.getAdapter().getView(0, null, list), R.id.msg_item1_tv_1));

            // readMsgAll is called directly and marks the message that is left as read in storage.
            msgs.readMsgAll();
            assertEquals(true, stored(msgs, "m1").get("read"));
        }
    }

    @Test
    public void readAllWithNoOneSignedInLeavesTheEmptyList() throws Exception {
        // No one signs in and no backend answers, so the list stays empty.
        ProgramHost host = new ProgramHost();
        host.launch(ProgramHost.HOME, 20000);
        MsgActivity msgs = (MsgActivity) host.open(MsgActivity.class.getName(), null, 10000);
        // Tapping read-all with no user must not close the screen or crash it during the 500 of
        // run time below.
        msgs.findViewById(R.id.msg_main_tv_2).performClick();
        host.runUntil(null, 500);
        assertTrue(!msgs.isFinishing());
    }

    /** The message as kept for the signed-in user. */
    static JSONObject stored(Activity context, String id) throws Exception {
        // Messages are kept per user, so the key begins with the signed-in phone.
        JSONObject kept = new JSONObject(SmartStorageManager.getProperty(Screens.PHONE + "KEY_USERMSG_RESP", context));
        // A linear search by id over the stored "msgs" array.
        for (int i = 0; i < kept.getJSONArray("msgs").length(); i++) {
            if (id.equals(kept.getJSONArray("msgs").getJSONObject(i).getString("id"))) {
                return kept.getJSONArray("msgs").getJSONObject(i);
            }
        }
        // A missing id fails the test and names the id.
        throw new AssertionError("not kept: " + id);
    }
}
