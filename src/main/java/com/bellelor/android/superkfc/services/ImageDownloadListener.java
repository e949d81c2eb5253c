/*
 * Receives status updates for a download started by ImageDownloadTask. When the download finishes,
 * it stores URL to file path, decodes the file at the task's target size, caches the bitmap under
 * task.target and posts what=1 with a BaseImageObj to the task's handler. Failed and stopped
 * downloads are only logged, so the handler hears nothing for them.
 */
package com.bellelor.android.superkfc.services;

import android.graphics.Bitmap;
import android.os.Message;

import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

class ImageDownloadListener implements IDownloadManager.DownloadListener {
    /**
     * Copied when the listener is built, so a later change to task.position does not change the
     * messages; a null position throws on unboxing.
     */
    final int position_now;

    final ImageDownloadTask task;

    ImageDownloadListener(final ImageDownloadTask task)
    {
        this.task = task;
        this.position_now = task.position;
    }

    // 下载Bitmap
    @Override
    public void onDownloadStatusUpdated(Download download) {
        download.getStatus();
        if (download.getStatus() == 3) {
            SmartStorageManager.setProperty(download.getUrl(), download.getPath(), task.context);
            LogUtils.i("applog", "------下载完成,网址：" + download.getUrl() + ",路径" + download.getPath());
            LogUtils.i("applog","------position,"+position_now);
            Message message = new Message();
            Bitmap bitmap = null;
            BaseImageObj baseImageObj = new BaseImageObj();
            bitmap = BitmapUtils.getBitmapByPath(download.getPath(), task.targetWidth, task.targetHeight);
            baseImageObj.setBitmap(bitmap);
            baseImageObj.setPosition(position_now);
            if (task.bitmapMap != null) {
                // Stored under task.target, the path loadDownImageCanRepeat built; a bitmap that
                // fails to decode is stored as null.
                task.bitmapMap.put(task.target, bitmap);
            }

            if (task.handler != null) {
                message.what = 1;
                message.obj = baseImageObj;
                task.handler.sendMessage(message);
            }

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
