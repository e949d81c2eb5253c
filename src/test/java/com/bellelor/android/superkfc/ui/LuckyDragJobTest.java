/*
 * One Robolectric test of the lucky-drag game for a signed-in user. The user is saved through
 * UserAccountService, and the game's set-up is put into the LuckyDragManager singleton, where the
 * screen finds it when opened directly. The screen loads the winners from drawDetail, draws when a
 * touch is released on the egg, and stores today's draw count in SmartStorageManager. Clicking the
 * prize image then opens the first prize button's link in SysContainerActivity.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bellelor.android.superkfc.services.LuckyDragManager;
import com.bellelor.brandkfc.R;
import com.pelverix.android.common2.date.DateUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.useraccount.services.UserAccountService;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuckyDragJobTest {

    @Test
    public void aSignedInUserDrawsAnEggAndTheirPrizeLinkOpens() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The big image is empty, and the link the prize click must open is the appUrl of the
            // first button.
            backend.answer("/api/mkt/ld/lotteryDraw/draw", "{\"errCode\":0,\"data\":{\"prizeBigImage\":\"\","
                    + "\"prizeButtons\":[{\"appUrl\":\"http://127.0.0.1/prize\"}]}}");
            backend.answer("/api/mkt/ld/lotteryDraw/drawDetail", "{\"errCode\":0,\"data\":["
                    + "{\"phone\":\"138****0001\",\"prizeName\":\"Cola\"},{\"phone\":\"139****0002\",\"prizeName\":\"Fries\"},"
                    + "{\"phone\":\"137****0003\",\"prizeName\":\"Pie\"}]}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            UserAccountService.getInstance().saveOrUpdateUser(home,
                    new JSONObject().put("token", "T1").put("phone", "13800000001"));
            // the lucky game's set-up as the home screen keeps it before the second floor opens it
            LuckyDragManager.getInstance().setLuckyDrag(LuckyDragManager.getInstance().getLuckyDrag(home,
                    "{\"drawActivityId\":\"A7\",\"drawJson\":\"http://127.0.0.1/egg.json\",\"mainBgColor\":\"ffffff\","
                            + "\"winedTxt\":\"000000\",\"winedBgColor\":\"ffffff\"}", 2));

            LuckyDragActivity lucky = (LuckyDragActivity) host.open(LuckyDragActivity.class.getName(), null, 10000);
            android.support.v7.widget.RecyclerView winners = lucky.findViewById(R.id.sale_record_lsit);
            // The winners arrive asynchronously, so the adapter is polled until it has rows.
            host.waitFor(() -> winners.getAdapter().getItemCount() > 0, 10000);
            // The winners are asked for with the activity id as a query parameter.
            assertTrue(backend.request("/api/mkt/ld/lotteryDraw/drawDetail").path.contains("activityId=A7"));
            android.support.v7.widget.RecyclerView.Adapter adapter = winners.getAdapter();
            // Row 0 is created and bound straight from the adapter, so its text can be read
            // without scrolling.
            android.support.v7.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(winners, 0);
            adapter.bindViewHolder(row, 0);
            // the winners of even places scroll in the first list, endlessly
            assertEquals(Integer.MAX_VALUE, adapter.getItemCount());
            assertEquals("138****0001 获得 Cola", ((TextView) row.itemView.findViewById(R.id.luck_grag_item_tv1)).getText().toString());

            long now = SystemClock.uptimeMillis();
            // Only an ACTION_UP is sent, at (5, 5) inside the egg, and it is enough to start the
            // draw.
            lucky.findViewById(R.id.luckg_drag_iv1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
            // the draw's answer is kept before the prize is shown
            host.waitFor(() -> SmartStorageManager.getProperty("KEY_LUCKY_DRAW_COUNT", lucky) != null, 10000);
            // The prefix "/draw" also matches the drawDetail path, so only the POST is taken as
            // the draw.
            LocalBackend.Request draw = backend.requests().stream()
                    .filter(r -> r.path.startsWith("/api/mkt/ld/lotteryDraw/draw") && r.method.equals("POST")).findFirst().get();
            assertEquals("POST", draw.method);
            assertTrue(draw.body, draw.body.contains("T1") && draw.body.contains("A7"));
            String today = DateUtils.getDataYMD();
            assertEquals(today, SmartStorageManager.getProperty("KEY_LUCKY_DRAW_DATA", lucky));
            // The count is kept as "date,count", here today's date with one draw.
            assertEquals(today + ",1", SmartStorageManager.getProperty("KEY_LUCKY_DRAW_COUNT", lucky));
            assertEquals(2, LuckyDragManager.getInstance().canLuckyDraw(lucky));

            lucky.findViewById(R.id.prizeBig_img).performClick();
            Activity prize = host.runUntil(SysContainerActivity.class.getName(), 10000);
            assertNotNull(prize);
            // host.log() is the failure message, so a wrong URL prints the program's log.
            assertEquals(host.log(), "http://127.0.0.1/prize", prize.getIntent().getStringExtra("url"));
        }
    }
}
