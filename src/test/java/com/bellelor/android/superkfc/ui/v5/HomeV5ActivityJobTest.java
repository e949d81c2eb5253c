/*
 * Robolectric job tests of the V5 home. They cover how feed cards are built from the backend's
 * feed template plus fixed cards, and how A/B ad results replace fixed cards at their positions.
 * They also cover the logged-out header, the updated privacy terms, the backend-picked popup, the
 * pull to the second floor, the expiring-rights strip, and how WrapRecyclerView handles headers
 * and item notifications. HomeManager is a process-wide singleton that outlives each test's
 * application, so tests that fill its fixed list or merger clear them in finally blocks. The
 * helpers synthesize a downward drag, lay a view out at 1000 by 1000, record bound positions, and
 * build a home that already has an A/B result applied.
 */
package com.bellelor.android.superkfc.ui.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.ui.AddressListActivity;
import com.bellelor.android.superkfc.ui.HomeV5AppprivacyActivity;
import com.bellelor.android.superkfc.ui.LoginVerityCodeActivity;
import com.bellelor.android.superkfc.ui.SecondFloorVideoActivity;
import com.bellelor.android.superkfc.ui.v6.HomeV6HeaderView;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bumptech.glide.request.Request;
import com.pelverix.android.common2.storage.SmartStorageManager;

import host.LocalBackend;
import host.ProgramHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeV5ActivityJobTest {

    @Test
    public void theHomeShowsTheHeaderThenTheFixedCardsThenTheFeedCardsTheBackendGives() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The index reports feed version 3, and the feed file path ends in 0_3, which is the
            // file for that version.
            backend.answer("/CRM/kfcad/homeMergeNew5/feeds_index.json", "{\"feeds\":{\"version\":\"3\"}}")
                    .answer("/CRM/kfcad/homeMergeNew5/feeds_0_3.json", "{\"data\":{\"feeds\":["
                            + "{\"componentType\":\"themeAd\",\"id\":\"11\",\"picScale\":\"4:3\"},"
                            + "{\"componentType\":\"redboxProducts\",\"id\":\"12\"},"
                            + "{\"componentType\":\"newMenuProducts\",\"id\":\"13\"}]}}")
                    .answer("/api/ai/v2/fixed/feeds-fixed", "{\"body\":{\"list\":[{\"items\":"
                            + "[{\"componentType\":\"flashSaleProducts\",\"id\":\"21\"}]}]}}");
            ProgramHost host = new ProgramHost();
            Activity first = host.launch(ProgramHost.HOME, 20000);
            // the splash prefetches the feed template; a home built before it had come shows it from the next start
            host.waitFor(() -> !TextUtils.isEmpty(HomeManager.getInstance().home_feeds_json_data(first, null, 1)), 10000);
            first.finish();
            // The second launch builds its home from the template the first launch stored, which
            // is why it is a new activity.
            Activity home = host.launch(ProgramHost.HOME, 20000);
            assertTrue(home != first);
            RecyclerView feed = (RecyclerView) home.findViewById(R.id.homev5_recyclerview);
            // Waits for at least the header, the fixed card and three feed cards; the extra 300 ms
            // lets the list lay out its first child.
            host.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 5, 15000);
            host.runUntil(null, 300);
            assertTrue(feed.getChildAt(0) instanceof HomeV6HeaderView);
            // the header, the one fixed card, then one card per feed entry
            RecyclerView.Adapter<?> cards = feed.getAdapter();
            // Order check: position 1 is the flash-sale fixed card, and positions 2 to 4 are the
            // feed entries in the order the feed file lists them (themeAd, redboxProducts,
            // newMenuProducts).
            assertEquals(5, cards.getItemCount());
            assertEquals(new HomeRvItemFlashSaleProduct().getType(), cards.getItemViewType(1));
            assertEquals(new HomeRvItemThemeAd().getType(), cards.getItemViewType(2));
            assertEquals(new HomeRvItemRedboxProduct().getType(), cards.getItemViewType(3));
            assertEquals(new HomeRvItemMenuProduct().getType(), cards.getItemViewType(4));
            // The fixed-card request body has to carry rawFeatures.homePageTag as the string
            // "true".
            JSONObject asked = new JSONObject(backend.request("/api/ai/v2/fixed/feeds-fixed").body);
            assertEquals("true", asked.getJSONObject("rawFeatures").getString("homePageTag"));
        } finally {
            // Clears the singleton's fixed list so later tests in this JVM start without it.
            HomeManager.getInstance().setHomeFixedList(null);
        }
    }

    @Test
    public void anAbResultWhoseCardTheHomeCannotShowKeepsTheFixedCardAtItsPosition() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // A componentType the home has no card for leaves the flash-sale card at P1 instead of
            // replacing it.
            HomeV5Activity home = homeWithAFixedCardAndAnAbResult(backend, new ProgramHost(),
                    "\"P1\":{\"adInfo\":{\"componentType\":\"unknownCard\",\"id\":\"31\",\"positionId\":\"P1\"}}");
            RecyclerView feed = (RecyclerView) home.findViewById(R.id.homev5_recyclerview);
            assertEquals(new HomeRvItemFlashSaleProduct().getType(), feed.getAdapter().getItemViewType(1));
        } finally {
            HomeManager.getInstance().setHomeFixedList(null);
        }
    }

    @Test
    public void aRefreshAndANewCityKeepTheAbEntriesOfTheHeaderAndOfTheFixedCards() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ProgramHost host = new ProgramHost();
            // The P1 entry (homePageFsad) replaces the fixed card with a banner card, and the
            // promotionalEvent1 entry with id 32 goes into the header's data.
            HomeV5Activity home = homeWithAFixedCardAndAnAbResult(backend, host,
                    "\"P1\":{\"adInfo\":{\"componentType\":\"homePageFsad\",\"id\":\"31\",\"positionId\":\"P1\"}},"
                    + "\"promotionalEvent1\":{\"adInfo\":{\"id\":\"32\",\"positionId\":\"promotionalEvent1\"}}");
            RecyclerView feed = (RecyclerView) home.findViewById(R.id.homev5_recyclerview);
            assertEquals(new HomeRvItemBannerOne().getType(), feed.getAdapter().getItemViewType(1));
            // a new city from the header's city list brings its own fixed cards
            List<HomeRvItem> before = HomeManager.getInstance().getHomeFixedList();
            // Delivers a city pick directly, under request code 1001, for Shanghai with id 3, in
            // the JSON shape the city list returns.
            home.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("result", "{\"id\":3,\"name\":\"上海\",\"data\":\"[3,\\\"上海\\\"]\"}"));
            // Compares references, so any newly fetched list counts as the change, even one equal
            // in content.
            assertTrue(host.waitFor(() -> HomeManager.getInstance().getHomeFixedList() != before, 10000));
            // Gives the new list two seconds to reach the adapter before position 1 is checked
            // again.
            host.runUntil(null, 2000);
            assertEquals(new HomeRvItemBannerOne().getType(), feed.getAdapter().getItemViewType(1));
            // a pull short of the second floor refreshes the home data of the header
            backend.answer("/CRM/kfcad/homeMergeNew6/index.json", "{\"apphome\":{\"version\":\"8\"}}")
                    .answer("/CRM/kfcad/homeMergeNew6/apphome_0_8.json", "{\"data\":{}}");
            HomeMerger shown = HomeManager.getInstance().getHomeMerger(home);
            // The end point grows with the two-level header's height, in integer arithmetic. For a
            // 100-pixel header, toY is 116 + 260 = 376, a drag of 276 pixels from the down point
            // at 100.
            swipeDown(home.findViewById(R.id.smartRefreshLayout_home), 116 + home.findViewById(R.id.homev5_TwoLevelHeader).getHeight() * 26 / 10);
            assertTrue(host.waitFor(() -> HomeManager.getInstance().getHomeMerger(home) != shown, 10000));
            host.runUntil(null, 2000);
            assertEquals("32", HomeManager.getInstance().getHomeMerger(home).getPromotionalEvent().get(0).getId());
        } finally {
            HomeManager.getInstance().setHomeFixedList(null);
            // The merger is also singleton state and is cleared for the same reason as the fixed
            // list.
            HomeManager.getInstance().setHomeMerger(null);
        }
    }

    @Test
    public void aTabThatNeedsAUserOpensTheLogIn() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        // No user is signed in, so this tab leads to the verification-code log-in.
        home.findViewById(R.id.homev2_tab_2_rl).performClick();
        Activity login = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
        assertEquals(host.log(), LoginVerityCodeActivity.class, login.getClass());
    }

    @Test
    public void aLoggedOutHeaderOnASecondStartShowsLogInBesideTheAvatarAndNoExpiringRightsClose() throws Exception {
        ProgramHost host = new ProgramHost();
        // The first launch is finished so that the second one runs as a second start.
        host.launch(ProgramHost.HOME, 20000).finish();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        View avatar = home.findViewById(R.id.homev6_view_me_top_iv6);
        TextView logIn = (TextView) home.findViewById(R.id.homev6_view_me_tv2);
        // the logged-out avatar comes through Glide, then the row is laid out again
        host.waitFor(() -> avatar.getTag() instanceof Request && ((Request) avatar.getTag()).isComplete() && !logIn.isLayoutRequested(), 10000);
        assertEquals("Log in", logIn.getText().toString());
        // The log-in text has to be shown, have width and end within its parent, so the avatar
        // cannot push it off the row; the message reports the avatar's size on failure.
        assertTrue("avatar " + avatar.getWidth() + "x" + avatar.getHeight(), logIn.isShown() && logIn.getWidth() > 0 && logIn.getRight() <= ((View) logIn.getParent()).getWidth());
        // With no user there are no expiring rights, so their close button stays hidden.
        assertFalse(home.findViewById(R.id.home_view_me_expiredRights_delete_img).isShown());
        logIn.performClick();
        Activity login = host.runUntil(LoginVerityCodeActivity.class.getName(), 10000);
        assertEquals(host.log(), LoginVerityCodeActivity.class, login.getClass());
    }

    @Test
    public void updatedPrivacyTermsAreShownAgainAndTheAgreementIsStored() throws Exception {
        // An update time one hour past the current clock; the agreement step below is expected to
        // store exactly this number.
        long updated = System.currentTimeMillis() + 3600000;
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/common/keyUpdateTime", "{\"errCode\":0,\"data\":{\"updateTime\":" + updated + ",\"isPop\":1}}")
                    .answer("/CRM/kfcad/cmsSetting/cmsSetting_AppPrivacy.json", "{\"AppPrivacy\":{\"title\":\"Terms updated\","
                            + "\"confirmText\":\"Agree\",\"linkList\":[],\"content\":\"We changed the terms.\"}}");
            ProgramHost host = new ProgramHost();
            Activity terms = host.launch(HomeV5AppprivacyActivity.class.getName(), 20000);
            assertEquals(host.log(), HomeV5AppprivacyActivity.class, terms.getClass());
            // Takes the part after the first "?" and requires the query to be only key=lawPrivacy.
            assertEquals("key=lawPrivacy", backend.request("/api/common/keyUpdateTime").path.split("\\?")[1]);
            host.waitFor(() -> "Terms updated".equals(((TextView) terms.findViewById(R.id.appprivacy_tv1)).getText().toString()), 10000);
            assertEquals("Terms updated", ((android.widget.TextView) terms.findViewById(R.id.appprivacy_tv1)).getText().toString());

            // The confirm text finishes the terms screen and stores the update time under
            // KEY_LAWPRIVACY_updateTime as the decimal string of the long.
            terms.findViewById(R.id.appprivacy_tv3).performClick();
            assertTrue(terms.isFinishing());
            assertEquals("" + updated, SmartStorageManager.getProperty("KEY_LAWPRIVACY_updateTime", terms));
        }
    }

    @Test
    public void theHomePopupTheBackendPicksShowsAndItsTapOpensItsPage() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // One HomePagePopup group with one image item, whose picture URL points at the backend
            // and whose action is a deep link that the test expects to open AddressListActivity.
            backend.answer("/api/app5/homepage/ai/popup", "{\"body\":{\"data\":{\"list\":[{\"group\":\"HomePagePopup\",\"items\":"
                    + "[{\"id\":\"p1\",\"componentType\":\"image\",\"path\":\"" + backend.url() + "/p1.png\","
                    + "\"action\":{\"url\":\"kfcapplinkurl://t3/nearby\"}}]}]}}}");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            // ProgramHost.dialog looks up a showing dialog of that class; the wait polls it until
            // the popup appears.
            host.waitFor(() -> ProgramHost.dialog(com.pelverix.popupad.ui.PopupadImageDialog.class) != null, 10000);
            android.app.Dialog popup = ProgramHost.dialog(com.pelverix.popupad.ui.PopupadImageDialog.class);
            assertNotNull(popup);
            assertEquals("PopupadImageDialog", popup.getClass().getSimpleName());
            popup.findViewById(com.pelverix.popupad.R.id.popupad_image_iv).performClick();
            host.runUntil(AddressListActivity.class.getName(), 10000);
            // The host log records each opened activity as "opened: " followed by its class name.
            assertTrue(host.log(), host.log().contains("opened: " + AddressListActivity.class.getName()));
        }
    }

    @Test
    public void pullingTheFeedDownPastTheSecondFloorOpensItsVideo() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // Home data whose app6_secondFloor entry carries a picture and a video link, both
            // served by the backend.
            backend.answer("/CRM/kfcad/homeMergeNew6/index.json", "{\"apphome\":{\"version\":\"8\"}}")
                    .answer("/CRM/kfcad/homeMergeNew6/apphome_0_8.json", "{\"data\":{\"app6_secondFloor\":{\"country\":"
                            + "[{\"id\":\"sf\",\"path\":\"" + backend.url() + "/sf.png\",\"jsonExtraValue\":"
                            + "{\"videoLink\":\"" + backend.url() + "/sf.mp4\"}}]}}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // the pull opens the video once the home data with the second floor has been shown
            host.waitFor(() -> ((HomeV5Activity) home).isShowSecondFloorVideoView, 10000);
            View feed = home.findViewById(R.id.homev5_recyclerview);
            View pull = home.findViewById(R.id.smartRefreshLayout_home);
            if (feed.canScrollVertically(-1)) {
                // the feed first back to its top (the refresh layout stand-in takes no nested scroll from it)
                swipeDown(pull, 2500);
                host.runUntil(null, 500);
            }
            // The drag goes from 100 to 2500, well past the second floor, so the release opens the
            // video.
            swipeDown(pull, 2500);
            Activity video = host.runUntil(SecondFloorVideoActivity.class.getName(), 10000);
            assertEquals(host.log(), SecondFloorVideoActivity.class, video.getClass());
        } finally {
            // Clears the merger that holds the second-floor data so it does not reach later tests.
            HomeManager.getInstance().setHomeMerger(null);
        }
    }

    @Test
    public void theExpiringRightsStripSlidesAwayWhenItsCloseIsTapped() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The token is valid and the message box returns one COUPON right, which becomes one
            // page of the strip.
            backend.answer("/api/user/token/valid", "{\"errCode\":0}")
                    .answer("/api/lr/messageBox", "{\"errCode\":0,\"data\":{\"remote\":{\"dataList\":"
                            + "[{\"rightType\":\"COUPON\",\"mainTitle\":\"2 coupons end today\"}]}}}");
            ProgramHost host = new ProgramHost();
            // a user who has logged in, kept as the log-in keeps the server's user
            LoginManager.getInstance().getUserLoginJson(host.application(),
                    "{\"errCode\":0,\"data\":{\"id\":\"U1\",\"token\":\"TOKEN-1\",\"phone\":\"13800000000\"}}", 2, null);
            Activity home = host.launch(ProgramHost.HOME, 20000);
            View strip = home.findViewById(R.id.home_view_me_expiredRightsContainer);
            ViewFlipper pages = (ViewFlipper) home.findViewById(R.id.home_view_me_expiredRights_viewflipper);
            // Polls in 100 ms steps, up to 100 times (about 10 seconds), until the flipper has a
            // page; the following second lets the strip finish showing.
            for (int i = 0; i < 100 && pages.getChildCount() == 0; i++) {
                host.runUntil(null, 100);
            }
            host.runUntil(null, 1000);
            assertEquals(View.VISIBLE, strip.getVisibility());
            assertEquals("2 coupons end today", ((TextView) pages.getChildAt(0).findViewById(R.id.title)).getText().toString());

            // The close collapses the strip by animating its layout height, so the loop polls up
            // to 10 seconds until that height reaches 0.
            home.findViewById(R.id.home_view_me_expiredRights_delete_img).performClick();
            for (int i = 0; i < 100 && strip.getLayoutParams().height != 0; i++) {
                host.runUntil(null, 100);
            }
            // The inner row is hidden and the strip's height has been driven to exactly 0.
            assertEquals(View.INVISIBLE, home.findViewById(R.id.home_view_me_expiredRights_rel_2).getVisibility());
            assertEquals(0, strip.getLayoutParams().height);
        }
    }

    @Test
    public void aHeaderAddedToAFeedListAfterItsAdapterShowsAboveTheRows() throws Exception {
        // The home is launched only to get a real activity context for the lists built below.
        Activity home = new ProgramHost().launch(ProgramHost.HOME, 20000);
        WrapRecyclerView list = new WrapRecyclerView(home, null);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(new Rows(3));
        View header = new View(home);
        // The header is added after setAdapter, so the list has to wrap the adapter it already
        // holds; the count becomes 3 rows plus 1 header.
        list.addHeaderView(header);
        // Without a measure and layout pass the list has no children to inspect.
        layOut(list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertSame(header, list.getChildAt(0));
    }

    @Test
    public void aChangedRowOfAFeedListWithNoHeaderIsTheOneBoundAgain() throws Exception {
        Activity home = new ProgramHost().launch(ProgramHost.HOME, 20000);
        WrapRecyclerView list = new WrapRecyclerView(home, null);
        list.setLayoutManager(new LinearLayoutManager(home));
        Rows rows = new Rows(3);
        list.setAdapter(rows);
        layOut(list);
        // Bind records from the first layout are dropped, so only rebinds caused by the
        // notification count.
        rows.bound.clear();
        // With no header there is no offset, so list position 1 is row 1 of the adapter.
        list.notifyItemChanged(1);
        layOut(list);
        // Exactly one rebind, of row 1; a shifted offset would record 0 or 2 instead.
        assertEquals(Arrays.asList(1), rows.bound);
    }

    /**
     * An exact 1000 by 1000 measure and layout, so a list with no window still creates and places
     * its children.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    /** Rows of text, each noting the position it was bound to. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter positions in the order onBindViewHolder saw them, read by the tests.
         */
        final List<Integer> bound = new ArrayList<>();
        private final int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /** The home with one fixed card at P1 and the given commonAd A/B result, once it has asked for that result after the card came. */
    private static HomeV5Activity homeWithAFixedCardAndAnAbResult(LocalBackend backend, ProgramHost host, String commonAd) throws Exception {
        // One flash-sale fixed card at position P1, and an adRouter answer whose commonAd map
        // holds the entries the caller passes.
        backend.answer("/api/ai/v2/fixed/feeds-fixed", "{\"body\":{\"list\":[{\"items\":"
                        + "[{\"componentType\":\"flashSaleProducts\",\"id\":\"21\",\"positionId\":\"P1\"}]}]}}")
                .answer("/abtestplatform/api/abtest/kfc/adRouter", "{\"errCode\":0,\"data\":{\"commonAd\":{" + commonAd + "}}}");
        HomeV5Activity home = (HomeV5Activity) host.launch(ProgramHost.HOME, 20000);
        // Waits for a second adRouter request, which per the description comes after the fixed
        // card; one more second lets its result be applied.
        host.waitFor(() -> backend.requests().stream().filter(r -> r.path.contains("/adRouter")).count() >= 2, 10000);
        host.runUntil(null, 1000);
        return home;
    }

    private static void swipeDown(View view, int toY) {
        // All events share the same down time t, and each event time grows with its y, so the drag
        // has a steady speed.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Move events every 50 pixels, from 150 up to toY. For toY 2500 that is (2500 - 150) / 50
        // + 1 = 48 moves, followed by an up at 2500.
        for (int y = 150; y <= toY; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + toY + 100, MotionEvent.ACTION_UP, 200, toY, 0));
    }
}
