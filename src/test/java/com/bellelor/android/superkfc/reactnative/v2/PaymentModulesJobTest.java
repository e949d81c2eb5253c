/*
 * Each test opens the main bundle with MainBundlePage, takes one payment module from the bundle's
 * React context and checks it against Robolectric's shadows and the local backend. The tests cover
 * Alipay's answer and its toast when the app is missing, the wallet intent and which result
 * settles it, and the gift card dialog with its backend query.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import host.ProgramHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.bellelor.android.superkfc.reactnative.v2.MainBundlePage.Answer;
import com.bellelor.giftcard.ui.CardPayMainDialog;
import com.bellelor.vpay.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.LocalBackend;

/** The bundle's payment modules: Alipay, the electronic wallet and the gift card recharge dialog. */
@RunWith(RobolectricTestRunner.class)
public class PaymentModulesJobTest {

    @Test
    public void alipayPaysThroughTheAlipayManagerAndItsUnpaidAnswerReachesThePage() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            AlipayService alipay = page.module(AlipayService.class);

            Answer paid = new Answer();
            alipay.pay("app_id=1&biz_content=order-9", paid);
            // pay answers with a JSON string, so the test waits up to 10 s for it and parses out
            // resultStatus, which must be 4000.
            assertEquals("4000", new JSONObject((String) paid.await(10000)).getString("resultStatus"));

            // No Alipay app is installed in the Robolectric package manager, so launchPayCode only
            // shows a toast, read back as the latest one.
            alipay.launchPayCode();
            assertEquals("您尚未安装支付宝！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void electronicPayHandsTheOrderToTheWalletAndResolvesTheTypeItReturns() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            ElectronicPayService wallet = page.module(ElectronicPayService.class);
            Answer installed = new Answer();
            wallet.isInstalled(installed);
            // Before any wallet package is installed isInstalled resolves false; the package
            // installed next is what lets pay find the wallet.
            assertEquals(Boolean.FALSE, installed.await(1000));

            PackageInfo boc = new PackageInfo();
            boc.packageName = "com.boc.wallet";
            shadowOf(page.page.getPackageManager()).installPackage(boc);
            Answer paid = new Answer();
            wallet.pay("01", "B2C", "order-9", "1.00", paid);

            // pay starts the wallet for a result: the intent targets the installed package, and
            // its data holds tranType, tranCode, amount, orderNo and the return scheme in that
            // order.
            ShadowActivity.IntentForResult toWallet = shadowOf(page.page).getNextStartedActivityForResult();
            assertEquals("com.boc.wallet", toWallet.intent.getPackage());
            assertEquals("electronicpay://www.electronicpay.cn/mobile?tranType=01&tranCode=B2C&amount=1.00"
                    + "&orderNo=order-9&scheme=kfcapplinkurl://menu?", toWallet.intent.getDataString());
            // only the wallet's own result code (3007) settles the payment
            shadowOf(page.page).receiveResult(toWallet.intent, Activity.RESULT_CANCELED, null);
            // A cancelled result leaves the promise pending, so settled() is still false here.
            assertFalse(paid.settled());
            shadowOf(page.page).receiveResult(toWallet.intent, 3007,
                    new Intent().setData(Uri.parse("kfcapplinkurl://menu?type=paySuccess")));
            // The type query of the 3007 result's data URI, paySuccess, is what resolves the
            // promise.
            assertEquals("paySuccess", paid.await(1000));
        }
    }

    @Test
    public void rechargeOpensTheCardPayDialogForTheOrdersAndClosingItAnswersNull() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            RechargeDockService recharge = page.module(RechargeDockService.class);
            Answer answer = new Answer();
            recharge.rechargeWithOptions(MainBundlePage.array("[\"100\",\"200\"]"),
                    MainBundlePage.map("{\"touchPage\":\"app-vpay-balance\"}"), answer);
            // Both the dialog and the backend request appear asynchronously, so the wait ends only
            // once both are there, or after 10 s.
            page.host.waitFor(() -> ProgramHost.dialog(CardPayMainDialog.class) != null
                    && page.backend.request("/egc/card/queryByAmount") != null, 10000);

            Dialog dialog = ProgramHost.dialog(CardPayMainDialog.class);
            assertTrue(dialog instanceof CardPayMainDialog && dialog.isShowing());
            LocalBackend.Request query = page.backend.request("/egc/card/queryByAmount");
            assertNotNull(query);
            // The amounts may travel in the body or in the path, so both are joined and searched
            // for 100,200; the joined text doubles as the failure message.
            assertTrue(query.body + query.path, (query.body + query.path).contains("100,200"));
            // The promise stays open while the dialog is showing.
            assertFalse(answer.settled());

            // Clicking the dialog's cardbdone_iv_1 view closes it, and the promise then resolves
            // with null, read as the first value.
            dialog.findViewById(R.id.cardbdone_iv_1).performClick();
            answer.await(1000);
            assertTrue(answer.settled());
            assertNull(answer.values.get(0));
        }
    }

    @Test
    public void rechargeAsksForAmountsThatThePageSendsAsNumbers() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            page.module(RechargeDockService.class).recharge(MainBundlePage.array("[100,200]"), new Answer());
            page.host.waitFor(() -> page.backend.request("/egc/card/queryByAmount") != null, 10000);
            // Numbers in the array are joined just as strings are, giving the body
            // {"amounts":"100,200"}.
            assertEquals("{\"amounts\":\"100,200\"}", page.backend.request("/egc/card/queryByAmount").body);
        }
    }

    @Test
    public void rechargeWithOptionsWithoutATouchPageStillOpensTheCardPayDialog() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            page.module(RechargeDockService.class).rechargeWithOptions(MainBundlePage.array("[\"100\"]"),
                    MainBundlePage.map("{}"), new Answer());
            // An empty options map still opens the dialog; waitFor's result is asserted, so a 10 s
            // timeout fails the test.
            assertTrue(page.host.waitFor(() -> ProgramHost.dialog(CardPayMainDialog.class) != null, 10000));
        }
    }
}
