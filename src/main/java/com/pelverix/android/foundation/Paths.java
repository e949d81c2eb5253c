/*
 * Finds the app's data directory as the parent of its files directory, external first and internal
 * when external storage is unavailable; getApp must already be set by Foundations.install.
 */
package com.pelverix.android.foundation;

import java.io.File;

/**
 * 常用目录。
 */
public class Paths {

    /**
     * 外部存储上本应用的数据目录（…/Android/data/包名），外部存储不可用时为内部数据目录。
     */
    public static String getExternalAppDataPath() {
        File files = Foundations.getApp().getExternalFilesDir(null);
        if (files == null) {
            return Foundations.getApp().getFilesDir().getParent();
        }
        return files.getParent();
    }
}
