/*
 * Builds a pull-to-refresh header for the SmartRefresh layout: a title text, a small arrow image
 * and a Lottie animation view stacked in this relative layout. While the header is dragged and
 * released, the refresh layout calls onStartAnimator, which shows and plays the Lottie view once.
 * onFinish hides it again and returns the delay before the header springs back. Colours arrive
 * either from the theme through setPrimaryColors or from the fluent setters. The setters record a
 * manual choice in mPrimaryColor and mAccentColor, and once recorded the theme colours no longer
 * apply. The kernel stored in onInitialized is then used to repaint the background.
 */
package com.bellelor.android.superkfc.widget.refreshHeader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.internal.PaintDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;

/**
 * T is the concrete subclass type, so every setter can return self() and callers can chain setters
 * without casting.
 */
public abstract class InternalYumHeaderClassics<T extends InternalYumHeaderClassics> extends InternalAbstract implements RefreshInternal {

    protected int mFinishDuration = 500;
    protected int mPaddingTop = 20;
    protected int mPaddingBottom = 20;
    /**
     * Zero means not yet known; onMeasure fills it once with the tallest child's measured height.
     */
    protected int mMinHeightOfContent = 0;
    protected boolean mShowYumLottieAnimationView = true;
    /**
     * Null means no colour has been chosen through the setter, so theme colours from
     * setPrimaryColors may still be applied.
     */
    protected Integer mAccentColor;
    protected Integer mPrimaryColor;
    protected PaintDrawable mArrowDrawable;
    protected ImageView mArrowView;
    protected TextView mTitleText;
    protected LinearLayout mCenterLayout;
    protected YumLottieAnimationView mYumLottieAnimationView;
    protected RefreshKernel mRefreshKernel;
    /**
     * Passed to the kernel in onInitialized; it stays at the int default until setPrimaryColor
     * runs.
     */
    protected int mBackgroundColor;

    @SuppressLint("ResourceAsColor")
    public InternalYumHeaderClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Translate style moves the header along with the drag rather than stretching or fixing
        // it.
        mSpinnerStyle = SpinnerStyle.Translate;
        mArrowView = new ImageView(context);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xFF666666);

        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);

        mYumLottieAnimationView = new YumLottieAnimationView(context);

        DensityUtil density = new DensityUtil();

        mTitleText.setId(1);
        mArrowView.setId(2);
        mYumLottieAnimationView.setId(3);
        mCenterLayout.setId(android.R.id.widget_frame);

        mCenterLayout.addView(mTitleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The centred title block sits 46dp below the top and the 20dp arrow sits 20dp below the
        // top, so the arrow is above the title; the 60dp Lottie view is centred in the whole
        // header.
        LayoutParams lpCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpCenter.addRule(CENTER_HORIZONTAL);
        lpCenter.topMargin = density.dip2px(46f);
        this.addView(mCenterLayout, lpCenter);

        LayoutParams lpArrow = new LayoutParams(density.dip2px(20f), density.dip2px(20f));
        lpArrow.addRule(CENTER_HORIZONTAL);
        lpArrow.topMargin = density.dip2px(20f);
        this.addView(mArrowView, lpArrow);

        LayoutParams lpLottie = new LayoutParams(density.dip2px(60f), density.dip2px(60f));
        lpLottie.addRule(CENTER_IN_PARENT);
        this.addView(mYumLottieAnimationView, lpLottie);

        // Any zero padding side becomes 20dp and the other keeps its XML value; either way the
        // result is stored in mPaddingTop and mPaddingBottom so onMeasure can restore it whenever
        // the height is not exact.
        if (this.getPaddingTop() == 0) {
            if (this.getPaddingBottom() == 0) {
                this.setPadding(this.getPaddingLeft(), this.mPaddingTop = density.dip2px(20f), this.getPaddingRight(), this.mPaddingBottom = density.dip2px(20f));
            } else {
                this.setPadding(this.getPaddingLeft(), this.mPaddingTop = density.dip2px(20f), this.getPaddingRight(), this.mPaddingBottom = this.getPaddingBottom());
            }
        } else if (this.getPaddingBottom() == 0) {
            this.setPadding(this.getPaddingLeft(), this.mPaddingTop = this.getPaddingTop(), this.getPaddingRight(), this.mPaddingBottom = density.dip2px(20f));
        } else {
            this.mPaddingTop = this.getPaddingTop();
            this.mPaddingBottom = this.getPaddingBottom();
        }

        // In the layout editor only the Lottie view is visible; at runtime it starts hidden until
        // onStartAnimator shows it.
        if (isInEditMode()) {
            mArrowView.setVisibility(GONE);
        } else {
            mYumLottieAnimationView.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height the stored padding is dropped, so the content is laid out inside
        // the fixed height.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
            if (specSize < mMinHeightOfContent) {
                // If specSize is smaller than the content height, p is negative; for example,
                // specSize 100 and content 140 give p = -20 at top and bottom.
                int p = (specSize - mMinHeightOfContent) / 2;
                setPadding(getPaddingLeft(), p, getPaddingRight(), p);
            } else {
                setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
            }
        } else {
            setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), mPaddingBottom);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This runs after super.onMeasure so the children have measured heights; for example,
        // children of 18, 20 and 60 px give 60.
        if (mMinHeightOfContent == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                int height = getChildAt(i).getMeasuredHeight();
                if (mMinHeightOfContent < height) {
                    this.mMinHeightOfContent = height;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view property animator only exists from API 14 on, hence the version check before
        // cancelling the arrow animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mArrowView.animate().cancel();
        }
        try {
            mYumLottieAnimationView.cancelAnimation();
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        // The kernel draws the header background, so the colour is handed over here and again
        // whenever setPrimaryColor runs later.
        mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (this.mYumLottieAnimationView == null) {
            return;
        }
        // Showing only when not already visible keeps a second call, such as from onReleased, from
        // restarting the animation; isShowLottieVIew(false) suppresses it entirely.
        if (this.mYumLottieAnimationView.getVisibility() != View.VISIBLE && this.mShowYumLottieAnimationView) {
            this.mYumLottieAnimationView.setVisibility(View.VISIBLE);
            try {
                this.mYumLottieAnimationView.playAnimation();
            } catch (Throwable e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Releasing the drag starts the same animation, so the Lottie view plays even if
        // onStartAnimator was not called first.
        onStartAnimator(layout, height, maxDragHeight);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Hiding the Lottie view here lets the visibility check in onStartAnimator start it again
        // on the next refresh.
        try {
            mYumLottieAnimationView.clearAnimation();
            mYumLottieAnimationView.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.getMessage();
        }
        return mFinishDuration;//延迟500毫秒之后再弹回
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
            // A bitmap background or a manually chosen primary colour wins over the theme colour.
            if (!(getBackground() instanceof BitmapDrawable) && mPrimaryColor == null) {
                setPrimaryColor(colors[0]);
                // The flag is cleared again right after setPrimaryColor sets it, so a later theme
                // change can still recolour the header.
                mPrimaryColor = null;
            }
            if (mAccentColor == null) {//如果没有手动设置过颜色
                if (colors.length > 1) {
                    setAccentColor(colors[1]);
                }
                // This reset runs even when only one colour was given, so the accent stays open to
                // later theme colours.
                mAccentColor = null;
            }
        }
    }

    public T setLottie(Context context, String assetsPath) {
        try {
            LottieUtil.loadLottieFromAsset(context, mYumLottieAnimationView, assetsPath, false, true);
        } catch (Throwable e) {
            e.getMessage();
        }
        return self();
    }

    public void startLottie() {
        try {
            mYumLottieAnimationView.playAnimation();
        } catch (Throwable e) {
            e.getMessage();
        }

    }

    public T setArrowResource(@DrawableRes int resId) {
        // Clearing the paint drawable stops setAccentColor from tinting a resource image the
        // caller supplied.
        mArrowDrawable = null;
        mArrowView.setImageResource(resId);
        return self();
    }

    public T setPrimaryColor(@ColorInt int primaryColor) {
        this.mPrimaryColor = primaryColor;
        this.mBackgroundColor = this.mPrimaryColor;
        // Before onInitialized there is no kernel, so the colour is only stored and is sent when
        // the kernel arrives.
        if (mRefreshKernel != null) {
            mRefreshKernel.requestDrawBackgroundFor(this, mPrimaryColor);
        }
        return self();
    }

    public T setAccentColor(@ColorInt int accentColor) {
        this.mAccentColor = accentColor;
        this.mTitleText.setTextColor(accentColor);
        // Only a PaintDrawable arrow is recoloured; it must also be invalidated so the new colour
        // is drawn.
        if (mArrowDrawable != null) {
            mArrowDrawable.setColor(accentColor);
            mArrowView.invalidateDrawable(mArrowDrawable);
        }
        return self();
    }

    protected void isShowLottieVIew(boolean isShow) {
        // Read by onStartAnimator; it has no effect on a Lottie view that is already playing.
        this.mShowYumLottieAnimationView = isShow;
    }

    protected T self() {
        // The cast is unchecked; it holds only if subclasses declare themselves as T.
        return (T) this;
    }
}
