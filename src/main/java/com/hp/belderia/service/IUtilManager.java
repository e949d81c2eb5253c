package com.hp.belderia.service;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Saves pictures to the device's album, registered as "SMARTMOBILEUTIL_MANAGER".
 */
public interface IUtilManager {

    boolean photoToAlbum(Context context, Bitmap bitmap);

    /** The picture at a local path. */
    boolean photoToAlbum(Context context, String path);

    /** The picture at an http(s) URL. */
    boolean photoUrlToAlbum(Context context, String url);

    /** Returns the saved file's path, or null when it could not be saved. */
    String getPhotoToAlbumPath(Context context, Bitmap bitmap);
}
