package com.bellelor.android.superkfc.ui.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.ui.SysContainerActivity;
import com.bellelor.android.superkfc.ui.v6.HomeV6HeaderView;
import com.bellelor.brandkfc.SplashAct;
import com.pelverix.android.common2.storage.SmartStorageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeV5ActivityTest {

    @Test
    public void openedAsTheSplashDoesItShowsTheHeaderTheFeedAndTheLinkedPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the home data as the splash stores it
        SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_RESP", "{}", app);
        JSONArray feeds = new JSONArray()
                .put(new JSONObject().put("componentType", "themeAd").put("id", "11").put("picScale", "4:3"))
                .put(new JSONObject().put("componentType", "redboxProducts").put("id", "12"));
        SmartStorageManager.setProperty("KEY_HOMEPAGE_FEEDS_JSON", new JSONObject().put("feeds", feeds).toString(), app);
        HomeManager.getInstance().setHomeMerger(null);

        Intent intent = new Intent(app, HomeV5Activity.class);
        intent.putExtra("option", new SplashAct().getHomeActivityOption(null, null, null, null,
                "http://127.0.0.1/linked", null, null, "1"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HomeV5Activity home = Robolectric.buildActivity(HomeV5Activity.class, intent).setup().get();

        assertSame(home, CommonManager.getInstance().homeActivity);
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.homev5_recyclerview);
        assertTrue(feed.getChildAt(0) instanceof HomeV6HeaderView);
        // the header, the three default fixed cards, then one card per stored feed entry
        assertEquals(6, feed.getAdapter().getItemCount());
        assertEquals(new HomeRvItemThemeAd().getType(), feed.getAdapter().getItemViewType(4));
        assertEquals(new HomeRvItemRedboxProduct().getType(), feed.getAdapter().getItemViewType(5));

        // the linked page opens a second after the home is up
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened;
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (opened != null && !SysContainerActivity.class.getName().equals(opened.getComponent().getClassName()));
        assertNotNull(opened);
        assertEquals("http://127.0.0.1/linked", opened.getStringExtra("url"));
    }
}
