/*
 * Opens the developer tools hidden behind ten clicks on a home view and walks three of their
 * pages: the code-push bundle list, the stored-value cache viewer and the Lottie animation tester.
 * The LocalBackend serves the home index and merged home data, from which HomeManager learns a
 * second-floor animation URL that points back at the backend. ExtInfoManager is given one bundle
 * entry and Screens.signIn stores a user, so the bundle list and the cache have known contents to
 * show. HomeManager is a shared singleton, so the finally block clears its home merger whether the
 * test passes or fails.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.codepush.ExtInfoManager;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNBundleSetJobTest {

    @Test
    public void tenTapsOpenTheToolsWhichShowTheBundlesTheCacheAndAnAnimation() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // the home data names the second floor's animation, which the animation tool plays first
            backend.answer("/CRM/kfcad/homeMergeNew6/index.json", "{\"apphome\":{\"version\":\"7\"}}");
            // The file name carries the version 7 given by the index above; the only country entry
            // points the animation at a path on this same backend, which has no answer of its own
            // there, because only the request for it is checked.
            backend.answer("/CRM/kfcad/homeMergeNew6/apphome_0_7.json", "{\"data\":{\"app6_secondFloor\":{\"country\":["
                    + "{\"id\":1,\"secondFloorLottie\":\"" + backend.url() + "/lottie/floor.json\"}]}}}");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // Stores a logged-in user, whose phone is the value the cache viewer is expected to
            // show below.
            Screens.signIn(home);
            // One bundle entry whose name fills the list row, and whose code and single deployment
            // key become the extras of the load screen.
            ExtInfoManager.getInstance().save_ext_getInfo(home, "[{\"name\":\"Ordering\",\"code\":\"kfc-ordering\","
                    + "\"entry\":\"menu\",\"deployments\":[{\"key\":\"K-ORD\"}]}]");
            View debug = home.findViewById(R.id.rlDubag);
            // Exactly ten clicks in a row open the tools; the test checks no other count.
            for (int i = 0; i < 10; i++) {
                debug.performClick();
            }
            Activity tools = host.runUntil(RNBundleSetActivity.class.getName(), 10000);

            // the bundles code-push knows, each opening its page
            tools.findViewById(R.id.btn_goto_info).performClick();
            Activity info = host.runUntil(RNBundleInfoActivity.class.getName(), 10000);
            ViewGroup rows = (ViewGroup) info.findViewById(R.id.rnbundle_info_rt_1);
            // One row per saved bundle entry, so the single entry gives a count of 1.
            assertEquals(1, rows.getChildCount());
            assertEquals("Ordering", text(rows.getChildAt(0), R.id.rnbundle_item_tv2));
            // The click goes to the row's tv1 view, not to the row itself.
            rows.getChildAt(0).findViewById(R.id.rnbundle_item_tv1).performClick();
            Activity load = host.runUntil(RNBundleLoadActivity.class.getName(), 10000);
            assertEquals("kfc-ordering", load.getIntent().getStringExtra("rnCode"));
            assertEquals("K-ORD", load.getIntent().getStringExtra("deploymentKey"));
            // the bundle can't be had: the screen offers to try again
            host.waitFor(() -> load.findViewById(R.id.rnbundle_load_rt1).getVisibility() == View.VISIBLE, 10000);
            assertEquals(View.VISIBLE, load.findViewById(R.id.rnbundle_load_rt1).getVisibility());
            // Finishing the load screen returns to the tools screen, whose buttons the next steps
            // click.
            load.finish();

            tools.findViewById(R.id.btn_goto_sp_cache).performClick();
            Activity cache = host.runUntil(CacheForSpActivity.class.getName(), 10000);
            ((Spinner) cache.findViewById(R.id.cache_key_sp)).setSelection(0);
            host.waitFor(() -> text(cache, R.id.cache_value_tv).contains(Screens.PHONE), 10000);
            assertTrue(text(cache, R.id.cache_value_tv).contains(Screens.PHONE));
            // the key list drops down in rows a finger can hit, each showing its name
            Spinner keys = (Spinner) cache.findViewById(R.id.cache_key_sp);
            for (int i = 0; i < keys.getCount(); i++) {
                TextView row = (TextView) keys.getAdapter().getDropDownView(i, null, keys);
                // Each drop-down row is measured at the spinner's exact width with unbounded
                // height, giving its natural height in pixels, which must reach 48.
                row.measure(View.MeasureSpec.makeMeasureSpec(keys.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                assertTrue("row " + i + ": " + row.getMeasuredHeight() + " px", row.getMeasuredHeight() >= 48
                        && row.getVisibility() == View.VISIBLE && row.length() > 0);
            }
            cache.finish();

            // the animation tool plays the second floor of the home data, which the home loads after it shows
            String floor = backend.url() + "/lottie/floor.json";
            // The home loads its merged data after it shows, so this waits until HomeManager holds
            // the floor URL the animation tool reads.
            host.waitFor(() -> HomeManager.getInstance().getHomeMerger(home) != null
                    && HomeManager.getInstance().getHomeMerger(home).getSecondFloor() != null
                    && floor.equals(HomeManager.getInstance().getHomeMerger(home).getSecondFloor().getSecondFloorLottie()), 10000);
            tools.findViewById(R.id.btn_Animation).performClick();
            Activity lottie = host.runUntil(LottieViewTestActivity.class.getName(), 10000);
            // A request for floor.json proves the tool played the home's second-floor animation
            // before anything was typed.
            host.waitFor(() -> backend.request("/lottie/floor.json") != null, 10000);
            assertNotNull(backend.request("/lottie/floor.json"));
            ((EditText) lottie.findViewById(R.id.test_lottie_url_edit)).setText(backend.url() + "/lottie/wave.json");
            lottie.findViewById(R.id.test_lottie_btn_show).performClick();
            host.waitFor(() -> backend.request("/lottie/wave.json") != null, 10000);
            assertNotNull(backend.request("/lottie/wave.json"));
        } finally {
            HomeManager.getInstance().setHomeMerger(null);
        }
    }
}
