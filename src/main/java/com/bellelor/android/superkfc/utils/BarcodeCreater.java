/*
 * Turns a string into a CODE_128 bit matrix with ZXing, copies the matrix into a pixel array and
 * paints that into a bitmap, adding a caption band below the bars when asked.
 */
package com.bellelor.android.superkfc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the member code as a CODE_128 barcode.
 */
public class BarcodeCreater {

    /**
     * A desiredWidth x desiredHeight bitmap of the barcode, black bars on white. With displayCode
     * the code's text is written under the bars, inside the same height. Returns null when the
     * contents can't be encoded.
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight, boolean displayCode) {
        try {
            // A quarter of the height goes to the caption, so a height of 200 gives 50 for text
            // and 150 for bars; without the caption the bars get all of it.
            int textHeight = displayCode ? desiredHeight / 4 : 0;
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 means the writer adds no quiet zone, so the bars run to the bitmap's
            // edges.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128,
                    desiredWidth, desiredHeight - textHeight, hints);
            // The bitmap is sized from what the writer returned, which may differ from the
            // requested width.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height + textHeight, Bitmap.Config.ARGB_8888);
            // No matrix pixels land in the caption band, so this white fill is its background.
            bitmap.eraseColor(Color.WHITE);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (displayCode) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(textHeight * 0.8f);
                paint.setTextAlign(Paint.Align.CENTER);
                // The caption is centered across the width. Its baseline sits 0.8 of the band
                // below the bars: 150 + 40 = 190 in a 200-high bitmap, with a text size of 40.
                new Canvas(bitmap).drawText(contents, width / 2f, height + textHeight * 0.8f, paint);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
