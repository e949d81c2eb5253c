/*
 * Shows a full-screen popup whose content panel springs down from above and whose image is loaded
 * from a URL with Glide, with a placeholder shown until the image arrives. The close icon
 * dismisses it, and the share and zan views pass taps to the listener set by setkWindowListener.
 * Callers set the URL with setUrl before show, because the image is requested only inside show.
 * Unlike the other no-win popup, this one plays no sound on show or dismiss.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.bellelor.android.superkfc.R;

public class KNotWinningWindow extends PopupWindow {

    /**
     * Kept so that show can hand it to Glide for the image request.
     */
    private Context mContext;
    private View rootview;
    private KWindowListener kWindowListener;

    private ImageView close;
    private View container;

    private String url;

    public KNotWinningWindow(Context context) {
        super(context);

        this.mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootview = inflater.inflate(R.layout.k_not_winning_window, null);
        container = rootview.findViewById(R.id.container);
        setContentView(rootview);


        close = (ImageView) rootview.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Focusable lets the popup take key events, so the back key can close it.
        setFocusable(true);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);


        rootview.findViewById(R.id.layoutShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kWindowListener != null) {
                    kWindowListener.onFirstClick();
                }
            }
        });

        rootview.findViewById(R.id.zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kWindowListener != null) {
                    kWindowListener.onSecondClick();
                }
            }
        });

    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        SpringSystem springSystem = SpringSystem.create();
        final Spring spring = springSystem.createSpring();

        SpringConfig config = spring.getSpringConfig();
        // Higher friction damps the bounce; 18 replaces the spring's default.
        config.friction = 18;

        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                container.setY((float) spring.getCurrentValue());
            }

            @Override
            public void onSpringAtRest(Spring spring) {

            }
        });

        // Drop the content in from above its own height once it has been laid out.
        container.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when height and top are real; a height of 500 and a top of
                // 150 start the panel at y = -500 and settle it at 150.
                int h = container.getHeight();
                spring.setCurrentValue(-h);
                spring.setEndValue(container.getTop());
            }
        });

        ImageView imageView = (ImageView) rootview.findViewById(R.id.image);

        // url is read at this moment, so a later setUrl only takes effect at the next show.
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.k_holding_pic)
                .into(imageView);
    }

    @Override
    public void dismiss() {

        // Only the framework dismiss runs here; no sounds are stopped.
        super.dismiss();
    }

    public void setkWindowListener(KWindowListener kWindowListener) {
        this.kWindowListener = kWindowListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
