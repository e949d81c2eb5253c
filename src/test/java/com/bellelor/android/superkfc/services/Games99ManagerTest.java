/*
 * Checks how Games99Manager turns draw and record answers into a code and a payload. errCode 0
 * gives "0" and the data JSON. The errCode that maps to ERR_ATTEND_LIMIT keeps its data. Other
 * errCodes give the code and the server's errMsg, and unparseable or null text gives 100000. Good
 * record data is kept, so a later failed record request returns it instead.
 */
package com.bellelor.android.superkfc.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Games99ManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Games99Manager games = Games99Manager.getInstance();

    @Test
    public void aDrawAnswerGivesTheDrawTheLimitsDataTheServersTipOrFailure() {
        assertArrayEquals(new String[]{"0", "{\"win\":true}"}, games.wowhy1705_drawJson(app, "{\"errCode\":0,\"data\":{\"win\":true}}", 2));
        assertArrayEquals(new String[]{Games99Manager.ERR_ATTEND_LIMIT, "{\"limit\":3}"},
                games.wowhy1705_drawJson(app, "{\"errCode\":600041,\"data\":{\"limit\":3}}", 2));
        String[] tip = games.wowhy1705_drawJson(app, "{\"errCode\":5,\"errMsg\":\"Not today\"}", 2);
        assertEquals("5", tip[0]);
        // tip[1] only has to start with errMsg, so text added after it doesn't break the check.
        assertTrue(tip[1], tip[1].startsWith("Not today"));
        assertEquals("100000", games.wowhy1705_drawJson(app, "<html>", 2)[0]);
        assertEquals("failed request", "100000", games.wowhy1705_drawJson(app, null, 1)[0]);
    }

    @Test
    public void aFailedRecordRequestShowsTheLastGoodAnswer() {
        // Before any good record answer there is nothing to fall back on, so the code is 100000.
        assertEquals("nothing kept yet", "100000", games.wowhy1705_recordJson(app, null, 1)[0]);
        games.wowhy1705_recordJson(app, "{\"errCode\":0,\"data\":[{\"awardName\":\"Cola\"}]}", 2);
        // An error answer doesn't replace the kept data: the null read after it still returns the
        // Cola list with code "0".
        games.wowhy1705_recordJson(app, "{\"errCode\":7,\"errMsg\":\"busy\"}", 2);
        assertArrayEquals(new String[]{"0", "[{\"awardName\":\"Cola\"}]"}, games.wowhy1705_recordJson(app, null, 1));
        // An unparseable answer falls back to the kept list, which getGameRecords then parses into
        // record objects.
        assertEquals("Cola", games.getGameRecords(app, games.wowhy1705_recordJson(app, "<html>", 2)[1]).get(0).getAwardName());
    }
}
