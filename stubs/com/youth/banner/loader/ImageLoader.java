// Stand-in for the youth Banner library (com.youth.banner.loader): makes a banner page's image
// view and loads one image into it; the app says how (e.g. with Glide).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
