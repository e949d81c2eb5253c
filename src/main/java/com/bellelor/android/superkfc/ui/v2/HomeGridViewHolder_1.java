package com.bellelor.android.superkfc.ui.v2;

import android.widget.ImageView;
import android.widget.TextView;

import com.bellelor.android.superkfc.widget.YumLottieAnimationView;

/**
 * The views of one home grid cell, kept as the cell view's tag.
 */
public class HomeGridViewHolder_1 {
    public int position;
    public ImageView home_item_image;
    public TextView home_item_text;
    public YumLottieAnimationView lottieAnimationView_home_item_image;
}
