package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
            assertEquals("fail", paid.value);
        }
    }
}
