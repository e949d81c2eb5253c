/*
 * Shows a slot-machine style number in which each decimal digit of num spins on its own reel.
 * start() splits num into digits and builds one CountList per digit. Each reel is a ListView of
 * BASE_COUNT + digit rows of digit images, and a decelerating ValueAnimator scrolls it. Reels
 * start one after another from left to right, the first animation start plays the spin sound, and
 * each reel's end calls the listener. setNum must be called before start, which clears and
 * rebuilds every reel each time.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellelor.vpay.R;

import java.util.ArrayList;
import java.util.List;

public class KTigerView extends LinearLayout {
    private TigerViewListener tigerViewListener;
    private List<CountList> listViews = new ArrayList<CountList>();
    private int num;

    public KTigerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.k_time);
    }

    public void start() {
        removeAllViews();
        listViews.clear();
        // Digits are taken least significant first, so listViews index 0 is the ones digit. For
        // num 4950: len 4, and i=0..3 gives 4950/1%10=0, 4950/10%10=5, 4950/100%10=9,
        // 4950/1000%10=4.
        int len = getLen(num);
        for (int i = 0; i < len; i++) {
            final CountList countList = new CountList(getContext());
            countList.count = num / (int) Math.pow(10, i) % 10;
            listViews.add(countList);
            countList.setVerticalScrollBarEnabled(false);
            countList.setBackgroundColor(Color.TRANSPARENT);
            countList.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // Row r shows image r % 10, so the last row, index BASE_COUNT + digit - 1 = 10
                    // + digit, shows the digit itself. For digit 5 there are 16 rows, and row 15
                    // shows 5.
                    return BASE_COUNT + countList.getCount();
                }

                @Override
                public Object getItem(int i) {
                    return null;
                }

                @Override
                public long getItemId(int i) {
                    return 0;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup viewGroup) {
                    ViewHolder holder;
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.k_tiger_item, null);
                        holder.i = (ImageView) convertView.findViewById(R.id.img);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // Resolves drawables named k_number_0 to k_number_9 by name at runtime, so all
                    // ten must exist in the package.
                    int resId = getResources().getIdentifier("k_number_" + i % 10, "drawable", getContext().getPackageName());
                    holder.i.setImageResource(resId);
                    // Each row is as tall as the whole view, so one digit fills the reel's window.
                    holder.i.getLayoutParams().height = getMeasuredHeight();
                    return convertView;
                }
            });
        }
        // A one-element array lets the anonymous listeners share and change the flag, so the sound
        // plays only once per start, whichever reel starts first.
        final boolean[] started = {false};
        // Reels are added highest digit first, so the number reads left to right, and equal
        // weights give every reel the same width.
        for (int i = listViews.size() - 1; i >= 0; i--) {
            final CountList countList = listViews.get(i);
            LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(countList, params);

            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(5000);
            // Animates from 0 to the reel's last row index; the value drives the scroll speed, not
            // a row position.
            valueAnimator.setObjectValues(0, BASE_COUNT + countList.getCount() - 1);
            // The leftmost reel waits 400 ms and each reel to its right waits 500 ms more. For
            // four digits that is 400, 900, 1400 and 1900 ms, so the ones reel stops last.
            valueAnimator.setStartDelay((listViews.size() - i - 1) * 500 + 400);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int h = (int) valueAnimator.getAnimatedValue();
                    // Each frame scrolls by ten pixels per animated unit with zero duration. The
                    // distance adds up over the run, and since a ListView stops at its end, the
                    // final row, which shows the digit, stays in view.
                    countList.smoothScrollBy(h * 10, 0);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (!started[0]) {
                        KAudio.playTiger();
                        started[0] = true;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Called once per reel, so the listener receives one call for each digit; the
                    // last call comes from the ones reel.
                    if (tigerViewListener != null) {
                        tigerViewListener.onFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.start();
        }
    }

    private static int getLen(int num) {
        // Counts decimal digits recursively, so 0 gives 1 and 4950 gives 4.
        return num < 10 ? 1 : getLen(num / 10) + 1;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    interface TigerViewListener {
        void onFinished();
    }

    public void setTigerViewListener(TigerViewListener tigerViewListener) {
        this.tigerViewListener = tigerViewListener;
    }

    public class CountList extends ListView {
        private int count;

        public CountList(Context context) {
            super(context);
            setCacheColorHint(Color.TRANSPARENT);
            setDivider(null);
            // An empty drawable hides the press highlight on the reels.
            setSelector(new ColorDrawable());
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Move events are swallowed so the user cannot drag a reel.
            return ev.getAction() == MotionEvent.ACTION_MOVE ? true : super.dispatchTouchEvent(ev);
        }

        @Override
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Eleven extra rows make every reel pass through at least one full 0 to 9 cycle before landing
     * on its digit.
     */
    private static int BASE_COUNT = 11;

    public final class ViewHolder {
        public ImageView i;
    }
}
