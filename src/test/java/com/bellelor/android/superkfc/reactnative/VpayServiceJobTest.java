/*
 * Robolectric test of VpayService on a page opened with openOld. The card list is POSTed to
 * /vpay/card/list and its JSON reaches the page as a nested ReadableMap. The orders call, with no
 * answer set up, rejects with code 404.
 */
package com.bellelor.android.superkfc.reactnative;

import static org.junit.Assert.assertEquals;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpayServiceJobTest {

    @Test
    public void anOlderPageListsTheBoundCardsFromTheCashierAndGetsItsError() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.openOld("{\"pageName\":\"Vpay\"}");
            rn.backend.answer("/vpay/card/list", "{\"errCode\":0,\"data\":{\"cards\":[{\"cardNoHash\":\"h1\"}]}}");
            VpayService vpay = rn.module(VpayService.class);

            RnPage.Answer cards = new RnPage.Answer();
            vpay.listCardsData(cards);
            ReadableMap answer = (ReadableMap) cards.await(10000).value;
            assertEquals("h1", answer.getMap("data").getArray("cards").getMap(0).getString("cardNoHash"));
            assertEquals("POST", rn.backend.request("/vpay/card/list").method);

            RnPage.Answer orders = new RnPage.Answer();
            // A null argument is passed here; only the error code is checked.
            vpay.listCardOrdersData(null, orders);
            orders.await(10000);
            assertEquals("404", orders.code);
        }
    }
}
