/*
 * Shows a guide overlay of four images one after another: tapping an image hides it and makes the
 * next one visible. Tapping the fourth hides the whole view and stores "true" under
 * KEY_ELDER_HOME_TIPS. The constructor inflates the layout and calls onCreate, which finds the
 * views, sizes each image to the given screen width and wires the clicks. setData then loads up to
 * four image paths from the home configuration's guide JSON with Glide. It shows the overlay, or
 * hides it when there is no configuration or guide.
 */
package com.pelverix.kfc.android.elder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.R;
import com.pelverix.kfc.android.elder.config.ElderServiceConfig;

import org.json.JSONObject;

public class ElderHomeTipsView extends LinearLayout {

    /**
     * Width passed to the constructor; every image is set to this width.
     */
    int mScreenWidth;
    RelativeLayout elder_home_tips_view;
    ImageView elder_home_tips_iv_1;
    ImageView elder_home_tips_iv_2;
    ImageView elder_home_tips_iv_3;
    ImageView elder_home_tips_iv_4;
    private Context mContext;


    /**
     * Any failure while inflating or wiring is only printed, which can leave the view partly set
     * up.
     */
    public ElderHomeTipsView(Context context, int ScreenWidth) {
        super(context);
        try {
            this.mContext = context;
            this.mScreenWidth = ScreenWidth;
            LayoutInflater.from(context).inflate(R.layout.elder_homeview_tips, this);
            onCreate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onCreate() {
        try {
            elder_home_tips_view = (RelativeLayout) findViewById(R.id.elder_home_tips_view);
            elder_home_tips_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // consumes clicks so they do not reach the views underneath
                }
            });

            elder_home_tips_iv_1 = (ImageView) findViewById(R.id.elder_home_tips_iv_1);
            elder_home_tips_iv_2 = (ImageView) findViewById(R.id.elder_home_tips_iv_2);
            elder_home_tips_iv_3 = (ImageView) findViewById(R.id.elder_home_tips_iv_3);
            elder_home_tips_iv_4 = (ImageView) findViewById(R.id.elder_home_tips_iv_4);

            RelativeLayout.LayoutParams layoutParams_1 = (RelativeLayout.LayoutParams) elder_home_tips_iv_1.getLayoutParams();
            layoutParams_1.width = mScreenWidth;
            // Height is the width scaled by the ratio of 1149 to 1083 from divisionForInt, so the
            // first image keeps a fixed aspect at any screen width.
            layoutParams_1.height = (int) (mScreenWidth * DoubleUtils.divisionForInt(1149, 1083));
            elder_home_tips_iv_1.setLayoutParams(layoutParams_1);
            elder_home_tips_iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding the first image and showing the second moves the guide one step on;
                    // the second and third listeners repeat this for the next image.
                    elder_home_tips_iv_1.setVisibility(GONE);
                    elder_home_tips_iv_2.setVisibility(VISIBLE);
                }
            });

            RelativeLayout.LayoutParams layoutParams_2 = (RelativeLayout.LayoutParams) elder_home_tips_iv_2.getLayoutParams();
            layoutParams_2.width = mScreenWidth;
            // The second image uses its own ratio of 1230 to 981.
            layoutParams_2.height = (int) (mScreenWidth * DoubleUtils.divisionForInt(1230, 981));
            elder_home_tips_iv_2.setLayoutParams(layoutParams_2);
            elder_home_tips_iv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    elder_home_tips_iv_2.setVisibility(GONE);
                    elder_home_tips_iv_3.setVisibility(VISIBLE);
                }
            });

            RelativeLayout.LayoutParams layoutParams_3 = (RelativeLayout.LayoutParams) elder_home_tips_iv_3.getLayoutParams();
            layoutParams_3.width = mScreenWidth;
            // The third image is scaled by the ratio of 1578 to 1125.
            layoutParams_3.height = (int) (mScreenWidth * DoubleUtils.divisionForInt(1578, 1125));
            elder_home_tips_iv_3.setLayoutParams(layoutParams_3);
            elder_home_tips_iv_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    elder_home_tips_iv_3.setVisibility(GONE);
                    elder_home_tips_iv_4.setVisibility(VISIBLE);
                }
            });

            RelativeLayout.LayoutParams layoutParams_4 = (RelativeLayout.LayoutParams) elder_home_tips_iv_4.getLayoutParams();
            layoutParams_4.width = mScreenWidth;
            // The fourth image is scaled by the ratio of 1398 to 966.
            layoutParams_4.height = (int) (mScreenWidth * DoubleUtils.divisionForInt(1398, 966));
            elder_home_tips_iv_4.setLayoutParams(layoutParams_4);
            elder_home_tips_iv_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last tap hides this whole overlay, not just the image, and records
                    // "true" under KEY_ELDER_HOME_TIPS.
                    setVisibility(GONE);
                    SmartStorageManager.setProperty(ElderServiceConfig.KEY_ELDER_HOME_TIPS, "true", mContext);
                }
            });


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of path, path2, path3 and path4 is loaded only when present, so a missing key leaves
     * that image as the layout set it. The overlay is shown whenever a guide object exists, even
     * if it has no paths.
     */
    public void setData() {
        try {
            if (ElderManager.getInstance().getHomeMerger() != null) {
                if (ElderManager.getInstance().getHomeMerger().getGuide() != null) {
                    JSONObject guide = ElderManager.getInstance().getHomeMerger().getGuide();
                    if (JSONUtils.isJsonHasKey(guide, "path")) {
                        // SOURCE keeps the downloaded original on disk, so later loads of the same
                        // path can be served from the cache.
                        Glide.with(mContext).load(guide.getString("path")).
                                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(elder_home_tips_iv_1);
                    }
                    if (JSONUtils.isJsonHasKey(guide, "path2")) {
                        Glide.with(mContext).load(guide.getString("path2")).
                                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(elder_home_tips_iv_2);
                    }
                    if (JSONUtils.isJsonHasKey(guide, "path3")) {
                        Glide.with(mContext).load(guide.getString("path3")).
                                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(elder_home_tips_iv_3);
                    }
                    if (JSONUtils.isJsonHasKey(guide, "path4")) {
                        Glide.with(mContext).load(guide.getString("path4")).
                                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(elder_home_tips_iv_4);
                    }
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
            } else {
                setVisibility(GONE);
            }

        } catch (Throwable e) {
            // Any failure, including a missing view, hides the overlay; the nested try hides it
            // again if printing or the first hide throws.
            try {
                e.printStackTrace();
                setVisibility(GONE);
            } catch (Throwable e1) {
                e1.printStackTrace();
                setVisibility(GONE);
            }
        }
    }

}
