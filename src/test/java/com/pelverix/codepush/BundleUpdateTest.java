/*
 * Plain JUnit checks of the code-push helpers. The first asserts that labels compare by their
 * numeric parts, so v10 ranks above v9, and that comparison runs part by part from the left. The
 * second builds a zip whose files sit under a build folder and unpacks it over a folder that holds
 * a stale file. It then expects the files moved up to the folder root, the build folder gone and
 * the stale file removed.
 */
package com.pelverix.codepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BundleUpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void labelsCompareByTheirNumbers() {
        assertTrue(UpdateCheckManager.compareLabel("v10", "v9") > 0);
        // Part by part, 1 and 2 tie and then 9 < 10 numerically, whereas a plain string compare
        // would put "9" after "10".
        assertTrue(UpdateCheckManager.compareLabel("1.2.9", "1.2.10") < 0);
        // At the second part 3 > 2 already decides the order, so the extra part of 1.2.10 does not
        // make it larger.
        assertTrue(UpdateCheckManager.compareLabel("1.3", "1.2.10") > 0);
        assertEquals(0, UpdateCheckManager.compareLabel("v7", "v7"));
    }

    @Test
    public void unpackPutsTheBundleAtTheFolderRoot() throws Exception {
        File zip = tmp.newFile("v3.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("build/info.json"));
        out.write("{\"entry\":\"kfc\",\"label\":\"v3\"}".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("build/index.android.bundle"));
        out.write("bundle".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("build/assets/a.png"));
        out.write(1);
        out.close();
        File dir = new File(tmp.getRoot(), "v3");
        // The target folder already exists with an old file in it, so the unpack must replace what
        // was there.
        new File(dir, "old.bundle").getParentFile().mkdirs();
        new File(dir, "old.bundle").createNewFile();

        DownloadUpdateManager.getInstance().unzip(zip, dir);

        assertEquals("kfc", UpdateCheckManager.getInstance().getInfoJson(dir.getPath()).getString("entry"));
        assertTrue(new File(dir, "index.android.bundle").isFile());
        assertTrue(new File(dir, "assets/a.png").isFile());
        assertFalse(new File(dir, "build").exists());
        assertFalse(new File(dir, "old.bundle").exists());
    }
}
