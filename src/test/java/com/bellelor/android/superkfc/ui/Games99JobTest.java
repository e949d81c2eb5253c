package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.useraccount.services.UserAccountService;

import host.LocalBackend;
import host.ProgramHost;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Games99JobTest {

    @Test
    public void aFreeChanceLetsTheUserConfirmShakeAndSeeTheWinThenTheLossAfterTheirAnimation() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/brandkfc_camp/api/order/chance/count", "{\"errCode\":0,\"data\":{\"count\":2}}");
            backend.answer("/brandkfc_camp/api/wowhy1705/draw", "{\"errCode\":0,\"data\":{\"win\":true,"
                    + "\"awardLevel\":\"2\",\"awardName\":\"Cola\"}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            UserAccountService.getInstance().saveOrUpdateUser(home,
                    new JSONObject().put("token", "T9").put("phone", "13800000009"));
            // the user's K gold as the last gold answer stored it: too little for a paid draw
            HomeManager.getInstance().getCrmGoldJson(home, "{\"errCode\":0,\"data\":{\"valid\":10}}", 2);

            Activity games = host.open(Games99Activity.class.getName(), null, 10000);
            // this older screen's view ids are numbers the build pins as drawable values
            TextView chances = games.findViewById(R.drawable.games99_main_tv19);
            host.waitFor(() -> chances.getText().toString().startsWith("当前剩余免费次数"), 10000);
            assertTrue(backend.request("/brandkfc_camp/api/order/chance/count").path.contains("T9"));
            assertEquals(View.VISIBLE, chances.getVisibility());
            assertEquals("当前剩余免费次数:  2", chances.getText().toString());
            // once the bucket picture is drawn, the start control keeps its height below it
            ImageView bucket = games.findViewById(R.drawable.games99_iv_3);
            assertTrue(host.waitFor(() -> bucket.getDrawable() != null, 10000));
            host.runUntil((String) null, 300);
            assertFits(games.findViewById(R.drawable.games99_iv_6));

            // a free chance is enough: the first time the user confirms, then the shaking page opens
            games.findViewById(R.drawable.games99_iv_6).performClick();
            Dialog confirm = ProgramHost.dialog(Games99ConfirmPlayDialog.class);
            assertTrue(confirm instanceof Games99ConfirmPlayDialog && confirm.isShowing());
            confirm.findViewById(R.drawable.games99_confirmplay_bt_1).performClick();
            Activity play = host.runUntil(Games99PlayActivity.class.getName(), 10000);
            assertEquals(Games99PlayActivity.class, play.getClass());
            assertFits(play.findViewById(R.id.games99_play_start));

            play.findViewById(R.id.games99_play_start).performClick();
            Activity win = host.runUntil(Games99WinActivity.class.getName(), 10000);
            assertEquals(host.log(), Games99WinActivity.class, win.getClass());
            assertEquals("POST", backend.request("/brandkfc_camp/api/wowhy1705/draw").method);
            assertEquals("Cola", new JSONObject(win.getIntent().getStringExtra("option")).getString("awardName"));
            // once the win animation has played, the buttons show and the prize dialog opens
            View again = win.findViewById(R.id.games99_winprise_bt_1);
            assertTrue(host.waitFor(() -> ProgramHost.dialog(Games99WinPriseDialog.class) != null, 10000));
            assertEquals(View.VISIBLE, again.getVisibility());
            assertEquals(View.VISIBLE, win.findViewById(R.id.games99_winprise_bt_3).getVisibility());
            Dialog prize = ProgramHost.dialog(Games99WinPriseDialog.class);
            assertEquals("Cola", ((TextView) prize.findViewById(R.id.games99_winprise_tv_2)).getText().toString());

            // the user closes the prize, plays again (confirmed before, so no dialog) and this draw loses:
            // after its animation the loss picture and the buttons show
            prize.findViewById(R.id.games99_prizedetail_iv_1).performClick();
            again.performClick();
            backend.answer("/brandkfc_camp/api/wowhy1705/draw", "{\"errCode\":0,\"data\":{\"win\":false}}");
            games = host.runUntil(Games99Activity.class.getName(), 10000);
            games.findViewById(R.drawable.games99_iv_6).performClick();
            play = host.runUntil(Games99PlayActivity.class.getName(), 10000);
            play.findViewById(R.id.games99_play_start).performClick();
            Activity loss = host.runUntil(Games99NoWinActivity.class.getName(), 10000);
            assertEquals(host.log(), Games99NoWinActivity.class, loss.getClass());
            View invite = loss.findViewById(R.id.games99_winprise_bt_1);
            assertTrue(host.waitFor(() -> invite.getVisibility() == View.VISIBLE, 10000));
            assertEquals(View.VISIBLE, loss.findViewById(R.id.games99_nowin_iv_1).getVisibility());
            assertEquals(View.INVISIBLE, loss.findViewById(R.id.games99_nowin_iv_3).getVisibility());
            ImageView lossPicture = loss.findViewById(R.id.games99_nowin_iv_1);
            assertTrue(host.waitFor(() -> lossPicture.getDrawable() != null, 10000));
            host.runUntil((String) null, 300);
            assertFits(invite);
            assertFits(loss.findViewById(R.id.games99_winprise_bt_3));
        }
    }

    @Test
    public void leavingTheWinBeforeItsAnimationEndsOpensNoPrizeAfterwards() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        UserAccountService.getInstance().saveOrUpdateUser(home,
                new JSONObject().put("token", "T9").put("phone", "13800000009"));
        Intent intent = new Intent(home, Games99WinActivity.class)
                .putExtra("option", "{\"win\":true,\"awardLevel\":\"2\",\"awardName\":\"Cola\"}");
        // frames come only as the test moves the clock, not on their own while the animation plays
        ShadowChoreographer.setPaused(true);
        try {
            ActivityController<Games99WinActivity> controller = Robolectric.buildActivity(Games99WinActivity.class, intent).setup();
            Activity win = controller.get();
            // the animation loads off the main thread; once it shows, its prize is due some 300 ms later
            ImageView animation = win.findViewById(R.id.games99_nowin_iv_3);
            long deadline = System.currentTimeMillis() + 10000;
            while (animation.getDrawable() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                Thread.sleep(10);
            }
            assertTrue(animation.getDrawable() != null);
            assertNull(ProgramHost.dialog(Games99WinPriseDialog.class));
            // the user goes back at once, and the screen is gone before its prize would have opened
            win.findViewById(R.id.common_iv_back).performClick();
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(ProgramHost.dialog(Games99WinPriseDialog.class));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** A control is at least 48 px (48dp) high and lies inside the window, whatever the pictures above it take. */
    private static void assertFits(View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        String where = control.getWidth() + "x" + control.getHeight() + " at y " + at[1];
        assertTrue(where, control.getHeight() >= 48 && at[1] >= 0 && at[1] + control.getHeight() <= control.getRootView().getHeight());
    }
}
