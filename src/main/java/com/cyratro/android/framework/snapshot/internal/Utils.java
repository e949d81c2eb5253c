/*
 * Small static helpers that convert density-independent pixels to pixels using the system display
 * metrics, convert to and from JSON through fastjson, decode a bitmap from a file path, and copy a
 * single file into a directory. The JSON, bitmap and copy helpers return null or false on missing
 * input instead of throwing.
 */
package com.cyratro.android.framework.snapshot.internal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    private static final String TAG = "Snapshot::Utils";

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String toJson(Object model) {
        if (model == null) return null;
        return JSON.toJSONString(model);
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        if (json == null || json.length() == 0) return null;
        if (clz == null) return null;
        // Null or empty input and a null class both short-circuit to null before parsing.
        return JSON.parseObject(json, clz);
    }

    public static Bitmap getBitmap(String filePath) {
        if (filePath == null || filePath.length() == 0) return null;
        return BitmapFactory.decodeFile(filePath);
    }

    public static boolean copyToDir(File sourceFile, String distDirPath, boolean replace) {
        if (sourceFile != null && sourceFile.exists() && sourceFile.isFile()) {
            if (distDirPath != null && distDirPath.length() != 0) {
                File targetFileDir = new File(distDirPath);
                // An existing target directory is reused, otherwise it is created along with any
                // missing parents. Since && binds tighter than ||, mkdirs runs only when no
                // directory exists.
                if (targetFileDir.exists() && targetFileDir.isDirectory() || targetFileDir.mkdirs()) {
                    InputStream sourceFileInputStream = null;
                    OutputStream targetFileOutputStream = null;
                    String sourceFileName = sourceFile.getName();
                    // The copy keeps the source file's name inside the target directory.
                    File targetFile = new File(distDirPath + File.separator + sourceFileName);
                    // Without replace, an existing regular file at the target is left alone and
                    // the method returns false.
                    if (replace || !targetFile.exists() || !targetFile.isFile()) {
                        byte[] buf = new byte[2048];

                        int len;
                        try {
                            sourceFileInputStream = new FileInputStream(sourceFile);
                            targetFileOutputStream = new FileOutputStream(targetFile);

                            // Data is copied in 2048-byte chunks until read returns -1 at end of
                            // file.
                            while ((len = sourceFileInputStream.read(buf, 0, 2048)) != -1) {
                                targetFileOutputStream.write(buf, 0, len);
                                targetFileOutputStream.flush();
                            }

                            // Returning here still runs the finally block, which closes both
                            // streams.
                            return true;
                        } catch (FileNotFoundException e) {
                            Log.e(TAG, e.getMessage(), e);
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage(), e);
                        } finally {
                            if (targetFileOutputStream != null) {
                                try {
                                    targetFileOutputStream.close();
                                } catch (IOException e) {
                                    Log.e(TAG, e.getMessage(), e);
                                }
                            }

                            if (sourceFileInputStream != null) {
                                try {
                                    sourceFileInputStream.close();
                                } catch (IOException e) {
                                    Log.e(TAG, e.getMessage(), e);
                                }
                            }

                        }
                    }
                }

                // This is reached when the directory cannot be made, when the copy is skipped, or
                // after an I/O error has been logged.
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
