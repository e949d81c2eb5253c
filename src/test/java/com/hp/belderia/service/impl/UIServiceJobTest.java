/*
 * Takes IUIManager from the BeldeRia service locator under UI_SERVICE and checks three of its
 * dialogs on the home screen. The busy popup is shown and then stopped. A combo box passes the
 * tapped item's index to its click listener and closes. A cancelable box closes on back while a
 * fixed one stays. Each dialog is found through ProgramHost.dialog, by its class or by a
 * predicate.
 */
package com.hp.belderia.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.pelverix.popupad.ui.PopupProgressDialog;

import host.ProgramHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIServiceJobTest {

    @Test
    public void aScreenTakesTheUiServiceFromTheRegistryForItsBusyPopupAndChoices() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        // as the screens do: the service the program registered at its start
        IUIManager ui = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");

        ui.showBusyDialog(home, "loading", null);
        // The busy popup is looked up with no wait, so it must be showing as soon as
        // showBusyDialog returns.
        Dialog busy = ProgramHost.dialog(PopupProgressDialog.class);
        assertTrue(busy instanceof PopupProgressDialog && busy.isShowing());
        ui.stopBusyDialog(home);
        assertFalse(busy.isShowing());

        final int[] chosen = {-1};
        ui.showComboBox(home, "Size", new JSONArray("[{\"caption\":\"S\"},{\"caption\":\"M\"},{\"caption\":\"L\"}]"), -1,
                (dialog, which) -> chosen[0] = which, true, null);
        AlertDialog box = (AlertDialog) ProgramHost.dialog(
                shown -> shown instanceof AlertDialog && ((AlertDialog) shown).getListView() != null);
        assertEquals(3, box.getListView().getAdapter().getCount());
        // Item 2 is L; the listener receives that index, and the box closes on the click.
        shadowOf(box).clickOnItem(2);
        assertEquals(2, chosen[0]);
        assertFalse(box.isShowing());

        // back cancels a cancelable box and tells its listener; a box that may not be cancelled stays
        final boolean[] cancelled = {false};
        ui.showComboBox(home, "Size", new JSONArray("[{\"caption\":\"S\"}]"), 0, (dialog, which) -> { }, true,
                dialog -> cancelled[0] = true);
        AlertDialog cancelable = (AlertDialog) ProgramHost.dialog(shown -> shown instanceof AlertDialog);
        cancelable.onBackPressed();
        // Dialog delivers its cancel message through a handler on the main looper, so the looper
        // is idled before the listener's flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertFalse(cancelable.isShowing());
        ui.showComboBox(home, "Size", new JSONArray("[{\"caption\":\"S\"}]"), 0, (dialog, which) -> { }, false, null);
        AlertDialog fixed = (AlertDialog) ProgramHost.dialog(shown -> shown instanceof AlertDialog);
        // This box was made with false and no cancel listener, so back leaves it showing.
        fixed.onBackPressed();
        assertTrue(fixed.isShowing());
    }
}
