/*
 * Drives the turntable game from start to finish in Robolectric, using a local backend that
 * answers the gold balance and the draw. A saved user supplies the token. The launch dialog's
 * positive button starts the game screen, and the balance appears in the gold label. Pressing
 * start first shows a confirm popup; after that the draw request is sent and the prize popup
 * shows. The backend answers are registered and the user is saved before the game screen opens, so
 * its first requests find them.
 */
package com.bellelor.android.superkfc.ui.KGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.pelverix.useraccount.services.UserAccountService;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KGameJobTest {

    @Test
    public void theTurntableShowsTheGoldSpinsTheDrawAndShowsTheWin() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/vgold/gold", "{\"errCode\":0,\"data\":{\"valid\":1234}}");
            backend.answer("/brandkfc_camp/api/dzp1711/draw", "{\"errCode\":0,\"data\":{\"win\":true,\"awardLevel\":\"2\"}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // The token TK saved here is what the draw request must later carry in its body.
            UserAccountService.getInstance().saveOrUpdateUser(home,
                    new JSONObject().put("token", "TK").put("phone", "13800000005"));

            host.open(MainActivity.class.getName(), null, 10000);
            host.waitFor(() -> ProgramHost.dialog(AlertDialog.class) != null, 10000);
            AlertDialog choose = ProgramHost.dialog(AlertDialog.class);
            choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Activity game = host.runUntil(KMainActivity.class.getName(), 10000);
            // With a default of true, this passes only if the game screen was started with the
            // extra set explicitly to false.
            assertFalse(game.getIntent().getBooleanExtra("RECORD_PATH", true));
            // The balance of 1234 from the gold answer is shown with a V appended, giving 1234V.
            host.waitFor(() -> "1234V".equals(((TextView) game.findViewById(R.id.goldView)).getText().toString()), 10000);
            assertEquals("1234V", ((TextView) game.findViewById(R.id.goldView)).getText().toString());

            // the first press asks to confirm that 99 gold is paid, then the wheel turns to the prize
            game.findViewById(R.id.start).performClick();
            PopupWindow tip = shadowOf(game.getApplication()).getLatestPopupWindow();
            assertTrue(tip instanceof KTipWindow2);
            tip.getContentView().findViewById(R.id.confirm).performClick();
            host.waitFor(() -> shadowOf(game.getApplication()).getLatestPopupWindow() instanceof KTigerWindow
                    && shadowOf(game.getApplication()).getLatestPopupWindow().isShowing(), 15000);
            // The draw is looked up by its path only after the prize popup is showing, so by then
            // it has already been sent.
            LocalBackend.Request draw = backend.request("/brandkfc_camp/api/dzp1711/draw");
            assertEquals("POST", draw.method);
            assertTrue(draw.body, draw.body.contains("TK"));
            PopupWindow win = shadowOf(game.getApplication()).getLatestPopupWindow();
            assertTrue(String.valueOf(win), win instanceof KTigerWindow && win.isShowing());
            // a second prize is 50 gold times 99
            assertEquals(4950, ((KTigerWindow) win).getTigerView().getNum());
        }
    }
}
