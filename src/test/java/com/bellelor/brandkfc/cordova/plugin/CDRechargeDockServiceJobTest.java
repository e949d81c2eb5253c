/*
 * Checks rechargeDockService against a LocalBackend. recharge with a list of amounts shows a
 * CardPayMainDialog and sends the amounts, joined by commas, to /egc/card/queryByAmount, whether
 * the page gives them as strings or as numbers. The page gets no answer while the dialog is open
 * and an empty object once it is closed. rechargeWithOptions with an empty options object still
 * shows the dialog.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bellelor.android.superkfc.R;
import com.bellelor.giftcard.ui.CardPayMainDialog;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDRechargeDockServiceJobTest {

    @Test
    public void rechargeShowsTheGiftCardDialogForTheAmountsAndClosingItAnswersEmpty() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            Activity container = PageCall.openContainer(host, home);

            // The first argument is the amount list itself, nested inside the call's argument
            // array.
            PageCall recharge = new PageCall(container, "rechargeDockService", "recharge", "[[\"50\",\"100\"]]");
            // A plain runUntil first lets the call get going, and then the test waits until both
            // the dialog and the request are there.
            host.runUntil(null, 1500);
            host.waitFor(() -> ProgramHost.dialog(CardPayMainDialog.class) != null
                    && backend.request("/egc/card/queryByAmount") != null, 10000);
            Dialog dialog = ProgramHost.dialog(CardPayMainDialog.class);
            assertTrue(dialog instanceof CardPayMainDialog && dialog.isShowing());
            // the page's amounts, joined, ask the server for the gift cards
            assertEquals("{\"amounts\":\"50,100\"}", backend.request("/egc/card/queryByAmount").body);
            // Nothing is answered while the dialog is showing.
            assertEquals("", recharge.answer.toString());

            // closed without paying: the page gets an empty object
            dialog.findViewById(R.id.cardbdone_iv_1).performClick();
            assertFalse(dialog.isShowing());
            // The empty object arrives right after the click, with no waiting.
            assertEquals("status 1: {}\n", recharge.answer.toString());
        }
    }

    @Test
    public void rechargeAsksForAmountsThatThePageSendsAsNumbers() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ProgramHost host = new ProgramHost();
            Activity container = PageCall.openContainer(host, host.launch(ProgramHost.HOME, 20000));
            // The numbers 50 and 100 are joined into the same "50,100" that the strings give.
            new PageCall(container, "rechargeDockService", "recharge", "[[50,100]]");
            host.waitFor(() -> backend.request("/egc/card/queryByAmount") != null, 10000);
            assertEquals("{\"amounts\":\"50,100\"}", backend.request("/egc/card/queryByAmount").body);
        }
    }

    @Test
    public void rechargeWithOptionsWithoutATouchPageStillShowsTheGiftCardDialog() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ProgramHost host = new ProgramHost();
            Activity container = PageCall.openContainer(host, host.launch(ProgramHost.HOME, 20000));
            // The options {} hold no touch page, and waitFor's own result is asserted so that a
            // timeout fails the test.
            new PageCall(container, "rechargeDockService", "rechargeWithOptions", "[[\"50\"],{}]");
            assertTrue(host.waitFor(() -> ProgramHost.dialog(CardPayMainDialog.class) != null, 10000));
        }
    }
}
