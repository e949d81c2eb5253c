/*
 * The row lays out its two children by hand: the content at the row's full width and the holder
 * just past its right edge, off screen. Sliding changes the row's own scroll offset between 0 and
 * holderWidth. onInterceptTouchEvent takes a mostly horizontal drag from the children, and
 * onTouchEvent makes the row follow the finger. A release or shrink animates to an end through the
 * Scroller, which computeScroll steps each frame. The listener hears the end state when the
 * animation starts, not when it finishes.
 */
package com.bellelor.android.superkfc.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;

/**
 * A list row that slides left to show its delete button (the view with id holder). The listener
 * hears the row and its state each time it settles: 0 closed, 2 open (1 while it is being
 * dragged). shrink() closes it.
 */
public class SlideView extends LinearLayout {

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private final LinearLayout contentView;
    private final RelativeLayout holder;
    private final int holderWidth;
    private final int touchSlop;
    private final Scroller scroller;
    private OnSlideListener onSlideListener;
    private float downX;
    private float downY;
    private int startScrollX;
    private boolean dragging = false;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 80 dp in pixels, which is both the button width and the furthest the row can slide, for
        // example 240 px at density 3.
        holderWidth = (int) (80 * context.getResources().getDisplayMetrics().density);

        contentView = new LinearLayout(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        holder = new RelativeLayout(context);
        // Gives the button the id holder, so a lookup by that id on the row finds it.
        holder.setId(R.id.holder);
        holder.setBackgroundColor(Color.RED);
        TextView delete = new TextView(context);
        delete.setText("删除");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        holder.addView(delete, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(holder, new LayoutParams(holderWidth, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so that getMeasuredHeight below is the row's own height, which both
        // children then take exactly.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the content takes the row's whole width, the button sits outside it on the right
        int width = MeasureSpec.getSize(widthMeasureSpec);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        holder.measure(MeasureSpec.makeMeasureSpec(holderWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentView.layout(0, 0, width, height);
        // Placed beyond the row's width, the holder only comes into view while scrollX is
        // positive.
        holder.layout(width, 0, width + holderWidth, height);
    }

    public void shrink() {
        // A row that is already closed is left alone, and its listener hears nothing.
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int destX) {
        // The duration is 3 ms per pixel, so closing from 240 px takes 720 ms.
        scroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, Math.abs(destX - getScrollX()) * 3);
        invalidate();
        if (onSlideListener != null) {
            // Reported as the animation starts, so the listener sees the target state while the
            // row is still moving.
            onSlideListener.onSlide(this, destX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // computeScrollOffset turns false once the animation is done, and that ends this
            // redraw loop.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The horizontal move must pass the slop and exceed the vertical one, so vertical
                // scrolls still reach the parent list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Keeps the parent list from taking the gesture back for the rest of this
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (onSlideListener != null) {
                        onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // The offset at DOWN is the base for the drag, so an open row can be dragged
                // closed from where it is.
                startScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset: with the row open at 240 and the
                // finger moved 100 px right, x becomes 140.
                int x = (int) (startScrollX - (event.getX() - downX));
                // Clamped so the row never slides right of closed or past the full button width.
                scrollTo(Math.max(0, Math.min(holderWidth, x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps to the nearer end: with a 240 px button, an offset of 130 opens the row
                // and 110 closes it.
                smoothScrollTo(getScrollX() > holderWidth / 2 ? holderWidth : 0);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
