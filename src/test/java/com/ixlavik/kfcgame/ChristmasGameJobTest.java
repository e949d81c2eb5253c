/*
 * Runs the whole app in a ProgramHost against a LocalBackend that serves canned JSON for the
 * lottery endpoints. It starts the Christmas game the way its web page does: a Cordova call to
 * yum.games launchGame with user and game info. The first test follows a won round, a second round
 * played by delivering gift requests, the home screen's prize state loaded from the backend, and
 * the completed action handed back on leaving. The second test stores ten virtual draws for today
 * and checks that a shared round then sends no draw request.
 */
package com.ixlavik.kfcgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.kfcgame.game.GiftRequest;
import com.ixlavik.kfcgame.model.GiftPrize;
import com.ixlavik.kfcgame.ui.GameActivity;

import host.LocalBackend;
import host.ProgramHost;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChristmasGameJobTest {

    @Test
    public void aWebPageLaunchesTheGameWhichPlaysARoundShowsThePrizeStateAndReportsBack() throws Exception {
        // Try-with-resources closes the local backend whether the test passes or fails.
        try (LocalBackend backend = new LocalBackend()) {
            String lottery = "/Promo_Lottery/lottery/lottery_";
            // These canned answers are keyed by path: a count of 3, a pad target of 100 with 40
            // collected, and one pad winner, Li. The home screen shows these numbers later.
            backend.answer(lottery + "allVirtualLogCount.do", "{\"content\":{\"count\":3}}");
            backend.answer(lottery + "showPad.do", "{\"content\":{\"target\":100,\"num\":40}}");
            backend.answer(lottery + "santaWinerInfo.do", "{\"content\":{\"pad\":[\"Li\"]}}");
            ProgramHost host = new ProgramHost();
            // The home screen must be up, within 20 seconds, before the container page can be
            // opened over it.
            host.launch(ProgramHost.HOME, 20000);
            Activity container = openPage(host);

            // The single argument is a JSON array holding one string that is itself JSON, which is
            // why the quotes are escaped three times. UIID 102 is the game info the page sends.
            ProgramHost.callCordova(container, "yum.games", "launchGame",
                    "[\"{\\\"option\\\":{\\\"userInfo\\\":{\\\"token\\\":\\\"T\\\",\\\"id\\\":\\\"U1\\\"},"
                    + "\\\"gameInfo\\\":{\\\"UIID\\\":102}}}\"]");
            // the page's gameInfo reopens the gift rain on the round the user won
            GameActivity play = (GameActivity) host.runUntil(GameActivity.class.getName(), 10000);
            // Waits up to ten seconds for the round-won dialog. The reopened round counts as
            // already won, so its time reads 0 seconds.
            host.waitFor(() -> passDialog() != null, 10000);
            assertEquals("用时0秒集齐圣诞大礼，你太厉害了！", congrats());
            // another round: catching every gift the counts ask for wins it
            passDialog().findViewById(R.id.play_again).performClick();
            // Sixteen catches of types 0 to 4: six of type 0, three of type 1, one each of types 2
            // and 3, and five of type 4. Each is delivered straight to the activity's onReceive.
            for (int type : new int[] {0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 3, 4, 4, 4, 4, 4}) {
                play.onReceive(new GiftRequest(new GiftPrize(null, type), 0, 1));
            }
            host.waitFor(() -> passDialog() != null, 10000);
            // The elapsed seconds now depend on real time, so only the pattern is checked. The
            // actual text is the failure message.
            assertTrue(congrats(), congrats().matches("用时\\d+秒集齐圣诞大礼，你太厉害了！"));
            passDialog().findViewById(R.id.close).performClick();
            // Closing the dialog leads back to the game's home screen, which the host waits for.
            HomePageActivity game = (HomePageActivity) host.runUntil(HomePageActivity.class.getName(), 10000);
            // the prize state and the winners come from the backend after the screen shows
            host.waitFor(() -> ((TextView) game.findViewById(R.id.bucket_num)).length() > 0
                    && ((TextView) game.findViewById(R.id.winner)).length() > 0, 10000);
            // the iPad is still locked: 40 of 100 buckets; the winners' line names the iPad winner
            assertEquals("iPad Air", ((TextView) game.findViewById(R.id.prize_name)).getText().toString());
            // Target and count are the 100 and 40 from the showPad answer.
            assertEquals("100", ((TextView) game.findViewById(R.id.bucket_target)).getText().toString());
            assertEquals("40", ((TextView) game.findViewById(R.id.bucket_num)).getText().toString());
            // The winner line is built from the santaWinerInfo name followed by the prize name.
            assertEquals("Li 抽中iPad Air，RP真心赞！", ((TextView) game.findViewById(R.id.winner)).getText().toString());

            // Start opens the game again. If another screen comes up instead, the host log becomes
            // the failure message.
            game.findViewById(R.id.start).performClick();
            Activity again = host.runUntil(GameActivity.class.getName(), 10000);
            assertEquals(host.log(), GameActivity.class, again.getClass());
            // Finishing the game returns to the home screen before back is pressed there.
            again.finish();

            // leaving the game hands the page a "completed" action
            game.onBackPressed();
            assertTrue(game.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
            // The option extra is a JSON string, and its action field tells the page how the game
            // ended.
            JSONObject result = new JSONObject(shadowOf(game).getResultIntent().getStringExtra("option"));
            assertEquals("completed", result.getString("action"));
        }
    }

    @Test
    public void aSharedRoundAfterTheDaysTenVirtualDrawsDrawsNoMore() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            String draw = "/Lottery/lottery/lottery_doVL.do";
            // The draw path is answered so that any draw request would be recorded and could be
            // looked up.
            backend.answer(draw, "{\"content\":{\"type\":1,\"code\":\"C1\"}}");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            // the user has had the ten virtual draws of the day
            SharedPreferences prefs = host.application().getSharedPreferences("sharePreferences", Context.MODE_PRIVATE);
            // The key is built from the user id U1 sent below, the word VIRTUAL and today's day of
            // the year. It is computed once here, at the start of the test.
            String drawsToday = "U1VIRTUAL" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // Commit writes synchronously, so the count of 10 is stored before the page launches
            // the game.
            prefs.edit().putInt(drawsToday, 10).commit();
            Activity container = openPage(host);

            // the page reopens the won round after the user shared it
            ProgramHost.callCordova(container, "yum.games", "launchGame",
                    "[\"{\\\"option\\\":{\\\"userInfo\\\":{\\\"token\\\":\\\"T\\\",\\\"id\\\":\\\"U1\\\"},"
                    + "\\\"gameInfo\\\":{\\\"UIID\\\":102},\\\"shared\\\":\\\"true\\\"}}\"]");
            host.runUntil(GameActivity.class.getName(), 10000);
            // The outcome of this wait is not asserted. It only gives the game three seconds to
            // make a draw request, and the next line requires that none was made.
            host.waitFor(() -> backend.request(draw) != null, 3000);
            assertNull(backend.request(draw));
            // With no draw made, the day's counter stays at 10.
            assertEquals(10, prefs.getInt(drawsToday, 0));
        }
    }

    /** The web page that launches the game, in the app's container. */
    private static Activity openPage(ProgramHost host) throws Exception {
        Bundle page = new Bundle();
        page.putString("url", "file:///android_asset/www/index.html");
        // Opens the container activity by class name on a local asset page and waits up to five
        // seconds for it.
        return host.open("com.bellelor.android.superkfc.ui.SysContainerActivity", page, 5000);
    }

    private static String congrats() {
        return ((TextView) passDialog().findViewById(R.id.congrats)).getText().toString();
    }

    /** The showing round-won dialog (another screen's dialog may come later under load), or null. */
    private static Dialog passDialog() {
        // Returns null while no dialog with a congrats view is showing, which is the condition the
        // waits poll for.
        return ProgramHost.dialog(dialog -> dialog.findViewById(R.id.congrats) != null);
    }
}
