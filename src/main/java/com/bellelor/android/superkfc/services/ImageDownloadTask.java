/*
 * Carries the settings that loadDownImageCanRepeat fills in. On its own thread it passes them to
 * downloadMgr.download with an ImageDownloadListener that reads them back from this task.
 */
package com.bellelor.android.superkfc.services;

import android.content.Context;
import android.os.Handler;

import com.hp.belderia.service.IDownloadManager;

import java.util.Map;

class ImageDownloadTask implements Runnable{

    IDownloadManager downloadMgr;
    String url;
    String downloadDir;
    String fileName;

    Integer targetWidth;

    Integer targetHeight;

    String target;

    Integer position;

    Map bitmapMap;

    Handler handler;

    Context context;

    @Override
    public void run() {
        downloadMgr.download(url, downloadDir, new ImageDownloadListener(this), fileName, true, null, 2);
    }
}
