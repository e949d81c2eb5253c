package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class TongClassmateServiceJobTest {

    @Test
    public void theClassmateGameViewShowsOverThePageAndHides() throws Exception {
        try (RnPage rn = new RnPage()) {
            Activity page = rn.open();
            ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(page.getWindowManager());
            int before = windows.getViews().size();
            TongClassmateService classmate = rn.module(TongClassmateService.class);

            WritableMap param = Arguments.createMap();
            param.putString("page", "task");
            param.putString("task", "t1");
            classmate.show(param);
            RnPage.idle(100);
            assertEquals(before + 1, windows.getViews().size());

            classmate.hide();
            RnPage.idle(100);
            assertEquals(before, windows.getViews().size());
        }
    }
}
