/*
 * Helps with app storage paths and whole-file UTF-8 text reading and writing. Reads go through
 * getFileContent and readAll, and writes through the three-argument writeTxtToFile. The
 * four-argument overload builds a read-modify-write of one JSON key on top of both. Failures are
 * printed and turned into "" or false rather than thrown.
 */
package com.pelverix.android.common2.lang;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 文件工具。
 */
public class FileUtils {

    /**
     * 应用外部存储目录（type 0 为 files 目录，其它为 cache 目录），不可用时退回内部目录；
     * subDir 不为空时取其下的子目录。目录不存在则创建；返回的路径不以 "/" 结尾。
     */
    public static String getExternalDir(Context context, String subDir, int type) {
        // Type 0 picks the files directory and any other value picks cache; the external getters
        // return null when shared storage is unavailable, which triggers the internal fallback.
        File root = type == 0 ? context.getExternalFilesDir(null) : context.getExternalCacheDir();
        if (root == null) {
            root = type == 0 ? context.getFilesDir() : context.getCacheDir();
        }
        File dir = StringUtils.isEmpty(subDir) ? root : new File(root, subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 应用内部 files 目录的路径。
     */
    public static String getInternalDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 以 UTF-8 读出整个文件；文件不存在或读失败时得 ""。
     */
    public static String getFileContent(File file) {
        // Directories and missing files both fail isFile, so they give "" without opening a
        // stream.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // try-with-resources closes the stream on both success and error.
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 把 content 写入 filePath 目录下的 fileName（覆盖），目录不存在则创建。
     */
    public static boolean writeTxtToFile(String content, String filePath, String fileName) {
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                // A null content writes an empty file; FileOutputStream opens without append, so
                // earlier contents are always replaced.
                out.write((content == null ? "" : content).getBytes("UTF-8"));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 文件内容是一个 JSON 对象：把 fileTag 对应的值设为 fileValue，其余键保持不变。
     */
    public static boolean writeTxtToFile(String fileTag, String fileValue, String filePath, String fileName) {
        try {
            JSONObject json;
            // A missing or unreadable file yields "", which starts from an empty object.
            String old = getFileContent(new File(filePath, fileName));
            try {
                json = StringUtils.isEmpty(old) ? new JSONObject() : new JSONObject(old);
            } catch (Exception e) {
                // Text that is not a JSON object is discarded, so the rewrite keeps only the new
                // key.
                json = new JSONObject();
            }
            // Android's JSONObject.put with a null value removes the key instead of storing it.
            json.put(fileTag, fileValue);
            return writeTxtToFile(json.toString(), filePath, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean fileExists(String dir, String fileName) {
        // Also true for a directory, since this checks exists rather than isFile.
        return new File(dir, fileName).exists();
    }

    /**
     * 删除一个文件；文件不存在时得 false。
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // isFile short-circuits, so a directory or missing path returns false without attempting
        // deletion.
        return file.isFile() && file.delete();
    }

    /**
     * 字节数换成 KB，保留两位小数，例如 1536 得 1.5。
     */
    public static double FormetFileKSize(long size) {
        // Example: 1536 / 1024 = 1.5, formatted "1.50" and parsed back to 1.5; Locale.US keeps the
        // decimal point a dot so parseDouble accepts it in comma locales.
        return Double.parseDouble(String.format(Locale.US, "%.2f", size / 1024d));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads 8 KB chunks until read returns -1, copying only the n bytes actually filled each
        // pass.
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
