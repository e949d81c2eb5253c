/*
 * Covers three VpayService flows from an open RnPage. With no wallet app installed, payBySDK opens
 * the pay SDK's PayActivity and answers "fail". listCards opens VpayBankCardList over a canned
 * /vpay/card/list answer, answers the tapped card, and rejects with "-1" when the list is closed.
 * In pay, a back press while the /vpay/pay/consume request is pending is held until the payment
 * finishes. openForResult returns the activity the module just started, and returnResult passes
 * that activity's result back to settle the Answer.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bellelor.vpay.ui.VpayBankCardList;
import com.facebook.react.bridge.ReadableMap;

import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpayServiceJobTest {

    @Test
    public void noBankWalletIsInstalledAndAPayThroughTheSdkAnswersFail() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            VpayService vpay = rn.module(VpayService.class);

            RnPage.Answer installed = new RnPage.Answer();
            vpay.isClientInstalled(installed);
            assertEquals(false, installed.value);

            RnPage.Answer paid = new RnPage.Answer();
            vpay.payBySDK("tn-1", "00", paid);
            Activity payScreen = rn.openForResult();
            assertEquals(PayActivity.class, payScreen.getClass());
            // The "fail" answer is already there once PayActivity is open, before any result is
            // returned.
            assertEquals("fail", paid.value);
        }
    }

    @Test
    public void theCardListAnswersThePickedCardAndLeavingItRejects() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            rn.backend.answer("/vpay/card/list", "{\"errCode\":0,\"data\":{\"cardList\":["
                    + "{\"cardNoHash\":\"h1\",\"issueName\":\"BankA\",\"cardNoAnonymous\":\"**** 1234\"}]}}");
            VpayService vpay = rn.module(VpayService.class);

            RnPage.Answer picked = new RnPage.Answer();
            vpay.listCards(picked);
            Activity list = rn.openForResult();
            assertEquals(VpayBankCardList.class, list.getClass());
            // The rows appear only after the card list request returns. The loop idles and looks
            // up the rows container again for up to ten seconds, until it has a child. The path
            // content, first child, second child (a ScrollView), then its first child follows the
            // screen's view tree.
            LinearLayout rows = null;
            for (long end = System.currentTimeMillis() + 10000;
                    (rows == null || rows.getChildCount() == 0) && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                RnPage.idle(20);
                rows = (LinearLayout) ((ScrollView) ((ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content))
                        .getChildAt(0)).getChildAt(1)).getChildAt(0);
            }
            // The first row is the only card, whose cardNoHash is h1.
            rows.getChildAt(0).performClick();
            rn.returnResult(list);
            assertEquals("h1", ((ReadableMap) picked.value).getString("cardNoHash"));

            RnPage.Answer left = new RnPage.Answer();
            vpay.listCards(left);
            Activity again = rn.openForResult();
            // Finishing without a pick gives a result with no card, which the service rejects with
            // code -1.
            again.finish();
            rn.returnResult(again);
            assertEquals("-1", left.code);
        }
    }

    @Test
    public void backWhileACardPaymentIsUnderWayWaitsForItAndThePageGetsThePayment() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            rn.backend.answer("/vpay/pay/consume", "{\"errCode\":0,\"data\":{\"orderId\":\"o1\"}}");
            VpayService vpay = rn.module(VpayService.class);

            RnPage.Answer paid = new RnPage.Answer();
            // MainBundlePage.map builds bridge maps from JSON text: the card, and the order with
            // its amount, order id and tn.
            vpay.pay(MainBundlePage.map("{\"cardNoHash\":\"h1\"}"),
                    MainBundlePage.map("{\"txnAmt\":\"100\",\"orderId\":\"o1\",\"tn\":\"t1\"}"), paid);
            Activity consume = rn.openForResult();
            ((ViewGroup) ((ViewGroup) consume.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
            // The child at index 2 of the screen's root is clicked to start the payment. The back
            // press that follows must not finish the activity while the consume request is
            // pending.
            consume.onBackPressed();
            assertFalse(consume.isFinishing());
            // Waits up to ten seconds, idling every 20 ms, for the activity to finish once the
            // consume answer has arrived.
            for (long end = System.currentTimeMillis() + 10000; !consume.isFinishing() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                RnPage.idle(20);
            }
            rn.returnResult(consume);
            assertEquals("o1", ((ReadableMap) paid.value).getString("orderId"));
        }
    }
}
