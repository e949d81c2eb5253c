/*
 * Checks the lucky-draw rules LuckyDragManager keeps in the app's storage for the signed-in phone,
 * and how it parses the draw, record and prize answers. canLuckyDraw gives 1 when a draw is
 * allowed and 2 when the day's draw is used but not yet shared. It gives 3 once the extra draw
 * earned by sharing is also used. Signing in with another phone starts the count again. Winner
 * records are dealt alternately into two lists.
 */
package com.bellelor.android.superkfc.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LuckyDragManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LuckyDragManager lucky = LuckyDragManager.getInstance();

    @Test
    public void aDayAllowsOneDrawThenOneMoreAfterSharingAndANewPhoneStartsAgain() throws Exception {
        // The draw state is tied to the signed-in account, so a user is saved before any check.
        signIn("13800000001");
        assertEquals(1, lucky.canLuckyDraw(app));
        lucky.updateLuckyDrawData(app, "13800000001");
        assertEquals("drawn, not shared", 2, lucky.canLuckyDraw(app));
        lucky.updateLuckyDrawShareData(app);
        assertEquals("shared: one more", 1, lucky.canLuckyDraw(app));
        lucky.updateLuckyDrawData(app, "13800000001");
        // 3 means both the first draw and the one earned by sharing are spent.
        assertEquals("both draws used", 3, lucky.canLuckyDraw(app));

        signIn("13900000002");
        assertEquals(1, lucky.canLuckyDraw(app));
        // A new phone does more than reset the answer: the stored count is removed altogether.
        assertEquals(null, SmartStorageManager.getProperty("KEY_LUCKY_DRAW_COUNT", app));
    }

    @Test
    public void answersGiveTheDataOrTheServersTipAndWinnersAlternateBetweenTheTwoLists() {
        assertArrayEquals(new String[]{"0", "{\"prizeBigImage\":\"p\"}"},
                lucky.getlotteryDrawJson(app, "{\"errCode\":0,\"data\":{\"prizeBigImage\":\"p\"}}"));
        // data as an array instead of an object is treated as a bad answer, code 100000.
        assertEquals("100000", lucky.getlotteryDrawJson(app, "{\"errCode\":0,\"data\":[]}")[0]);
        // An empty data object for the record list also gives code 100000.
        assertEquals("100000", lucky.get_drawRecordJson(app, "{\"errCode\":0,\"data\":{}}")[0]);
        // getPrizeButton gives the appUrl of the first button.
        assertEquals("http://x/use", lucky.getLuckyDraw("{\"prizeButtons\":[{\"appUrl\":\"http://x/use\"},{\"appUrl\":\"b\"}]}").getPrizeButton());

        // Five winners a to e: positions 0, 2 and 4 (a, c, e) go to list 1 and positions 1 and 3
        // (b, d) go to list 2, so list 1 ends with e and list 2 with d.
        lucky.getlotteryDrawRecord(app, "[{\"phone\":\"a\"},{\"phone\":\"b\"},{\"phone\":\"c\"},{\"phone\":\"d\"},{\"phone\":\"e\"}]");
        assertEquals(3, lucky.getLuckyDrawRecordList1().size());
        assertEquals("e", lucky.getLuckyDrawRecordList1().get(2).getPhone());
        assertEquals(2, lucky.getLuckyDrawRecordList2().size());
        assertEquals("d", lucky.getLuckyDrawRecordList2().get(1).getPhone());
    }

    private void signIn(String phone) throws Exception {
        // The saved token and phone make this the current account that the draw count is checked
        // against.
        UserAccountService.getInstance().saveOrUpdateUser(app, new JSONObject().put("token", "T").put("phone", phone));
    }
}
