/*
 * Checks how getListDistance turns a store's distance in metres into the first string it returns.
 * The result is kilometres with one decimal, never below 0.1, and "-1" when the distance is zero.
 */
package com.bellelor.android.superkfc.services;

import static org.junit.Assert.assertEquals;

import com.bellelor.android.superkfc.vo.Store;

import org.junit.Test;

/** How far a store is, as the store list shows it in kilometres. */
public class AddressManagerTest {

    static String shown(float metres) {
        Store store = new Store();
        store.setDistance(metres);
        return AddressManager.getInstance().getListDistance(store)[0];
    }

    @Test
    public void distancesShowInKilometresWithOneDecimalAndAtLeastATenth() {
        assertEquals("-1", shown(0f));
        // 40 m is 0.04 km, shown as the 0.1 floor; 1260 m is 1.26 km, shown as 1.3.
        assertEquals("0.1", shown(40f));
        assertEquals("0.5", shown(500f));
        assertEquals("1.3", shown(1260f));
        assertEquals("15.0", shown(15000f));
    }
}
