/*
 * Robolectric tests of screens and dialogs, each opened or built directly with the extras or
 * fields its code reads, then checked for what it shows, returns, stores or sends. Before each
 * test start() launches the home, which serves as the context for intents and dialogs. Screens
 * that stay open go through open() and ProgramHost. Screens that finish at once are run by
 * launch() through Robolectric's ActivityController, and started() reads the activity starts the
 * application recorded.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.find;
import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellelor.android.ar.activity.ArScanActivity;
import com.bellelor.android.ar.activity.ViewWebActivity;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.ui.live.LiveActivity;
import com.bellelor.android.superkfc.ui.v2.AuthShowActivity;
import com.bellelor.android.superkfc.ui.v2.HomeV2Activity;
import com.bellelor.mos.atmobile.uiwidget.DouBanAuthorizeActivity;
import com.bellelor.mos.atmobile.uiwidget.RenRenAuthorizeActivity;
import com.hp.belderia.Utils;
import com.hp.belderia.ui.DouBanDialog;
import com.hp.belderia.ui.WeiboShareAct;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.sydedex.apps.RestaurantMap;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Screens nothing in the program opens today, each opened by Intent with the extras its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class NoOpenerScreensJobTest {

    /**
     * Both are set again before each test, so no test sees another test's screens.
     */
    ProgramHost host;
    Activity home;

    @Before
    public void start() throws Exception {
        host = new ProgramHost();
        home = host.launch(ProgramHost.HOME, 20000);
    }

    /**
     * Takes extras as key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException on
     * the last key; with no extras an empty Bundle, not null, goes to host.open.
     */
    Activity open(Class<?> screen, String... extras) throws Exception {
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            bundle.putString(extras[i], extras[i + 1]);
        }
        return host.open(screen.getName(), bundle, 10000);
    }

    /** Android's launch of a screen that closes itself at once (the host only follows screens that stay). */
    ActivityController<? extends Activity> launch(Class<? extends Activity> screen, String... extras) {
        // The home is the intent's context; the extras are key, value pairs as in open().
        Intent intent = new Intent(home, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs the activity through create, start and resume, so a screen that finishes
        // during creation is already finishing when returned.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Returns the oldest activity start not yet read and removes it, or null when none is left;
     * the empty while loops call it to clear the queue so later checks see only new starts.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theScreenMeasureReturnsTheContentSize() throws Exception {
        // The screen measures its content once the window has focus, so the looper is idled first
        // and focus is given afterwards.
        ActivityController<? extends Activity> launched = launch(ScreenActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity screen = launched.windowFocusChanged(true).get();
        assertTrue(screen.isFinishing());
        JSONObject size = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("dimensions"));
        assertTrue(size.getInt("height") > 0);
        // The same JSON string that is returned in the result is also stored under
        // KEY_SCREEN_DIMENSIONS.
        assertEquals(size.toString(), SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", screen));
    }

    @Test
    public void thePermissionPromptSendsTheSplashOnAndCloses() throws Exception {
        // Both permissions are granted first, so the prompt finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity prompt = open(AuthShowActivity.class);
        prompt.findViewById(R.id.btn_text_ok).performClick();
        // it closes 150 ms (of the program's clock) after sending the splash on
        host.waitFor(prompt::isFinishing, 10000);
        assertTrue(prompt.isFinishing());
        boolean sent = false;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // With |=, any one ACTION_GOTO_SPLASH among all the broadcasts is enough.
            sent |= "ACTION_GOTO_SPLASH".equals(broadcast.getAction());
        }
        assertTrue(sent);
        assertNotNull(SmartStorageManager.readProperty("KEY_SPLASH_AUTH", prompt));
    }

    @Test
    public void theGuideOverlayPlacesItsPointerBelowTheIconsAndCloses() throws Exception {
        // The 150 passed in is added to 233 scaled by Utils.getNormalPX to give the pointer's top
        // margin.
        HomeShadeDialog2 overlay = HomeShadeDialog2.show(home, true, 150);
        View pointer = overlay.findViewById(R.id.home_shade_p1);
        assertEquals(150 + Utils.getNormalPX(233.0F, home), ((RelativeLayout.LayoutParams) pointer.getLayoutParams()).topMargin);
        overlay.findViewById(R.id.home_shade_tv5).performClick();
        assertTrue(!overlay.isShowing());
    }

    @Test
    public void doubanAuthorizationEndsWithTheCodeOfTheRedirect() throws Exception {
        Activity authorize = open(DouBanAuthorizeActivity.class);
        Dialog page = ProgramHost.dialog(DouBanDialog.class);
        // The dialog's web view is the first child of its content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("response_type=code"));
        // The client's onPageStarted is called directly with a redirect that carries code=ab12;
        // this alone must finish the activity and dismiss the dialog.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.douban.com/location/mobile?code=ab12&state=x", null);
        assertTrue(authorize.isFinishing());
        assertTrue(!page.isShowing());
    }

    @Test
    public void signInAndShareScreensOfMissingServicesClose() throws Exception {
        // launch, not open, is used because these screens close while being created.
        assertTrue(launch(RenRenAuthorizeActivity.class).get().isFinishing());
        // Weibo is not installed here
        assertTrue(launch(WeiboShareAct.class, "share_content", "Hot deals").get().isFinishing());
    }

    @Test
    public void theRestaurantMapShowsItsTitleAndReturnsTheChosenAction() throws Exception {
        // The map reads its "option" extra as JSON with a title, coordinates and an empty overlays
        // array.
        Activity map = open(RestaurantMap.class, "option", new JSONObject().put("title", "Stores near you")
                .put("lat", "31.2").put("lng", "121.4").put("overlays", new org.json.JSONArray()).toString());
        assertEquals("Stores near you", text(map, R.id.restaurant_bt1));
        ((RestaurantMap) map).backMain(null);
        assertEquals("{action:0,id:''}", shadowOf(map).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void theArEntryLeadsToTheScannerAndItsWebPage() throws Exception {
        Activity ar = open(com.bellelor.android.ar.activity.MainActivity.class);
        ar.findViewById(R.id.btn_ar_preload).performClick();
        Activity scan = host.runUntil(ArScanActivity.class.getName(), 10000);
        assertNotNull(find(scan, "请将摄像头对准识别图"));
        View back = find(scan, "<");
        // The back control must be at least 48 by 48 pixels; the message gives its actual size.
        assertTrue("back " + back.getWidth() + "x" + back.getHeight(), back.getWidth() >= 48 && back.getHeight() >= 48);
        back.performClick();
        assertTrue(scan.isFinishing());
        Activity web = open(ViewWebActivity.class, "url", "http://127.0.0.1/ar/prize", "title", "Prize");
        assertEquals("Prize", text(web, R.id.tv_title));
        assertEquals("http://127.0.0.1/ar/prize", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theLiveRoomShowsItsRoom() throws Exception {
        assertNotNull(find(open(LiveActivity.class, "roomID", "R8"), "直播间 R8"));
    }

    @Test
    public void thePaymentCodeOpensNoWalletThatIsNotInstalled() throws Exception {
        Activity pay = open(MycodePaymentActivity.class);
        // The queue is cleared so that the null below covers only what the two wallet buttons
        // start.
        while (started() != null) {
        }
        pay.findViewById(R.id.pay_wx).performClick();
        pay.findViewById(R.id.pay_zfb).performClick();
        assertNull(started());
    }

    @Test
    public void theOldStartScreenKeepsTheScreenRatesAndOpensTheOldHomeWhoseLogInOpens() throws Exception {
        // This MainActivity leads to the old home and stores the screen rates it reads back.
        open(MainActivity.class);
        Activity oldHome = host.runUntil(HomeActivity.class.getName(), 10000);
        assertEquals(host.log(), HomeActivity.class, oldHome.getClass());
        assertTrue(Utils.getWidthrate(oldHome) > 0);
        assertNotNull(SmartStorageManager.getProperty("heightrate", oldHome));
        find(oldHome, "登录").performClick();
        assertEquals(LoginVerityCodeActivity.class, host.runUntil(LoginVerityCodeActivity.class.getName(), 10000).getClass());
    }

    @Test
    public void theHomeAdShowsItsTitleAndCloses() throws Exception {
        HomeADDialog ad = new HomeADDialog(home, R.style.dialog_user_translucent);
        // The fields are set before show() because the title is bound when the dialog is shown.
        ad.mtittle = "Weekend deal";
        ad.madType = "HOME";
        ad.show();
        assertEquals("Weekend deal", text(ad.getWindow().getDecorView(), R.id.home_evaluategame_tv_1));
        ad.findViewById(R.id.btn_1).performClick();
        assertTrue(!ad.isShowing());
    }

    @Test
    public void theArAndLiveGiftRuleDialogsShowAndClose() throws Exception {
        MipcaARDialog ar = new MipcaARDialog(home, R.style.dialog_user_translucent);
        ar.show();
        ar.findViewById(R.id.mobile_mipcaar_iv_back).performClick();
        assertTrue(!ar.isShowing());
        LiveGiftRuleTipsDialog rule = new LiveGiftRuleTipsDialog(home, R.style.dialog_user_translucent);
        // As with the ad, the rule text is set before show().
        rule.first = "One gift a day";
        rule.show();
        assertEquals("One gift a day", text(rule.getWindow().getDecorView(), R.id.live_gift_msg_tv1));
        rule.findViewById(R.id.live_gift_dialog_bt1).performClick();
        assertTrue(!rule.isShowing());
    }

    @Test
    public void theShadeOverlaysLeadToTheNextOneAndToTheGoldDetails() throws Exception {
        HomeShadeDialog shade = new HomeShadeDialog(home, R.style.NobackDialog);
        shade.show();
        // Closing the first overlay shows HomeShadeDialog2 in its place.
        shade.findViewById(R.id.home_shade_tv5).performClick();
        assertTrue(!shade.isShowing());
        assertNotNull(ProgramHost.dialog(HomeShadeDialog2.class));
        while (started() != null) {
        }
        HomeShadeDialog3 last = new HomeShadeDialog3(home, R.style.NobackDialog);
        last.show();
        last.findViewById(R.id.home_shade_tv5).performClick();
        assertEquals(SysContainer2Activity.class.getName(), started().getComponent().getClassName());
        assertTrue(!last.isShowing());
    }

    /** Whether the picture of that id is on the screen with its drawable (the animations load off the main thread). */
    static boolean drawn(Activity screen, int id) {
        View picture = screen.findViewById(id);
        // Null-safe for a missing view, but it casts to ImageView; the result is false until the
        // drawable is loaded.
        return picture != null && ((ImageView) picture).getDrawable() != null;
    }

    @Test
    public void theOldHomesShowThePreorderBesideItsAnimationAndTheArrowBelowThePortrait() throws Exception {
        // signed in, in a city (whose home asks for the location), with a pre-order kept in the home data
        Screens.signIn(home);
        // Coarse location is granted because a home in a city asks for the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The city JSON carries its own "data" field as a JSON string.
        HomeManager.getInstance().saveCity(home, "{\"id\":3,\"name\":\"上海\",\"data\":\"[3,\\\"上海\\\"]\"}");
        SmartStorageManager.setProperty("HOME_DISPLAY_DATA", "{\"preorder\":{\"floatingbarShopName\":\"Shop\",\"statusName\":\"已完成下单\","
                + "\"bookingType\":2,\"promiseTime\":" + System.currentTimeMillis() + ",\"showAvaiableTime\":3600}}", home);
        open(MainActivity.class);
        HomeActivity oldHome = (HomeActivity) host.runUntil(HomeActivity.class.getName(), 10000);
        oldHome.setPagerCurrentItem(0);
        // Both pictures load off the main thread, so the test waits for them and then runs 300
        // more so that layout settles.
        host.waitFor(() -> drawn(oldHome, R.id.home_main_iv_arrow_up) && drawn(oldHome, R.id.home_view_iv_101), 10000);
        host.runUntil(null, 300);
        // the order's words get room beside its animation, and the arrow starts below the portrait
        assertTrue(oldHome.findViewById(R.id.home_view_me_10).getWidth() > 0);
        assertTrue(oldHome.findViewById(R.id.home_main_iv_arrow_up).getTop() >= oldHome.findViewById(R.id.home_ll_10).getBottom());

        Activity v2 = host.open(HomeV2Activity.class.getName(), null, 10000);
        // The v2 home uses drawable ids as its view ids, so the same drawn() check applies.
        host.waitFor(() -> drawn(v2, R.drawable.img_logo), 10000);
        host.runUntil(null, 300);
        assertTrue(v2.findViewById(R.drawable.txt_shopname).getWidth() > 0);
    }

    @Test
    public void theArScreensHearTheExitOfThisAppOnly() throws Exception {
        Activity ar = open(com.bellelor.android.ar.activity.MainActivity.class);
        assertTrue("a receiver of com.example.exitsystem.system_exit takes other apps' broadcasts", host.onlyThisAppReaches("com.example.exitsystem.system_exit"));
        // the exit as the app sends it still closes the screen
        ar.sendBroadcast(new Intent("com.example.exitsystem.system_exit"));
        host.runUntil(null, 500);
        assertTrue(ar.isFinishing());
    }

    @Test
    public void belowAndroid13TheOlderHomeHearsThisAppsBroadcastsOnly() throws Exception {
        // SDK_INT is saved, set to 32 only while the home opens, and restored in finally, so a
        // failed open still leaves the real value for later tests.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        Activity v2;
        try {
            v2 = host.open(HomeV2Activity.class.getName(), null, 10000);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // no export flag there: the receiver asks senders for the permission only this app holds
        String own = v2.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        // Each receiver of ACTION_H5_JUMPURI must either be flagged not exported or require the
        // app's own permission; allMatch is also true when no receiver has that action.
        assertTrue("a receiver of ACTION_H5_JUMPURI takes other apps' broadcasts", shadowOf(host.application()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("ACTION_H5_JUMPURI"))
                .allMatch(r -> (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0 || own.equals(r.broadcastPermission)));
        // the app holds its own permission, so its restart still closes the home
        v2.sendBroadcast(new Intent("ACTION_RESTART"));
        host.runUntil(null, 500);
        assertTrue(v2.isFinishing());
    }
}
