/*
 * A popup that drops its content panel in with a spring and then spins a KTigerView to reveal a
 * number. Callers set the number through getTigerView().setNum() before show(). The spring's
 * end-state callback starts the reel animation, shows the panel and writes the title as a multiple
 * of 99. Two buttons forward to a KWindowListener, and dismiss stops all game audio.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.bellelor.vpay.R;

public class KTigerWindow extends PopupWindow {

    private KTigerView tigerView;
    private TextView title;
    private View container;
    private View rootview;
    private ImageView close;
    private KWindowListener kWindowListener;

    public KTigerWindow(Context context) {
        super(context);
        rootview = LayoutInflater.from(context).inflate(R.layout.k_window_tiger, null);
        tigerView = (KTigerView) rootview.findViewById(R.id.tigerview);
        container = rootview.findViewById(R.id.frame);
        title = (TextView) rootview.findViewById(R.id.title);
        setContentView(rootview);
        close = (ImageView) rootview.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Not focusable and not outside-touchable, so touches outside do not dismiss the popup;
        // the root view is made focusable instead.
        setFocusable(false);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rootview.setFocusable(true);
        rootview.setFocusableInTouchMode(true);
        rootview.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kWindowListener != null) {
                    kWindowListener.onFirstClick();
                }
            }
        });
        rootview.findViewById(R.id.exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kWindowListener != null) {
                    kWindowListener.onSecondClick();
                }
            }
        });
    }

    public void show(View parentView) {
        // INVISIBLE rather than GONE keeps the panel laid out, so its height and top are known in
        // the posted runnable.
        container.setVisibility(View.INVISIBLE);
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);

        SpringSystem mSpringSystem = SpringSystem.create();
        final Spring spring = mSpringSystem.createSpring();
        // Friction 18 sets how much the spring bounces as the panel settles at its place.
        spring.getSpringConfig().friction = 18;
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                container.setY((float) spring.getCurrentValue());
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                // Rebound reports the end-state change when setEndValue is called, so the reels
                // start and the panel becomes visible as the drop begins.
                tigerView.start();
                container.setVisibility(View.VISIBLE);
                // Integer division: a number of 4950 gives 50, and 9900 gives 100.
                title.setText("99V金的" + tigerView.getNum() / 99 + "倍");
            }
        });
        // Posted so it runs after layout, when getHeight and getTop are valid; starting at -h puts
        // the panel just above its parent before it falls to its laid-out top.
        container.post(new Runnable() {
            @Override
            public void run() {
                int h = container.getHeight();
                spring.setCurrentValue(-h);
                spring.setEndValue(container.getTop());
            }
        });
    }

    @Override
    public void dismiss() {
        // Stops the spin sound, and any other game audio, when the window closes.
        KAudio.stopAll();
        super.dismiss();
    }

    public KTigerView getTigerView() {
        return tigerView;
    }

    public void setkWindowListener(KWindowListener kWindowListener) {
        this.kWindowListener = kWindowListener;
    }
}
