package com.bellelor.android.superkfc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.ui.HomeGesPopupDialog;
import com.bellelor.android.superkfc.ui.KidsParentInitActivity;
import com.bellelor.android.superkfc.ui.SysContainerActivity;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The link router: which screen each link kind opens, and how a t1 link names its bundle and page. */
@RunWith(RobolectricTestRunner.class)
public class HomeManagerSchemeTest {

    @Test
    public void eachLinkKindOpensItsScreen() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        HomeManager router = HomeManager.getInstance();

        // t2: the web page of the body, titled by the link's title, with the body's share
        JSONObject web = new JSONObject().put("url", "kfcapplinkurl://t2?title=%E6%B4%BB%E5%8A%A8")
                .put("body", new JSONObject().put("h5", "http://127.0.0.1/promo.html?city=${citycode}")
                        .put("share", new JSONObject().put("title", "Share me")));
        router.sysSchemeAction(home, web, router.getParseUriJsonByJson(home, web));
        Intent page = next(host, SysContainerActivity.class);
        assertEquals("http://127.0.0.1/promo.html?city=", page.getStringExtra("url"));
        assertEquals("活动", page.getStringExtra("title"));
        assertTrue(page.getBooleanExtra("isShowTitle", false));
        assertEquals("Share me", new JSONObject(page.getStringExtra("actionShare")).getString("title"));

        // t3: a native screen named by the path, with or without a query
        JSONObject kids = new JSONObject().put("url", "kfcapplinkurl://t3/kidsExplore?from=push");
        router.sysSchemeAction(home, kids, router.getParseUriJsonByJson(home, kids));
        Activity kidsScreen = host.runUntil(KidsParentInitActivity.class.getName(), 10000);
        assertTrue(host.log(), host.log().contains("opened: " + KidsParentInitActivity.class.getName()));
        kidsScreen.finish();

        // t3 gesPopup: the popup of the body once; its picture opens the body's page
        JSONObject ges = new JSONObject().put("url", "kfcapplinkurl://t3/gesPopup").put("body", new JSONObject()
                .put("pic", "http://127.0.0.1/ges.png").put("action", new JSONObject()
                        .put("url", "kfcapplinkurl://t2?title=Ges").put("body", new JSONObject().put("h5", "http://127.0.0.1/ges.html"))));
        router.sysSchemeAction(home, ges, router.getParseUriJsonByJson(home, ges));
        Dialog popup = ProgramHost.dialog(HomeGesPopupDialog.class);
        assertTrue(popup instanceof HomeGesPopupDialog && popup.isShowing());
        popup.findViewById(R.id.home_gespopup_iv_1).performClick();
        Intent gesPage = next(host, SysContainerActivity.class);
        assertEquals("http://127.0.0.1/ges.html", gesPage.getStringExtra("url"));
        assertEquals("Ges", gesPage.getStringExtra("title"));
        router.sysSchemeAction(home, ges, router.getParseUriJsonByJson(home, ges));
        // the newest popup of its kind, shown or closed since (a home popup may have come after it)
        Dialog latestGes = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            latestGes = shown instanceof HomeGesPopupDialog ? shown : latestGes;
        }
        assertSame(popup, latestGes);

        // a plain web address (encoded once, as links carry it) opens in the web container
        router.thirdOPenAction(home, "https%3A%2F%2F127.0.0.1%2Fa%3Fb%3D1");
        assertEquals("https://127.0.0.1/a?b=1", next(host, SysContainerActivity.class).getStringExtra("url"));
    }

    @Test
    public void aT1LinkNamesItsBundleAndPageAndCarriesItsQueryAndBody() throws Exception {
        HomeManager router = HomeManager.getInstance();
        JSONObject parsed = router.getParseUriJsonByJson(RuntimeEnvironment.getApplication(), new JSONObject()
                .put("url", "kfcapplinkurl://t1/KFC_Taro_1/kfcMySettingMe?tabbar=true")
                .put("body", new JSONObject().put("from", "home")));
        assertEquals("t1", parsed.getString("type"));
        assertEquals("KFC_Taro_1", parsed.getString("appId"));
        assertEquals("kfcMySettingMe", parsed.getString("page"));
        assertEquals("true", parsed.getJSONObject("params").getString("tabbar"));
        assertEquals("home", parsed.getJSONObject("params").getString("from"));

        // no bundle named: the main bundle; a bundle page path after "@"
        JSONObject bare = router.getParseUriJsonByJson(RuntimeEnvironment.getApplication(),
                new JSONObject().put("url", "kfcapplinkurl://t1/login"));
        assertEquals("main", bare.getString("appId"));
        assertEquals("login", bare.getString("page"));
        JSONObject taro = router.getParseUriJsonByJson(RuntimeEnvironment.getApplication(),
                new JSONObject().put("url", "kfcapplinkurl://t1/KFC_Taro_2@/pages/order/index"));
        assertEquals("KFC_Taro_2", taro.getString("appId"));
        assertEquals("@/pages/order/index", taro.getString("page"));
    }

    private static Intent next(ProgramHost host, Class<? extends Activity> expected) throws Exception {
        Activity shown = host.runUntil(expected.getName(), 10000);
        assertEquals(host.log(), expected, shown.getClass());
        shown.finish();
        return shown.getIntent();
    }
}
