/*
 * Receives the outcome of decoding a barcode from an image: a ZXing Result on success, nothing on
 * failure.
 */
package com.pelverix.android.scan.decode;

import com.google.zxing.Result;

public interface DecodeImgCallback {

    /**
     * 图像条纹成功解码
     */
    void onImageDecodeSuccess(Result result);

    /**
     * 图像条码解码失败
     */
    void onImageDecodeFailed();

}
