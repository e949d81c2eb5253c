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

@RunWith(RobolectricTestRunner.class)
public class AddressListJobTest {

    static final String STORES = "{\"errCode\":0,\"data\":[{\"storeCode\":\"SH001\",\"storeName\":\"People's Square\","
            + "\"storeAddress\":\"1 Nanjing Road\",\"cityName\":\"Shanghai\",\"longitude\":\"121.47\",\"latitude\":\"31.23\","
            + "\"distance\":500,\"businessHours\":\"07:00-23:00\",\"label\":[{\"name\":\"手机点餐\",\"icon\":\"\"}]}]}";

    /** Location granted and GPS on, the program started, and a GPS fix that the home screen takes and keeps. */
    static ProgramHost startWithFix() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ProgramHost host = new ProgramHost();
        host.launch(ProgramHost.HOME, 20000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        host.runUntil(null, 1000);
        return host;
    }

    /** The location client the screens started keeps threads of its own: it is stopped, as the screens' onDestroy does. */
    @After
    public void stopLocation() {
        LocationNetworkManager.getInstance().destroyLocation();
    }

    static View row(Activity list, int pullDownId, int index) {
        ListView rows = ((PullDownAddrView) list.findViewById(pullDownId)).getListView();
        assertEquals(1, rows.getAdapter().getCount());
        return rows.getAdapter().getView(index, null, rows);
    }

    @Test
    public void nearbyLinkListsTheStoresAroundTheFixThenTheStoreAndItsOrdering() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/emap/getByRange", STORES);
            ProgramHost host = startWithFix();
            HomeManager.getInstance().sysSchemeAction(host.current(),
                    new JSONObject().put("url", "kfcapplinkurl://t3/nearby"), new JSONObject());
            Activity list = host.runUntil(AddressListActivity.class.getName(), 5000);
            host.runUntil(null, 1000);

            String asked = backend.requests().get(backend.requests().size() - 1).path;
            assertTrue(asked, asked.startsWith("/api/emap/getByRange?lon=121.4737&lat=31.2304&radius=10000"));
            View row = row(list, R.id.pull_down_view, 0);
            assertEquals("People's Square", text(row, R.id.address_list_tv_1));
            assertEquals("1 Nanjing Road", text(row, R.id.address_list_tv_2));
            assertEquals("0.5", text(row, R.id.address_list_tv_4));

            row.findViewById(R.id.address_list_ll_1).performClick();
            Activity shop = host.runUntil(AddressShopActivity.class.getName(), 3000);
            assertEquals("People's Square", text(shop, R.id.address_main_tv_0));
            assertEquals("1 Nanjing Road", text(shop, R.id.address_main_tv_1));
            GridView tiles = (GridView) shop.findViewById(R.id.address_main_gridview);
            View order = tiles.getAdapter().getView(0, null, tiles);
            assertEquals("手机点餐", text(order, R.id.listview_item_main_categorys_tv_2));
            // the bundle list as code-push keeps it: ordering is a bundle of its own
            ExtInfoManager.getInstance().save_ext_getInfo(shop, "[{\"code\":\"kfc-ordering-preorder\","
                    + "\"deployments\":[{\"key\":\"K-ORDER\"}]}]");
            order.findViewById(R.id.listview_item_main_categorys_layout_1).performClick();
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
            ProgramHost host = startWithFix();
            HomeManager.getInstance().gotoAddressListActivity(host.current());
            Activity list = host.runUntil(AddressListActivity.class.getName(), 5000);
            host.runUntil(null, 1000);
            list.findViewById(R.id.btn_map_layout).performClick();
            Activity map = host.runUntil(AddressMainActivity.class.getName(), 3000);

            ViewPager pages = (ViewPager) map.findViewById(R.id.vp_home_address_toppager);
            assertEquals(1, pages.getAdapter().getCount());
            View page = (View) pages.getAdapter().instantiateItem(pages, 0);
            assertEquals("People's Square", text(page, R.id.address_main_tv_4));
            assertEquals("1 Nanjing Road", text(page, R.id.address_main_tv_5));
            page.performClick();
            Activity shop = host.runUntil(AddressShopActivity.class.getName(), 3000);
            assertEquals("People's Square", text(shop, R.id.address_main_tv_0));
        }
    }

    @Test
    public void aCallerGetsTheStorePickedFromTheListOrTheMap() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/emap/getByRange", STORES);
            ProgramHost host = startWithFix();
            Activity list = host.open(AddressRNListActivity.class.getName(), null, 5000);
            host.runUntil(null, 1000);
            row(list, R.id.address_list_plvStoreList, 0).findViewById(R.id.address_list_ll_1).performClick();
            assertTrue(list.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
            assertEquals("SH001", new JSONObject(shadowOf(list).getResultIntent().getStringExtra("store")).get("code"));

            list = host.open(AddressRNListActivity.class.getName(), null, 5000);
            host.runUntil(null, 1000);
            list.findViewById(R.id.btn_tomap).performClick();
            Activity map = host.runUntil(AddressRNMainActivity.class.getName(), 3000);
            ViewPager pages = (ViewPager) map.findViewById(R.id.address_main_viewPager);
            View page = (View) pages.getAdapter().instantiateItem(pages, 0);
            assertEquals("People's Square", text(page, R.id.address_main_tv_4));
            page.performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
            // Android hands the map's result back to the list, which passes it on to its caller
            ((AddressRNListActivity) list).onActivityResult(1002, Activity.RESULT_OK, shadowOf(map).getResultIntent());
            assertTrue(list.isFinishing());
            assertEquals("SH001", new JSONObject(shadowOf(list).getResultIntent().getStringExtra("store")).get("code"));
        }
    }

    @Test
    public void eachMapPageGetsTheIconsOfItsOwnStore() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            String second = STORES.replace("SH001", "SH002").replace("People's Square", "Bund")
                    .replace("\"distance\":500", "\"distance\":900")
                    .replace("\"icon\":\"\"", "\"icon\":\"" + backend.url() + "/icons/order.bmp\"");
            backend.answer("/api/emap/getByRange", STORES.replace("]}]}", "]}," + second.substring(second.indexOf("[{") + 1)));
            backend.answer("/icons/order.bmp", Screens.picture());
            ProgramHost host = startWithFix();
            HomeManager.getInstance().gotoAddressListActivity(host.current());
            Activity list = host.runUntil(AddressListActivity.class.getName(), 5000);
            host.runUntil(null, 1000);
            list.findViewById(R.id.btn_map_layout).performClick();
            Activity map = host.runUntil(AddressMainActivity.class.getName(), 3000);
            host.runUntil(null, 1500);

            ViewPager pages = (ViewPager) map.findViewById(R.id.vp_home_address_toppager);
            View bund = null;
            for (int i = 0; i < pages.getChildCount(); i++) {
                if ("Bund".equals(text(pages.getChildAt(i), R.id.address_main_tv_4))) {
                    bund = pages.getChildAt(i);
                }
            }
            ViewGroup tags = (ViewGroup) bund.findViewById(R.id.address_main_ll_5);
            ImageView icon = (ImageView) tags.getChildAt(0).findViewById(R.id.address_main_iv_1);
            assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void pullingForMoreWidensTheSearchByThreeKilometresUpToSixteen() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/emap/getByRange", STORES);
            ProgramHost host = startWithFix();
            HomeManager.getInstance().gotoAddressListActivity(host.current());
            AddressListActivity list = (AddressListActivity) host.runUntil(AddressListActivity.class.getName(), 5000);
            host.runUntil(null, 1000);
            StringBuilder radii = new StringBuilder();
            for (int pull = 0; pull < 3; pull++) {
                list.aMapLocation(2, null);
                host.runUntil(null, 800);
            }
            for (LocalBackend.Request asked : backend.requests()) {
                if (asked.path.startsWith("/api/emap/getByRange")) {
                    radii.append(asked.path.replaceAll(".*radius=(\\d+).*", "$1")).append(' ');
                }
            }
            assertTrue(radii.toString(), radii.toString().endsWith("10000 13000 16000 16000 "));
        }
    }
}
