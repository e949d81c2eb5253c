/*
 * Exercises the kids section through Robolectric with native graphics. It covers the story-explore
 * tiles loaded from a versioned ad file, the kids' corner with its themes, theme overview and
 * talking books, and the parents' gesture lock. Tests that need the network register answers on a
 * local backend before the home is launched. They then move between screens by clicking views and
 * waiting for activities or requests. The draw helper turns block numbers into touch events so the
 * lock can be set and checked. The last test checks that the players' lock receiver takes only
 * this app's broadcast yet still reacts to the app's own.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.ui.v2.HomeV2Activity;
import com.bellelor.android.superkfc.widget.PullDownView;

import host.LocalBackend;
import host.ProgramHost;

import com.pelverix.android.common2.storage.SmartStorageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KidsJobTest {

    @Test
    public void theStoryLinkShowsTheTilesOfTheCurrentVersionAndATileOpensItsStory() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The index gives version 3, and that version is part of the next file's name,
            // kids_storyexplore_0_3.json; changing the version here needs a matching path below.
            backend.answer("/CRM/kfcad/kidsStoryexplore/index.json", "{\"kids_storyexplore\":{\"version\":\"3\"}}");
            // Only the first tile carries an action, and its h5 address is what the story screen
            // must receive; the second tile only has a picture.
            backend.answer("/CRM/kfcad/kidsStoryexplore/kids_storyexplore_0_3.json", "{\"data\":{\"kids_storyexplore_ad\":["
                    + "{\"id\":1,\"path\":\"" + backend.url() + "/img/dino.png\",\"action\":{\"url\":\"kfcapplinkurl://t2\","
                    + "\"body\":{\"h5\":\"http://127.0.0.1/story/dino\"}}},"
                    + "{\"id\":2,\"path\":\"" + backend.url() + "/img/moon.png\"}]}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            HomeManager.getInstance().sysSchemeAction(home, new JSONObject().put("url", "kfcapplinkurl://t3/kidsexplore"),
                    new JSONObject());
            Activity tiles = host.runUntil(KidsParentActivity.class.getName(), 10000);
            ViewGroup shown = (ViewGroup) tiles.findViewById(R.id.kids_activity_parent_rt_1);
            // Waiting for the second picture's request as well as for two children means both
            // tiles were built and their images asked for before anything is counted.
            host.waitFor(() -> shown.getChildCount() >= 2 && backend.request("/img/moon.png") != null, 10000);

            assertEquals(2, shown.getChildCount());
            assertNotNull(backend.request("/img/moon.png"));
            shown.getChildAt(0).findViewById(R.id.kids_item_parent_img).performClick();
            Activity story = host.runUntil(SysContainerActivity.class.getName(), 10000);
            assertEquals("http://127.0.0.1/story/dino", story.getIntent().getStringExtra("url"));
        }
    }

    @Test
    public void theKidsCornerShowsItsThemesAndATalkingBookPlaysAndIsLogged() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/", "{\"errCode\":0,\"data\":{\"kidsThemes\":[]}}");
            // Three themes come back: two ordinary ones with covers and one topRanking with none.
            // The corner gets a tile and a pager page for each of the three.
            backend.answer("/KBS/api/kids/kidsThemes", "{\"errCode\":0,\"data\":{\"kidsThemes\":["
                    + "{\"id\":1,\"name\":\"Dino\",\"themeType\":\"ordinary\",\"ktSort\":1,\"coverImg\":\"" + backend.url() + "/dino.bmp\"},"
                    + "{\"id\":2,\"name\":\"Moon\",\"themeType\":\"ordinary\",\"ktSort\":2,\"coverImg\":\"" + backend.url() + "/moon.bmp\"},"
                    + "{\"id\":9,\"name\":\"Top\",\"themeType\":\"topRanking\"}]}}");
            backend.answer("/dino.bmp", Screens.picture());
            backend.answer("/moon.bmp", Screens.picture());
            backend.answer("/KBS/api/kids/all", "{\"errCode\":0,\"data\":{\"kidThems\":[{\"name\":\"Dino\",\"kids\":["
                    + "{\"id\":5,\"name\":\"T-Rex song\",\"action\":{\"params\":{\"url\":\"" + backend.url() + "/trex.mp3\"}}}]}]}}");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            // the older home's kids entry: prepare the themes, then the kids' corner
            HomeV2Activity oldHome = (HomeV2Activity) host.open(HomeV2Activity.class.getName(), null, 10000);
            oldHome.gotoKids(0);
            // the first visit plays the intro, which the child skips
            Activity intro = host.runUntil(KidsPlayVedioActivity.class.getName(), 10000);
            intro.findViewById(R.id.common_iv_back).performClick();
            Activity corner = host.runUntil(KidsMainActivity.class.getName(), 10000);
            // each theme's cover is fetched and decoded off the main thread, both at once
            host.waitFor(() -> backend.request("/dino.bmp") != null && backend.request("/moon.bmp") != null, 10000);
            assertNotNull(backend.request("/moon.bmp"));
            assertEquals(3, ((ViewGroup) corner.findViewById(R.id.kids_main_rt_1)).getChildCount());
            ViewPager pages = (ViewPager) corner.findViewById(R.id.fragment_pager);
            assertEquals(3, pages.getAdapter().getCount());
            // the theme overview: a card per theme, each turning the corner to that theme's page
            corner.findViewById(R.id.kids_common_iv_right_2).performClick();
            Activity overview = host.runUntil(KidsMain2Activity.class.getName(), 10000);
            ViewGroup cards = (ViewGroup) overview.findViewById(R.id.kids_view1_lt_0);
            assertEquals(1, cards.getChildCount());
            // Clicking the single card finishes the overview and moves the corner's pager to index
            // 1, its second page.
            cards.getChildAt(0).findViewById(R.id.kids_view1_iv_1).performClick();
            assertTrue(overview.isFinishing());
            assertEquals(1, pages.getCurrentItem());

            ((View) pages.getAdapter().instantiateItem(pages, 1)).findViewById(R.id.kids_view3_rt_1_3).performClick();
            // The talking-books view on page 1, reached through the adapter, is clicked just
            // above, and that click must open this list screen.
            Activity books = host.runUntil(KidsTalkingBooksActivity.class.getName(), 10000);
            // Running the host for 500 ms with no target activity gives pending work, such as the
            // list's load from kids/all, time to finish.
            host.runUntil(null, 500);
            ListView list = ((PullDownView) books.findViewById(R.id.kids_talkingbooks_pulldown)).getListView();
            // The first row is built straight from the adapter; its title comes from the single
            // entry in the Dino theme's kids list.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("T-Rex song", Screens.text(row, R.id.kids_talkingbooks_tv_11));
            // The play-log answer is registered only now, just before the row is tapped, so it is
            // in place when the log request goes out.
            backend.answer("/KBS/api/crm/story/playLog", "{\"errCode\":0,\"data\":{}}");
            row.findViewById(R.id.kids_talkingbooks_rt_1_1).performClick();
            host.waitFor(() -> backend.request("/trex.mp3") != null
                    && backend.request("/KBS/api/crm/story/playLog") != null, 10000);
            assertNotNull(backend.request("/trex.mp3"));
            // The log body names the story by the id 5 and the name given in the kids/all answer.
            JSONObject played = new JSONObject(backend.request("/KBS/api/crm/story/playLog").body);
            assertEquals("T-Rex song", played.get("storyName"));
            assertEquals(5, played.get("storyId"));
            // the now-playing bar opens the player on that story
            books.findViewById(R.id.kids_talkingbooks_rt_3).performClick();
            Activity player = host.runUntil(KidsPlaySoundActivity.class.getName(), 10000);
            host.runUntil(null, 500);
            assertEquals("Dino", Screens.text(player, R.id.kids_playsound_tv_1));
            // a story with no small picture is still set up as the one now playing
            assertEquals("T-Rex song", Screens.text(player, R.id.kids_playsound_tv_8));
            // Position 0 is the index of the tapped row in the list.
            assertEquals(0, new JSONObject(player.getIntent().getStringExtra("option")).getInt("position"));
        }
    }

    /** A finger drawn over the blocks of a 3x3 gesture lock, in order. */
    static void draw(View lock, int... blocks) {
        // The grid is a square whose side is the view's shorter side, centred in the view, so each
        // cell is a third of that side.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        int action = MotionEvent.ACTION_DOWN;
        for (int block : blocks) {
            // Blocks run 1 to 9 row by row from the top left, and each point is the centre of its
            // cell. On a 300x600 view, cell is 100 and the grid starts 150 down, so block 5 lands
            // at (150, 300) and block 7 at (50, 400).
            float x = (lock.getWidth() - cell * 3) / 2 + cell * ((block - 1) % 3 + 0.5f);
            float y = (lock.getHeight() - cell * 3) / 2 + cell * ((block - 1) / 3 + 0.5f);
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            // Only the first point is a press and the rest are moves, so the listed blocks form
            // one continuous stroke.
            action = MotionEvent.ACTION_MOVE;
        }
        // The release ends the stroke; its coordinates are not those of any block.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aParentSetsTheGestureLockTwiceAndOnlyThatGestureOpensIt() throws Exception {
        ProgramHost host = new ProgramHost();
        host.launch(ProgramHost.HOME, 20000);
        Activity lock = host.open(KidsLockActivity.class.getName(), null, 10000);
        View pad = lock.findViewById(R.id.gesturelockview);
        // Drawing the same gesture twice sets the lock, and the stored value is the block numbers
        // joined by commas.
        draw(pad, 1, 2, 3, 5, 7);
        draw(pad, 1, 2, 3, 5, 7);
        assertEquals("1,2,3,5,7", SmartStorageManager.getProperty("KEY_KIDSLOCK_PD", lock));
        assertTrue(lock.isFinishing());

        Activity unlock = host.open(KidsUnLockActivity.class.getName(), null, 10000);
        pad = unlock.findViewById(R.id.id_gestureLockViewGroup);
        // A gesture that differs from the stored one leaves the unlock screen open and shows the
        // toast checked below, which says the gesture password is wrong.
        draw(pad, 1, 2, 3, 6, 9);
        assertEquals("手势密码错误", ShadowToast.getTextOfLatestToast());
        draw(pad, 1, 2, 3, 5, 7);
        assertTrue(unlock.isFinishing());
        List<String> sent = new ArrayList<>();
        // Broadcasts sent through the application are gathered by action, so the set and open
        // events can be checked together.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent.add(broadcast.getAction());
        }
        assertTrue(sent.toString(), sent.contains("ACTION_KIDSLOCK_SET") && sent.contains("ACTION_KIDSLOCK_OPEN"));
    }

    @Test
    public void thePlayersHearTheKidsLockOfThisAppOnly() throws Exception {
        ProgramHost host = new ProgramHost();
        host.launch(ProgramHost.HOME, 20000);
        Activity player = host.open(KidsPlaySoundActivity.class.getName(), null, 10000);
        Activity player2 = host.open(KidsPlaySound2Activity.class.getName(), null, 10000);
        assertTrue("a receiver of ACTION_KIDSLOCK_OPEN takes other apps' broadcasts", host.onlyThisAppReaches("ACTION_KIDSLOCK_OPEN"));
        // the lock screen's broadcast as the app sends it still locks both players
        player.sendBroadcast(new Intent("ACTION_KIDSLOCK_SET"));
        // The broadcast is delivered while the host runs; both players then hide their back view,
        // which is how a set lock shows on them.
        host.runUntil(null, 500);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.common_iv_back).getVisibility());
        assertEquals(View.INVISIBLE, player2.findViewById(R.id.common_iv_back).getVisibility());
    }
}
