// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a layout that holds a content
// view, a header above it and a footer below it. Pulling the content down past the header's height
// and letting go starts a refresh (OnMultiPurposeListener.onRefresh) until finishRefresh(); pulling
// it up at its end does the same for loading more (onLoadMore, finishLoadMore()). The header and
// footer are told how far they are pulled and each change of state.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final int touchSlop;
    private final Paint backgroundPaint = new Paint();
    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnMultiPurposeListener listener;
    private RefreshState state = RefreshState.None;
    private boolean enableLoadMore;
    private boolean enableScrollContentWhenLoaded;
    private int headerHeight;
    private int footerHeight;
    private int headerBackgroundColor;
    private int footerBackgroundColor;
    private int spinner;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor) {
            if (internal == header) {
                headerBackgroundColor = backgroundColor;
            } else if (internal == footer) {
                footerBackgroundColor = backgroundColor;
            }
            invalidate();
            return this;
        }

        @Override
        public RefreshKernel startTwoLevel(boolean open) {
            if (open) {
                setState(RefreshState.TwoLevel);
                animateSpinner(getHeight(), null);
            }
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The first header, the first footer and the first other child (the content) are kept. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader && header == null) {
            header = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter && footer == null) {
            footer = (RefreshFooter) child;
            enableLoadMore = true;
        } else if (content == null && !(child instanceof RefreshInternal)) {
            content = child;
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        headerHeight = 0;
        addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        footerHeight = 0;
        enableLoadMore = true;
        addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** After a load ends, the content scrolls on by the footer's height to show what came. */
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    /** Whether the footer stays below the content once there is no more to load (nothing here marks
     * "no more", so it changes nothing). */
    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            // This stub always reports success to the header and footer, so their failed texts are
            // never shown through it; the library also has finishRefresh and finishLoadMore forms
            // that take a delay and a success flag.
            int delay = header == null ? 0 : header.onFinish(this, true);
            setState(RefreshState.RefreshFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, RefreshState.None);
                }
            }, delay);
        } else if (state == RefreshState.TwoLevel) {
            animateSpinner(0, RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            int delay = footer == null ? 0 : footer.onFinish(this, true);
            setState(RefreshState.LoadFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (enableScrollContentWhenLoaded && content != null) {
                        content.scrollBy(0, -spinner);
                    }
                    animateSpinner(0, RefreshState.None);
                }
            }, delay);
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (header != null && child == header.getView() || footer != null && child == footer.getView()) {
                measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED), 0);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            if (footer != null && child == footer.getView()) {
                top = getHeight() - getPaddingBottom();
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (header != null && header.getView().getMeasuredHeight() != headerHeight) {
            headerHeight = header.getView().getMeasuredHeight();
            header.onInitialized(kernel, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
        }
        if (footer != null && footer.getView().getMeasuredHeight() != footerHeight) {
            footerHeight = footer.getView().getMeasuredHeight();
            footer.onInitialized(kernel, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        }
        translateChildren();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (spinner > 0 && headerBackgroundColor != 0) {
            backgroundPaint.setColor(headerBackgroundColor);
            canvas.drawRect(0, 0, getWidth(), spinner, backgroundPaint);
        } else if (spinner < 0 && footerBackgroundColor != 0) {
            backgroundPaint.setColor(footerBackgroundColor);
            canvas.drawRect(0, getHeight() + spinner, getWidth(), getHeight(), backgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Drags are seen only through these touch events; the library also takes part in nested
     * scrolling, so a pull can start from a nested scroll of its content, which this stub never
     * does.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the position of the first finger in the event is used; the library averages
                // all fingers that are down and keeps the pull steady when one is added or lifted.
                float dy = ev.getY() - downY;
                if (dragging || startDrag(dy)) {
                    int offset = (int) (dy * DRAG_RATE);
                    if (state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad) {
                        offset = Math.max(Math.min(offset, 0), (int) (-footerHeight * MAX_DRAG_RATE));
                    } else {
                        offset = Math.min(Math.max(offset, 0), (int) (headerHeight * MAX_DRAG_RATE));
                    }
                    moveSpinner(offset, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /** A drag starts when the content can't scroll further that way and nothing is running. */
    private boolean startDrag(float dy) {
        if (state != RefreshState.None) {
            return false;
        }
        if (dy > touchSlop && header != null && (content == null || !content.canScrollVertically(-1))) {
            downY += touchSlop;
            setState(RefreshState.PullDownToRefresh);
            dragging = true;
        } else if (dy < -touchSlop && enableLoadMore && footer != null && (content == null || !content.canScrollVertically(1))) {
            downY -= touchSlop;
            setState(RefreshState.PullUpToLoad);
            dragging = true;
        }
        return dragging;
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            header.onReleased(this, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
            if (state == RefreshState.ReleaseToRefresh) {
                animateSpinner(headerHeight, RefreshState.Refreshing);
            }
        } else if (state == RefreshState.ReleaseToLoad) {
            footer.onReleased(this, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
            animateSpinner(-footerHeight, RefreshState.Loading);
        } else if (state != RefreshState.TwoLevel) {
            animateSpinner(0, RefreshState.None);
        }
    }

    /** Moves the spinner to the offset, then enters the state (if one is given). */
    private void animateSpinner(int target, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || endState == null) {
                    return;
                }
                if (endState == RefreshState.Refreshing) {
                    if (state == RefreshState.ReleaseToRefresh) {
                        setState(RefreshState.Refreshing);
                        header.onStartAnimator(SmartRefreshLayout.this, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
                        if (listener != null) {
                            listener.onRefresh(SmartRefreshLayout.this);
                        }
                    }
                } else if (endState == RefreshState.Loading) {
                    setState(RefreshState.Loading);
                    footer.onStartAnimator(SmartRefreshLayout.this, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
                    if (listener != null) {
                        listener.onLoadMore(SmartRefreshLayout.this);
                    }
                } else {
                    setState(endState);
                }
            }
        });
        animator.start();
    }

    /** The content moves by the spinner; the header comes down with it or waits behind it. */
    private void translateChildren() {
        if (content != null) {
            content.setTranslationY(spinner);
        }
        if (header != null) {
            boolean behind = header.getSpinnerStyle() == SpinnerStyle.FixedBehind;
            header.getView().setTranslationY(behind ? 0 : Math.max(spinner, 0) - headerHeight);
        }
        if (footer != null) {
            footer.getView().setTranslationY(Math.min(spinner, 0));
        }
        invalidate();
    }

    private void moveSpinner(int offset, boolean isDragging) {
        if (offset == spinner) {
            return;
        }
        spinner = offset;
        translateChildren();
        if (header != null) {
            if (offset >= 0 && headerHeight > 0) {
                float percent = 1f * offset / headerHeight;
                int maxDragHeight = (int) (headerHeight * MAX_DRAG_RATE);
                if (isDragging && (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh)) {
                    setState(percent >= 1 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                header.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
                // Only header moves reach the listener; the library also tells an
                // OnMultiPurposeListener of footer moves, releases, animation starts, finishes and
                // state changes.
                if (listener != null) {
                    listener.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                }
            }
        }
        if (footer != null) {
            if (offset <= 0 && footerHeight > 0) {
                float percent = -1f * offset / footerHeight;
                if (isDragging && (state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad)) {
                    setState(percent >= 1 ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                footer.onMoving(isDragging, percent, -offset, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
            }
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
