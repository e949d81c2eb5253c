/*
 * Each test opens the main bundle with MainBundlePage, calls one storage module with Answer
 * promises, and checks the result both as the page receives it and where it lands on the device:
 * files on disk, the home's ordering, or the preloaded data store.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellelor.android.superkfc.reactnative.v2.MainBundlePage.Answer;
import com.bellelor.android.superkfc.services.HomeManager;
import com.facebook.react.bridge.ReadableMap;
import com.pelverix.android.datapreload.DataPreload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** What the bundle's pages keep on the device: the cache sizes, the delivery store, the preloaded data. */
@RunWith(RobolectricTestRunner.class)
public class StorageModulesJobTest {

    @Test
    public void cachedFileServiceMeasuresAndClearsThePagesStores() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            File blob = new File(page.home.getCacheDir(), "RNFetchBlob/image.png");
            blob.getParentFile().mkdirs();
            // Writing 2048 bytes to the blob cache and 1536 to the RKStorage database sets up the
            // sizes below, which come out in kilobytes: 2048/1024 = 2.0 and 1536/1024 = 1.5.
            Files.write(blob.toPath(), new byte[2048]);
            File storage = page.home.getDatabasePath("RKStorage");
            storage.getParentFile().mkdirs();
            Files.write(storage.toPath(), new byte[1536]);
            CachedFileService files = page.module(CachedFileService.class);

            Answer blobSize = new Answer();
            files.getBlobCacheSize(blobSize);
            assertEquals(2.0, blobSize.await(1000));
            Answer storageSize = new Answer();
            files.getAsyncStorageSize(storageSize);
            assertEquals(1.5, storageSize.await(1000));

            Answer clearedBlob = new Answer();
            files.clearBlobCache(clearedBlob);
            // Clearing resolves true and removes the file itself.
            assertEquals(Boolean.TRUE, clearedBlob.await(1000));
            assertFalse(blob.exists());
            Answer clearedStorage = new Answer();
            files.clearAsyncStorage(clearedStorage);
            assertEquals(Boolean.TRUE, clearedStorage.await(1000));
            assertFalse(storage.exists());
        }
    }

    @Test
    public void deliveryServiceKeepsTheOrderingTheHomeReadsAndItsTime() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            DeliveryService delivery = page.module(DeliveryService.class);
            String ordering = "{\"body\":{\"storeCode\":\"SH001\"}}";

            Answer set = new Answer();
            delivery.setLbsOrdering(ordering, set);
            // setLbsOrdering resolves with the string it stored, and the home reads that same
            // string as the second element of HomeManager's get_lbsOrdering.
            assertEquals(ordering, set.await(1000));
            assertEquals(ordering, HomeManager.getInstance().get_lbsOrdering(page.home, null, 1)[1]);
            Answer setTime = new Answer();
            delivery.setLbsOrderingTime(1.7E12, setTime);
            setTime.await(1000);
            Answer time = new Answer();
            delivery.lbsOrderingTime(time);
            // The stored time 1.7E12 comes back as the same double.
            assertEquals(1.7E12, time.await(1000));

            // Setting null clears the ordering; the later read resolves with null rather than
            // rejecting, so both settled() and a null first value are checked.
            delivery.setLbsOrdering(null, new Answer());
            Answer cleared = new Answer();
            delivery.lbsOrdering(cleared);
            cleared.await(1000);
            assertTrue(cleared.settled());
            assertNull(cleared.values.get(0));
        }
    }

    @Test
    public void preLoadDataServiceKeepsTheDataUnderTheBundlesAppId() throws Exception {
        try (MainBundlePage page = MainBundlePage.open()) {
            PreLoadDataService data = page.module(PreLoadDataService.class);

            Answer set = new Answer();
            // setData resolves with the map it stored, and DataPreload holds it as JSON under the
            // bundle's app id main and the key menu.
            data.setData("menu", MainBundlePage.map("{\"storeCode\":\"SH001\",\"items\":[\"a\"]}"), set);
            assertEquals("SH001", ((ReadableMap) set.await(1000)).getString("storeCode"));
            assertEquals("SH001", new JSONObject(DataPreload.getRNData(page.home, "main", "menu")).getString("storeCode"));
            Answer got = new Answer();
            data.getData("menu", got);
            assertEquals("a", ((ReadableMap) got.await(1000)).getArray("items").getString(0));

            Answer removed = new Answer();
            // removeData resolves with the removed map, and a later getData resolves with null.
            data.removeData("menu", removed);
            assertEquals("SH001", ((ReadableMap) removed.await(1000)).getString("storeCode"));
            Answer gone = new Answer();
            data.getData("menu", gone);
            gone.await(1000);
            assertTrue(gone.settled());
            assertNull(gone.values.get(0));
        }
    }
}
