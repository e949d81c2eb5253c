/*
 * Drives StorageService as a React Native page would, inside an open RnPage: a property is
 * persisted, read back through an RnPage.Answer, and removed. A missing or removed key reads as
 * the text "null" rather than a Java null. Removing the user key must also broadcast
 * ACTION_CONTAINER_CLOSE, which the test finds among the application's recorded broadcasts.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageServiceJobTest {

    /**
     * Reads answer.value without awaiting, so it relies on readProperty settling the Answer before
     * it returns.
     */
    private static Object read(StorageService storage, String key) throws Exception {
        RnPage.Answer answer = new RnPage.Answer();
        storage.readProperty(key, answer);
        return answer.value;
    }

    @Test
    public void aPageStoresReadsAndRemovesPropertiesAndRemovingTheUserClosesContainers() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            StorageService storage = rn.module(StorageService.class);

            storage.persistProperty("KEY_RN_CART", "{\"n\":2}");
            assertEquals("{\"n\":2}", read(storage, "KEY_RN_CART"));
            assertEquals("null", read(storage, "KEY_RN_NONE"));

            storage.persistProperty("KEY_USER", "{\"phone\":\"13800000001\"}");
            assertEquals("{\"phone\":\"13800000001\"}", read(storage, "KEY_USER"));

            storage.removeProperty("KEY_RN_CART");
            storage.removeProperty("KEY_USER");
            assertEquals("null", read(storage, "KEY_RN_CART"));
            assertEquals("null", read(storage, "KEY_USER"));
            boolean closeSent = false;
            for (Intent sent : shadowOf(rn.host.application()).getBroadcastIntents()) {
                // The |= keeps closeSent true once any recorded intent matches, so other
                // broadcasts and their order don't matter.
                closeSent |= "ACTION_CONTAINER_CLOSE".equals(sent.getAction());
            }
            assertTrue(closeSent);
        }
    }
}
