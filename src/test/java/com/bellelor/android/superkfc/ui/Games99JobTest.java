package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.useraccount.services.UserAccountService;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Games99JobTest {

    @Test
    public void aFreeChanceLetsTheUserConfirmShakeAndSeeTheWin() throws Exception {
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

            // a free chance is enough: the first time the user confirms, then the shaking page opens
            games.findViewById(R.drawable.games99_iv_6).performClick();
            Dialog confirm = ProgramHost.dialog(Games99ConfirmPlayDialog.class);
            assertTrue(confirm instanceof Games99ConfirmPlayDialog && confirm.isShowing());
            confirm.findViewById(R.drawable.games99_confirmplay_bt_1).performClick();
            Activity play = host.runUntil(Games99PlayActivity.class.getName(), 10000);
            assertEquals(Games99PlayActivity.class, play.getClass());

            play.findViewById(R.id.games99_play_start).performClick();
            Activity win = host.runUntil(Games99WinActivity.class.getName(), 10000);
            assertEquals(host.log(), Games99WinActivity.class, win.getClass());
            assertEquals("POST", backend.request("/brandkfc_camp/api/wowhy1705/draw").method);
            assertEquals("Cola", new JSONObject(win.getIntent().getStringExtra("option")).getString("awardName"));
        }
    }
}
