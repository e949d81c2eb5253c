/*
 * Exercises screens behind the older home: the all-services list of icon groups, the old React
 * Native host activity, and two native modules called the way an RN page would call them. Those
 * modules are the gift-card recharge and the bank-card picker. Each module test builds its own
 * ReactApplicationContext around the home activity and passes a recording promise, so the outcome
 * can be read back as text. The RN host tests open the host through ReactNativeUtil.openRNActivity
 * after setting up the instance manager, then inspect the root view's module name and launch
 * properties.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.reactnative.ReactActivity;
import com.bellelor.android.superkfc.reactnative.ReactNativeUtil;
import com.bellelor.android.superkfc.reactnative.v2.RechargeDockService;
import com.bellelor.android.superkfc.reactnative.v2.VpayService;
import com.bellelor.android.superkfc.services.HomeV2Manager;
import com.bellelor.android.superkfc.widget.PullDownView;
import com.bellelor.giftcard.ui.CardPayMainDialog;
import com.bellelor.vpay.ui.VpayBankCardList;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older home's screens and the old RN host, the gift-card recharge and the bank cards they lead to. */
@RunWith(RobolectricTestRunner.class)
public class HomeAllServicesJobTest {

    /** What an RN page's promise gets. */
    static final class Answer implements Promise {
        /**
         * Records every settle call in order, so one expected string shows both the outcome and
         * that the promise settled exactly once. resolve appends the value's string form, so a
         * null value reads "resolved null".
         */
        final StringBuilder got = new StringBuilder();
        public void resolve(Object value) { got.append("resolved ").append(value); }
        /**
         * Every reject overload records only the code, so tests can match on it whatever message
         * or exception came with it.
         */
        public void reject(String code, String message) { got.append("rejected ").append(code); }
        public void reject(String code, Throwable e) { got.append("rejected ").append(code); }
        public void reject(String code, String message, Throwable e) { got.append("rejected ").append(code); }
        public void reject(Throwable e) { got.append("rejected"); }
    }

    /**
     * Modules reach the current activity through this context. onHostResume makes the given page
     * that activity, so dialogs and started screens attach to it.
     */
    static ReactApplicationContext rnContext(Activity page) {
        ReactApplicationContext context = new ReactApplicationContext(page.getApplication());
        context.onHostResume(page);
        return context;
    }

    @Test
    public void allServicesListsTheIconGroupsOfTheCity() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The first group has two page icons and one advert, and the second has one icon and
            // no advert, covering both advert visibility cases.
            backend.answer("/api/page/icons/all", "{\"errCode\":0,\"data\":{\"pageIconsAll\":[{\"typeName\":\"Order\","
                    + "\"pageIcons\":[{\"name\":\"Menu\"},{\"name\":\"Coffee\"}],\"advertiseIcons\":[{\"name\":\"Deal\"}]},"
                    + "{\"typeName\":\"More\",\"pageIcons\":[{\"name\":\"Kids\"}]}]}}");
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            Activity all = host.open(HomeAllServicesActivity.class.getName(), null, 10000);
            // The rows live in the ListView inside PullDownView, so they are read through that
            // list's adapter.
            ListView groups = ((PullDownView) all.findViewById(R.id.home_pulldown_view3)).getListView();
            host.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0, 10000);
            // Passing a null convertView inflates a fresh row, so each call shows only that
            // position's binding.
            View group = groups.getAdapter().getView(0, null, groups);
            assertEquals("Order", text(group, R.id.home_item3_tv_1));
            // Only pageIcons fill the grid, giving two entries; the advert is shown in its own
            // place.
            assertEquals(2, ((android.widget.GridView) group.findViewById(R.id.home_view_me_gridview3)).getAdapter().getCount());
            // a group with an advert shows it, one without hides the advert's place
            assertEquals(View.VISIBLE, group.findViewById(R.id.home_item3_rt_3).getVisibility());
            assertEquals(View.GONE, groups.getAdapter().getView(1, null, groups).findViewById(R.id.home_item3_rt_3).getVisibility());
        }
    }

    @Test
    public void theOldRnHostStartsTheAppOnThePageItIsGiven() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        // The RN instance manager is set up before the host screen opens.
        HomeV2Manager.getInstance().initRNReactInstanceManager(home);
        // openRNActivity takes a JSON string. pageName comes out as the root's "index" property,
        // and id arrives inside the "props" bundle, as asserted below.
        ReactNativeUtil.openRNActivity(home, new JSONObject().put("pageName", "couponHome").put("id", "7").toString());
        Activity rn = host.runUntil(ReactActivity.class.getName(), 10000);
        // The root view is the first child of the content frame.
        ReactRootView root = (ReactRootView) ((ViewGroup) rn.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("KFC_RN", root.getJSModuleName());
        assertEquals("couponHome", root.getAppProperties().getString("index"));
        assertEquals("7", root.getAppProperties().getBundle("props").getString("id"));
    }

    @Test
    public void theOldRnHostShowsThePageWithoutAnActionBar() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        HomeV2Manager.getInstance().initRNReactInstanceManager(home);
        ReactNativeUtil.openRNActivity(home, new JSONObject().put("pageName", "couponHome").toString());
        ReactActivity rn = (ReactActivity) host.runUntil(ReactActivity.class.getName(), 10000);
        // With no support action bar, the RN page is shown without a title bar.
        assertNull(rn.getSupportActionBar());
    }

    @Test
    public void theGiftCardRechargeAsksForTheAmountsAndClosingAnswersNothingPaid() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // One order id is enough to open the recharge dialog, which then asks the backend for
            // amounts.
            WritableArray orders = Arguments.createArray();
            orders.pushString("O1");
            Answer answer = new Answer();
            new RechargeDockService(rnContext(home)).recharge(orders, answer);
            // The dialog and the amount query are awaited together, since the query may be
            // recorded after the dialog shows.
            host.waitFor(() -> ProgramHost.dialog(CardPayMainDialog.class) != null
                    && backend.request("/egc/card/queryByAmount") != null, 10000);
            Dialog recharge = ProgramHost.dialog(CardPayMainDialog.class);
            assertTrue(recharge instanceof CardPayMainDialog && recharge.isShowing());
            assertNotNull(backend.request("/egc/card/queryByAmount"));
            // Closing without paying resolves the promise with null rather than rejecting it.
            recharge.findViewById(R.id.cardbdone_iv_1).performClick();
            assertEquals("resolved null", answer.got.toString());
        }
    }

    @Test
    public void theBankCardsAreListedAndThePickedOneGoesBackToThePage() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The row text is issueName and cardNoAnonymous joined by two spaces, which is what
            // Screens.find searches for below.
            backend.answer("/vpay/card/list", "{\"errCode\":0,\"data\":{\"cardList\":[{\"id\":3,\"issueName\":\"ICBC\","
                    + "\"cardNoAnonymous\":\"**** 1234\",\"cardNoHash\":\"H3\"}]}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            ReactApplicationContext context = rnContext(home);
            Answer answer = new Answer();
            new VpayService(context).listCards(answer);
            Activity cards = host.runUntil(VpayBankCardList.class.getName(), 10000);
            host.waitFor(() -> Screens.find(cards, "ICBC  **** 1234") != null, 10000);
            TextView row = (TextView) Screens.find(cards, "ICBC  **** 1234");
            assertNotNull(row);
            row.performClick();
            assertTrue(cards.isFinishing());
            // Robolectric does not route the card screen's result back by itself, so the test
            // forwards that result intent to the RN context with request code 3002.
            context.onActivityResult(home, 3002, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
            // The resolved value must carry the chosen card's hash, H3, and not only its masked
            // number.
            assertTrue(answer.got.toString(), answer.got.toString().startsWith("resolved") && answer.got.toString().contains("H3"));
        }
    }
}
