package com.ixlavik.kfcgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.kfcgame.ui.GameActivity;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChristmasGameJobTest {

    @Test
    public void aWebPageLaunchesTheGameWhichShowsThePrizeStateAndReportsBack() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            String lottery = "/Promo_Lottery/lottery/lottery_";
            backend.answer(lottery + "allVirtualLogCount.do", "{\"content\":{\"count\":3}}");
            backend.answer(lottery + "showPad.do", "{\"content\":{\"target\":100,\"num\":40}}");
            backend.answer(lottery + "santaWinerInfo.do", "{\"content\":{\"pad\":[\"Li\"]}}");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            Bundle page = new Bundle();
            page.putString("url", "file:///android_asset/www/index.html");
            Activity container = host.open("com.bellelor.android.superkfc.ui.SysContainerActivity", page, 5000);

            ProgramHost.callCordova(container, "yum.games", "launchGame",
                    "[\"{\\\"option\\\":{\\\"userInfo\\\":{\\\"token\\\":\\\"T\\\",\\\"id\\\":\\\"U1\\\"}}}\"]");
            HomePageActivity game = (HomePageActivity) host.runUntil(HomePageActivity.class.getName(), 3000);
            host.runUntil(null, 1000);
            // the iPad is still locked: 40 of 100 buckets; the winners' line names the iPad winner
            assertEquals("iPad Air", ((TextView) game.findViewById(R.id.prize_name)).getText().toString());
            assertEquals("100", ((TextView) game.findViewById(R.id.bucket_target)).getText().toString());
            assertEquals("40", ((TextView) game.findViewById(R.id.bucket_num)).getText().toString());
            assertEquals("Li 抽中iPad Air，RP真心赞！", ((TextView) game.findViewById(R.id.winner)).getText().toString());

            game.findViewById(R.id.start).performClick();
            Activity play = host.runUntil(GameActivity.class.getName(), 3000);
            assertEquals(host.log(), GameActivity.class, play.getClass());
            play.finish();

            // leaving the game hands the page a "completed" action
            game.onBackPressed();
            assertTrue(game.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
            JSONObject result = new JSONObject(shadowOf(game).getResultIntent().getStringExtra("option"));
            assertEquals("completed", result.getString("action"));
        }
    }
}
