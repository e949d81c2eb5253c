package com.belderia.android.lang;

import android.content.Context;

import com.pelverix.android.common2.lang.FileUtils;

import java.io.File;

/**
 * 旧名：即 FileUtils，另有以下方法。
 */
public class FileTools extends FileUtils {

    /**
     * 应用内部 files 目录下的子目录 subDir 的路径（不创建）。
     */
    public static String getInternalDirectory(Context context, String subDir) {
        return new File(context.getFilesDir(), subDir).getAbsolutePath();
    }

    /**
     * 目录中按名称排序的第一个文件（不含子目录）的名字；没有时为 null。
     */
    public static String getFirstFile(String folderPath) {
        File[] files = new File(folderPath).listFiles();
        String first = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (first == null || file.getName().compareTo(first) < 0)) {
                    first = file.getName();
                }
            }
        }
        return first;
    }

    /**
     * 把目录和文件名接成路径。
     */
    public static String getPathComponent(String dir, String fileName) {
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * 删除文件或整个目录，出错不抛出。
     */
    public static void deleteFileOrFolderSilently(File file) {
        try {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileOrFolderSilently(child);
                }
            }
            file.delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
