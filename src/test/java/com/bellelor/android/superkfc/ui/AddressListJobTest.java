/*
 * Drives the store screens end to end against a local backend. The program starts with location
 * granted, GPS on and a fix near People's Square. The nearby list, the map, the shop page and the
 * picker screens that return a store to their caller are then opened and checked. Every test
 * answers /api/emap/getByRange with the store JSON, so rows, pages and result intents all come
 * from it. Both list screens' static store lists are reset before each start, and the location
 * client is stopped after each test.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.widget.PullDownAddrView;
import com.pelverix.codepush.ExtInfoManager;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressListJobTest {

    /**
     * One store at distance 500 with a single label whose icon URL is empty. Another test builds a
     * second store from this text by string replacement, so the pieces it replaces must stay
     * exactly as written.
     */
    static final String STORES = "{\"errCode\":0,\"data\":[{\"storeCode\":\"SH001\",\"storeName\":\"People's Square\","
            + "\"storeAddress\":\"1 Nanjing Road\",\"cityName\":\"Shanghai\",\"longitude\":\"121.47\",\"latitude\":\"31.23\","
            + "\"distance\":500,\"businessHours\":\"07:00-23:00\",\"label\":[{\"name\":\"手机点餐\",\"icon\":\"\"}]}]}";

    /** Location granted and GPS on, the program started, and a GPS fix that the home screen takes and keeps. */
    static ProgramHost startWithFix(LocalBackend backend) throws Exception {
        // the store lists are static: a list an earlier test loaded is no answer to this one
        AddressListActivity.stores = null;
        AddressRNListActivity.stores = null;
        Context app = RuntimeEnvironment.getApplication();
        // Providers and fixes are set through the shadow of this same manager, so they reach the
        // program.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both location permissions are granted before launch so the program may read the
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // GPS is enabled so the simulated fix comes from an enabled provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ProgramHost host = new ProgramHost();
        host.launch(ProgramHost.HOME, 20000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated only after the home is running.
        shadowOf(lm).simulateLocation(fix);
        // the home takes the fix, keeps it and asks for its nearest store
        host.waitFor(() -> backend.request("/api/emap/getByRange") != null, 10000);
        // The host is returned once the first store search has reached the backend, so every test
        // starts from a home that has a location.
        return host;
    }

    /** The location client the screens started keeps threads of its own: it is stopped, as the screens' onDestroy does. */
    @After
    public void stopLocation() {
        LocationNetworkManager.getInstance().destroyLocation();
    }

    /**
     * Counts the rows of the list inside the PullDownAddrView with the given id; it is 0 until the
     * store answer is loaded.
     */
    static int rows(Activity list, int pullDownId) {
        return ((PullDownAddrView) list.findViewById(pullDownId)).getListView().getAdapter().getCount();
    }

    static View row(Activity list, int pullDownId, int index) {
        ListView rows = ((PullDownAddrView) list.findViewById(pullDownId)).getListView();
        // Every caller has loaded exactly one store here, so any other count fails before a row
        // view is built.
        assertEquals(1, rows.getAdapter().getCount());
        // The row view is built straight from the adapter with no recycled view, so its texts can
        // be read without a layout pass.
        return rows.getAdapter().getView(index, null, rows);
    }

    @Test
    public void nearbyLinkListsTheStoresAroundTheFixThenTheStoreAndItsOrdering() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/emap/getByRange", STORES);
            ProgramHost host = startWithFix(backend);
            HomeManager.getInstance().sysSchemeAction(host.current(),
                    new JSONObject().put("url", "kfcapplinkurl://t3/nearby"), new JSONObject());
            Activity list = host.runUntil(AddressListActivity.class.getName(), 10000);
            host.waitFor(() -> rows(list, R.id.pull_down_view) > 0, 10000);

            String asked = lastStoresRequest(backend);
            // The search is centred on the fix, longitude first, with a starting radius of 10000.
            assertTrue(asked, asked.startsWith("/api/emap/getByRange?lon=121.4737&lat=31.2304&radius=10000"));
            View row = row(list, R.id.pull_down_view, 0);
            assertEquals("People's Square", text(row, R.id.address_list_tv_1));
            assertEquals("1 Nanjing Road", text(row, R.id.address_list_tv_2));
            // A distance of 500 is shown as 0.5, that is, divided by 1000.
            assertEquals("0.5", text(row, R.id.address_list_tv_4));

            row.findViewById(R.id.address_list_ll_1).performClick();
            Activity shop = host.runUntil(AddressShopActivity.class.getName(), 10000);
            assertEquals("People's Square", text(shop, R.id.address_main_tv_0));
            assertEquals("1 Nanjing Road", text(shop, R.id.address_main_tv_1));
            GridView tiles = (GridView) shop.findViewById(R.id.address_main_gridview);
            View order = tiles.getAdapter().getView(0, null, tiles);
            // The store's label becomes the first tile of the shop grid.
            assertEquals("手机点餐", text(order, R.id.listview_item_main_categorys_tv_2));
            // the bundle list as code-push keeps it: ordering is a bundle of its own
            ExtInfoManager.getInstance().save_ext_getInfo(shop, "[{\"code\":\"kfc-ordering-preorder\","
                    + "\"deployments\":[{\"key\":\"K-ORDER\"}]}]");
            // With the bundle list saved, tapping the ordering tile starts RNBundleLoadActivity
            // for that bundle with its deployment key.
            order.findViewById(R.id.listview_item_main_categorys_layout_1).performClick();
            // The started intent is read from the shadow's queue without running the screen it
            // names.
            Intent ordering = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(RNBundleLoadActivity.class.getName(), ordering.getComponent().getClassName());
            assertEquals("kfc-ordering-preorder", ordering.getStringExtra("rnCode"));
            assertEquals("K-ORDER", ordering.getStringExtra("deploymentKey"));
        }
    }

    @Test
    public void theMapShowsTheListedStoresAndATapOpensTheStore() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/emap/getByRange", STORES);
            ProgramHost host = startWithFix(backend);
            // gotoAddressListActivity opens the same list screen as the nearby link does.
            HomeManager.getInstance().gotoAddressListActivity(host.current());
            Activity list = host.runUntil(AddressListActivity.class.getName(), 10000);
            host.waitFor(() -> rows(list, R.id.pull_down_view) > 0, 10000);
            list.findViewById(R.id.btn_map_layout).performClick();
            Activity map = host.runUntil(AddressMainActivity.class.getName(), 10000);

            ViewPager pages = (ViewPager) map.findViewById(R.id.vp_home_address_toppager);
            host.waitFor(() -> pages.getAdapter().getCount() > 0, 10000);
            // One store gives exactly one pager page.
            assertEquals(1, pages.getAdapter().getCount());
            // instantiateItem builds the page view so its texts can be read and it can be tapped.
            View page = (View) pages.getAdapter().instantiateItem(pages, 0);
            assertEquals("People's Square", text(page, R.id.address_main_tv_4));
            assertEquals("1 Nanjing Road", text(page, R.id.address_main_tv_5));
            // Tapping the page opens the same shop page that a list row opens.
            page.performClick();
            Activity shop = host.runUntil(AddressShopActivity.class.getName(), 10000);
            assertEquals("People's Square", text(shop, R.id.address_main_tv_0));
        }
    }

    @Test
    public void aCallerGetsTheStorePickedFromTheListOrTheMap() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/emap/getByRange", STORES);
            ProgramHost host = startWithFix(backend);
            // The picker list is opened directly, as a caller would open it.
            Activity list = host.open(AddressRNListActivity.class.getName(), null, 10000);
            // This screen fills its static stores list, so the wait checks that list rather than
            // counting rows.
            host.waitFor(() -> AddressRNListActivity.stores != null && !AddressRNListActivity.stores.isEmpty(), 10000);
            row(list, R.id.address_list_plvStoreList, 0).findViewById(R.id.address_list_ll_1).performClick();
            // Picking a row finishes the picker with RESULT_OK and the store as JSON under the
            // store extra, with its storeCode as code.
            assertTrue(list.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
            assertEquals("SH001", new JSONObject(shadowOf(list).getResultIntent().getStringExtra("store")).get("code"));

            list = host.open(AddressRNListActivity.class.getName(), null, 10000);
            // The host runs with no screen to wait for, with a limit of 1000, before the reopened
            // list is used.
            host.runUntil(null, 1000);
            list.findViewById(R.id.btn_tomap).performClick();
            Activity map = host.runUntil(AddressRNMainActivity.class.getName(), 10000);
            ViewPager pages = (ViewPager) map.findViewById(R.id.address_main_viewPager);
            host.waitFor(() -> pages.getAdapter().getCount() > 0, 10000);
            View page = (View) pages.getAdapter().instantiateItem(pages, 0);
            assertEquals("People's Square", text(page, R.id.address_main_tv_4));
            page.performClick();
            // The map sets RESULT_OK when a page is tapped.
            assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
            // Android hands the map's result back to the list, which passes it on to its caller
            ((AddressRNListActivity) list).onActivityResult(1002, Activity.RESULT_OK, shadowOf(map).getResultIntent());
            assertTrue(list.isFinishing());
            // The list finishes with the store it received from the map.
            assertEquals("SH001", new JSONObject(shadowOf(list).getResultIntent().getStringExtra("store")).get("code"));
        }
    }

    @Test
    public void eachMapPageGetsTheIconsOfItsOwnStore() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The second store copies the first with a new code, name and distance, and its label
            // icon points at the local backend.
            String second = STORES.replace("SH001", "SH002").replace("People's Square", "Bund")
                    .replace("\"distance\":500", "\"distance\":900")
                    .replace("\"icon\":\"\"", "\"icon\":\"" + backend.url() + "/icons/order.bmp\"");
            // "]}]}" ends the first store's label array, the store and the data array; replacing
            // it with "]}," and the second store's object (taken from just after the first "[" of
            // its data array) gives a two-store list.
            backend.answer("/api/emap/getByRange", STORES.replace("]}]}", "]}," + second.substring(second.indexOf("[{") + 1)));
            // The icon URL answers with a test picture so it can be loaded as a bitmap.
            backend.answer("/icons/order.bmp", Screens.picture());
            ProgramHost host = startWithFix(backend);
            HomeManager.getInstance().gotoAddressListActivity(host.current());
            Activity list = host.runUntil(AddressListActivity.class.getName(), 10000);
            // Both stores must be listed before the map is opened.
            host.waitFor(() -> rows(list, R.id.pull_down_view) == 2, 10000);
            list.findViewById(R.id.btn_map_layout).performClick();
            Activity map = host.runUntil(AddressMainActivity.class.getName(), 10000);

            ViewPager pages = (ViewPager) map.findViewById(R.id.vp_home_address_toppager);
            // Only the Bund store has an icon URL, so a bitmap on the Bund page means that page
            // got its own store's icons; the icons load later, hence the wait.
            host.waitFor(() -> bundIcon(pages) != null && bundIcon(pages).getDrawable() instanceof BitmapDrawable, 10000);
            ImageView icon = bundIcon(pages);
            assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        }
    }

    /** The first tag icon on the Bund store's map page, or null while the pager holds no such page. */
    static ImageView bundIcon(ViewPager pages) {
        // Only pages the pager has added as children are searched, so the result is null until the
        // Bund page exists.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if ("Bund".equals(text(pages.getChildAt(i), R.id.address_main_tv_4))) {
                ViewGroup tags = (ViewGroup) pages.getChildAt(i).findViewById(R.id.address_main_ll_5);
                // A Bund page without any tag yet also counts as not ready and gives null.
                return tags.getChildCount() == 0 ? null : (ImageView) tags.getChildAt(0).findViewById(R.id.address_main_iv_1);
            }
        }
        return null;
    }

    @Test
    public void pullingForMoreWidensTheSearchByThreeKilometresUpToSixteen() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/emap/getByRange", STORES);
            ProgramHost host = startWithFix(backend);
            HomeManager.getInstance().gotoAddressListActivity(host.current());
            // The cast is needed to call aMapLocation on the list screen.
            AddressListActivity list = (AddressListActivity) host.runUntil(AddressListActivity.class.getName(), 10000);
            host.waitFor(() -> rows(list, R.id.pull_down_view) > 0, 10000);
            StringBuilder radii = new StringBuilder();
            for (int pull = 0; pull < 3; pull++) {
                // The count is taken before each call, so the wait ends only on a search the call
                // itself sent.
                int asked = storesRequests(backend).size();
                // Each call with 2 and no location is expected to send one more, wider store
                // search.
                list.aMapLocation(2, null);
                host.runUntil(null, 800);
                host.waitFor(() -> storesRequests(backend).size() > asked, 10000);
            }
            for (LocalBackend.Request asked : storesRequests(backend)) {
                // The regex keeps only the digits after radius= in each search path.
                radii.append(asked.path.replaceAll(".*radius=(\\d+).*", "$1")).append(' ');
            }
            // endsWith lets earlier searches from the home come first. The list starts at 10000,
            // the first two pulls add 3000 each to reach 13000 and 16000, and the third pull stays
            // at 16000.
            assertTrue(radii.toString(), radii.toString().endsWith("10000 13000 16000 16000 "));
        }
    }

    static List<LocalBackend.Request> storesRequests(LocalBackend backend) {
        List<LocalBackend.Request> asked = new ArrayList<>();
        for (LocalBackend.Request r : backend.requests()) {
            // Matching by prefix counts searches whatever their query.
            if (r.path.startsWith("/api/emap/getByRange")) {
                asked.add(r);
            }
        }
        return asked;
    }

    /** The path of the newest store search (the home's other requests may come in after it). */
    static String lastStoresRequest(LocalBackend backend) {
        List<LocalBackend.Request> asked = storesRequests(backend);
        // At least one search must have been made; startWithFix waits for one before returning.
        return asked.get(asked.size() - 1).path;
    }
}
