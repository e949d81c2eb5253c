/*
 * Shows a full-screen popup whose content panel springs down from above, plays the no-win sound
 * half a second after opening, and stops all game sounds when closed. The close icon dismisses the
 * window. The share and zan views forward taps to the listener set through setkWindowListener, as
 * onFirstClick and onSecondClick; with no listener set, those taps do nothing.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.bellelor.android.superkfc.R;

public class KNotWinningAnyWindow extends PopupWindow {

    private View rootview;

    private KWindowListener kWindowListener;

    private ImageView close;
    private View container;

    public KNotWinningAnyWindow(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        rootview = inflater.inflate(R.layout.k_not_winning_any_window, null);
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

        // The Handler binds to the calling thread's looper, so show must run on a thread that has
        // one, normally the UI thread; the sound starts 500 ms after the popup appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KAudio.playCut();
            }
        }, 500);

        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        SpringSystem springSystem = SpringSystem.create();
        final Spring spring = springSystem.createSpring();

        SpringConfig config = spring.getSpringConfig();
        // Higher friction damps the bounce; 18 replaces the default the spring was created with.
        config.friction = 18;

        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // Moves the panel on every spring frame, so its y follows the spring value until
                // it comes to rest.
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
                // Posting waits for layout, because height and top are 0 before it; for example, a
                // height of 600 and a top of 200 start the panel at y = -600 and settle it at 200.
                int h = container.getHeight();
                spring.setCurrentValue(-h);
                spring.setEndValue(container.getTop());
            }
        });
    }

    @Override
    public void dismiss() {
        // Sounds are stopped before the framework dismiss, so any game sound playing, not only the
        // no-win one, ends when this popup closes.
        KAudio.stopAll();
        super.dismiss();
    }

    public void setkWindowListener(KWindowListener kWindowListener) {
        this.kWindowListener = kWindowListener;
    }
}
