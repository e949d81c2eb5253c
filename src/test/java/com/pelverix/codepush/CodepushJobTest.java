/*
 * Launches the home against a local backend that answers the deployment list, the update check and
 * the bundle zip. It then waits until React Native has an instance manager for the predownloaded
 * deployment. The test checks that the update check was made for that deployment key. It also
 * checks that the stored code, label, bundle path, download record and entry all describe the
 * downloaded v2 bundle. Because the backend answers with text, the zip is built so that it
 * contains only bytes below 0x80.
 */
package com.pelverix.codepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelverix.android.rncontainer.RNContainer;

import host.LocalBackend;
import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CodepushJobTest {

    @Test
    public void theHomeLoadsTheDeploymentListAndPredownloadsANewerBundleAndLoadsIt() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The list maps the code kfc-menu to the entry menu and the deployment key DK-MENU,
            // and marks it for predownload.
            backend.answer("/apprn/ANDROID_REACT-NATIVE_", "[{\"code\":\"kfc-menu\",\"entry\":\"menu\","
                    + "\"predownload\":true,\"deployments\":[{\"key\":\"DK-MENU\"}]}]");
            backend.answer("/updateCheck", "{\"updateInfo\":{\"isAvailable\":true,\"label\":\"v2\","
                    + "\"downloadURL\":\"https://cdn.example/pkg/menu-v2.zip\"}}");
            // This path matches the one in the downloadURL above, so the download gets the zip as
            // its body.
            backend.answer("/pkg/menu-v2.zip", bundleZip());
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // the list, the check, the download and the bundle handed to React Native, in that order
            host.waitFor(() -> RNContainer.getReactInstanceManager("DK-MENU") != null, 10000);

            assertTrue(backend.request("/updateCheck").path.contains("deploymentKey=DK-MENU"));
            assertEquals("DK-MENU", Codepush.getDeploymentKeyByCode(home, "kfc-menu"));
            assertEquals("v2", Codepush.getLabel(home, "DK-MENU"));
            File bundle = new File(Codepush.getBundlePath(home, "DK-MENU"), "index.android.bundle");
            assertTrue(bundle.isFile());
            assertEquals("v2", Codepush.getDownRecords(home, "DK-MENU").getJSONObject(0).getString("label"));
            // the predownloaded bundle is handed to React Native with its page's entry
            assertNotNull(RNContainer.getReactInstanceManager("DK-MENU"));
            assertEquals("menu", RNContainer.getInfoJson(home, "DK-MENU").getString("entry"));
        }
    }

    /** A zip of one bundle file whose bytes are all below 0x80, as the test backend answers text. */
    private static String bundleZip() throws Exception {
        // Each try changes only the trailing number in the script. That changes the CRC written
        // into the headers, and the loop repeats until every byte of the zip is below 0x80.
        for (int i = 0; ; i++) {
            byte[] js = ("var menu = 2; // " + i).getBytes(StandardCharsets.US_ASCII);
            CRC32 crc = new CRC32();
            crc.update(js);
            ZipEntry entry = new ZipEntry("index.android.bundle");
            // STORED keeps the bytes uncompressed, and ZipOutputStream then needs the size and CRC
            // set before the entry is written.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(js.length);
            entry.setCrc(crc.getValue());
            // A fixed time keeps the DOS date and time fields of the header the same on every try.
            entry.setTime(new java.util.GregorianCalendar(2020, 0, 1).getTimeInMillis());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(entry);
                zip.write(js);
            }
            // ISO-8859-1 maps each byte to the char of the same value, so checking that every char
            // is below 0x80 checks the bytes.
            String text = bytes.toString(StandardCharsets.ISO_8859_1);
            if (text.chars().allMatch(c -> c < 0x80)) {
                return text;
            }
        }
    }
}
