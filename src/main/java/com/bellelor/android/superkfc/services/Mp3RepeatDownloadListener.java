/*
 * Handles updates for the download loadDownMp4 starts. On completion it records URL to file for
 * getDownUrlByUrl and posts what=1 with a BaseMP3Obj of position and file path to the task's
 * handler. Failed and stopped downloads are only logged and send nothing.
 */
package com.bellelor.android.superkfc.services;

import android.os.Message;

import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superkfc.vo.BaseMP3Obj;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

class Mp3RepeatDownloadListener implements IDownloadManager.DownloadListener {

    final int position_now;

    final Mp3RepeatDownloadTask task;

    Mp3RepeatDownloadListener(final Mp3RepeatDownloadTask task)
    {
        this.task = task;
        // Copied once from the task, so a null position throws here when the listener is built.
        position_now = task.position;
    }

    @Override
    public void onDownloadStatusUpdated(Download download) {
        download.getStatus();
        if (download.getStatus() == 3) {
            SmartStorageManager.setProperty(download.getUrl(), download.getPath(), task.context);
            LogUtils.i("applog", "------下载完成,网址：" + download.getUrl() + ",路径" + download.getPath());
            LogUtils.i("applog","------position,"+position_now);
            Message message = new Message();
            BaseMP3Obj baseMP3Obj = new BaseMP3Obj();
            baseMP3Obj.position = (position_now);
            baseMP3Obj.url = download.getPath();

            message.what = 1;
            message.obj = baseMP3Obj;
            // task.handler is not checked, so a task must carry a handler or this call throws.
            task.handler.sendMessage(message);

        }
        if (download.getStatus() == 4) {
            LogUtils.i("applog", "------下载失败,网址：" + download.getUrl());
            LogUtils.i("applog","------position,"+position_now);

        }
        if (download.getStatus() == 5) {
            LogUtils.i("applog", "------下载终止,网址：" + download.getUrl());
            LogUtils.i("applog","------position,"+position_now);

        }


    };

}
