package com.belderia.android.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.httpapi.HttpApi;

/**
 * 旧名：即 BitmapUtils，另有以下方法。
 */
public class BitmapTools extends BitmapUtils {

    /**
     * 圆形头像。
     */
    public static Bitmap toFaceImage(Bitmap bitmap) {
        return toCircleCorner(bitmap);
    }

    /**
     * 在后台线程下载图片，只读尺寸，经 callback 传回 int[]{宽, 高}；失败时为 {0, 0}。
     */
    public static void getBitmapWHByURL(final String url, final IObject callback) {
        new Thread() {
            @Override
            public void run() {
                int[] wh = new int[]{0, 0};
                try {
                    byte[] data = HttpApi.download(url);
                    if (data != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        wh = new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                callback.callback(wh);
            }
        }.start();
    }
}
