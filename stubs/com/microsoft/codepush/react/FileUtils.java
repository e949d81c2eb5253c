// Stand-in for CodePush's React Native plug-in (com.microsoft.codepush.react): the file helpers
// that unpack a downloaded update.
package com.microsoft.codepush.react;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /** Unpacks every entry of the zip file into the folder. */
    public static void unzipFile(File zipFile, String destination) throws IOException {
        File destinationFolder = new File(destination);
        try (ZipFile zip = new ZipFile(zipFile)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                File file = new File(destinationFolder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    /** Deletes the file, or the folder with all it holds; failures are ignored. */
    public static void deleteFileOrFolderSilently(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileOrFolderSilently(child);
            }
        }
        file.delete();
    }
}
