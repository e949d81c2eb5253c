/*
 * Runs on the thread loadDownMp4 starts, handing its fields to downloadMgr.downloadRepeat with an
 * Mp3RepeatDownloadListener that reads them back.
 */
package com.bellelor.android.superkfc.services;

import android.content.Context;
import android.os.Handler;

import com.hp.belderia.service.IDownloadManager;

class Mp3RepeatDownloadTask implements Runnable {

    IDownloadManager downloadMgr;
    String url;
    String downloadDir;
    String fileName;

    Integer position;

    Handler handler;

    Context context;

    @Override
    public void run() {
        downloadMgr.downloadRepeat(url, downloadDir, new Mp3RepeatDownloadListener(this), fileName, true, null, 2);
    }
}
