/*
 * Checks that TongClassmateService.show adds one picture window over the page and that hide
 * removes it. Windows are counted through Robolectric's ShadowWindowManagerImpl. Each count is
 * compared with the one taken before show, so windows the page already has don't affect the
 * result.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class TongClassmateServiceJobTest {

    /** The windows that are a bare picture, as the game view is (a late dialog of the home is none). */
    private static int gameViews(ShadowWindowManagerImpl windows) {
        int count = 0;
        // Any view that isn't an ImageView adds zero, so only picture windows raise the count.
        for (View view : windows.getViews()) {
            count += view instanceof ImageView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theClassmateGameViewShowsOverThePageAndHides() throws Exception {
        try (RnPage rn = new RnPage()) {
            Activity page = rn.open();
            ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(page.getWindowManager());
            int before = gameViews(windows);
            TongClassmateService classmate = rn.module(TongClassmateService.class);

            // Only the window count is asserted; the page and task values just have to be accepted
            // by show.
            WritableMap param = Arguments.createMap();
            param.putString("page", "task");
            param.putString("task", "t1");
            classmate.show(param);
            // The window is added after show returns, so queued work is run with RnPage.idle
            // before counting, and again after hide.
            RnPage.idle(100);
            assertEquals(before + 1, gameViews(windows));

            classmate.hide();
            RnPage.idle(100);
            assertEquals(before, gameViews(windows));
        }
    }
}
