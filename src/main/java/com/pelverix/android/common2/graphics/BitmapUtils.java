/*
 * Loads bitmaps from the network, Base64 text, files or resources, reshapes them on a canvas
 * (grey, round corners, circle, rotation) and writes them out as bytes or files. The file loaders
 * first read only the image bounds to pick a power-of-two sample size, then decode. compressBySize
 * also scales the result down to fit. Methods with a recycle flag free the input bitmap, so
 * callers must not use it afterwards.
 */
package com.pelverix.android.common2.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

import com.pelverix.android.httpapi.HttpApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 位图工具：读取、缩放、变换、保存。
 */
public class BitmapUtils {

    /**
     * 下载图片（经 HttpApi 的网络设置）；失败时得 null。在后台线程调用。
     */
    public static Bitmap getHttpBitmap(String url) {
        try {
            byte[] data = HttpApi.download(url);
            // A null download gives null instead of decoding nothing.
            return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64 文本（如图形验证码）解成位图，可带 "data:image/...;base64," 前缀；失败时得 null。
     */
    public static Bitmap stringtoBitmap(String string) {
        try {
            // Only the text after "base64," is decoded, so a data URL prefix is dropped; 7 is that
            // marker's length.
            int comma = string.indexOf("base64,");
            if (comma >= 0) {
                string = string.substring(comma + 7);
            }
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 压成 PNG 字节；needRecycle 为 true 时随后回收 bmp。
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The bytes are read from the stream after any recycle, because compress has already
        // written them there.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static boolean saveImg(Bitmap bitmap, String dir, String fileName) {
        return saveImg(bitmap, dir, fileName, false);
    }

    /**
     * 存到 dir/fileName，按扩展名选 PNG 或 JPEG（质量 100），目录不存在则创建；recycle 为 true 时存后回收。
     */
    public static boolean saveImg(Bitmap bitmap, String dir, String fileName, boolean recycle) {
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Only a name ending in ".png", in any letter case, picks PNG; every other name, even
            // one with no extension, is written as JPEG.
            Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                bitmap.compress(format, 100, out);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block recycles even when writing failed, so the bitmap is gone whether
            // true or false is returned.
            if (recycle) {
                bitmap.recycle();
            }
        }
        return false;
    }

    /**
     * 绕中心旋转 degrees 度；recycle 为 true 时回收原图。
     */
    public static Bitmap rotateImage(Bitmap bitmap, int degrees, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the same object when nothing changes, for example at 0
        // degrees; recycling it then would destroy the result.
        if (recycle && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 灰度图（饱和度 0）。
     */
    public static Bitmap getGreyBitmap(Bitmap bitmap) {
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // Drawing through a zero-saturation colour matrix turns each pixel grey; the source bitmap
        // is not changed.
        new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }

    /**
     * 圆角，pixels 为圆角半径。
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded shape is drawn first. SRC_IN then keeps bitmap pixels only where that shape
        // is opaque, which leaves the corners transparent.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 圆形：取中间的正方形，切成圆。
     */
    public static Bitmap toCircleCorner(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For a 300x200 picture, size is 200 and left is 50, so the middle 200x200 square is cut
        // into the circle.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 本地图片按宽度 width 等比缩放；读不出时得 null。
     */
    public static Bitmap getBitmapByWidth(String path, int width) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || width <= 0 || bitmap.getWidth() == 0) {
            return bitmap;
        }
        // The height keeps the aspect ratio: an 800x600 file at width 400 gives 600*400/800 = 300,
        // and never less than 1 pixel.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 本地图片按不小于 width x height 的最大 2 的幂次采样读入（省内存，不精确缩放）。
     */
    public static Bitmap getBitmapByPath(String path, Integer width, Integer height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        // callers without a target size pass null: the picture is read whole
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width == null ? 0 : width,
                height == null ? 0 : height);
        // This must be reset, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 本地图片采样读入后缩放到不超过 width x height（保持比例）。
     */
    public static Bitmap compressBySize(String path, int width, int height) {
        Bitmap bitmap = getBitmapByPath(path, width, height);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // The smaller ratio makes both sides fit: a 1000x500 image in a 400x400 box gives 0.4, so
        // the result is 400x200.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Images already inside the box are returned as they are and never enlarged.
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * 本地图片缩放到 width x height 以内（保持比例）；读不出图片时抛 IOException。
     */
    public static Bitmap getScaledBitmap(String path, int width, int height, Context context) throws IOException {
        Bitmap bitmap = compressBySize(path, width, height);
        if (bitmap == null) {
            // Unlike compressBySize, a file that cannot be read is reported as an exception
            // instead of null.
            throw new IOException("no image: " + path);
        }
        return bitmap;
    }

    public static Bitmap getBitmapByDrawable(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        // A missing or non-positive target keeps sample 1, which is a full-size decode.
        if (width > 0 && height > 0) {
            // The sample doubles while both halved sides still reach the target. For 4000x3000
            // into 1000x1000 it stops at 2, since 4000/4 = 1000 but 3000/4 = 750.
            while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }
}
