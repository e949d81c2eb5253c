// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header): the classic header,
// an arrow and a text that follow the pull ("pull to refresh", "release", "refreshing", "done"),
// and the time of the last refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.internal.PaintDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends InternalAbstract implements RefreshHeader {
    protected String mTextPulling = "下拉可以刷新";
    protected String mTextRelease = "释放立即刷新";
    protected String mTextRefreshing = "正在刷新...";
    protected String mTextFinish = "刷新完成";
    protected String mTextFailed = "刷新失败";
    protected boolean mEnableLastTime = true;
    protected int mFinishDuration = 500;
    protected TextView mTitleText;
    protected TextView mLastUpdateText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        DensityUtil density = new DensityUtil();
        setMinimumHeight(density.dip2px(60f));

        LinearLayout center = new LinearLayout(context);
        center.setId(android.R.id.widget_frame);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xFF666666);
        mTitleText.setText(mTextPulling);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextColor(0xFF999999);
        // Here the time line stays hidden until the first successful refresh; the library's header
        // shows a last-update time from the start, read from one it stores between launches.
        mLastUpdateText.setVisibility(GONE);
        center.addView(mTitleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        center.addView(mLastUpdateText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lpCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpCenter.addRule(CENTER_IN_PARENT);
        addView(center, lpCenter);

        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(new PaintDrawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                mPaint.setStrokeWidth(Math.max(2f, b.width() / 10f));
                canvas.drawLine(b.centerX(), b.top, b.centerX(), b.bottom, mPaint);
                canvas.drawLine(b.left, b.centerY(), b.centerX(), b.bottom, mPaint);
                canvas.drawLine(b.right, b.centerY(), b.centerX(), b.bottom, mPaint);
            }
        });
        mProgressView = new ImageView(context);
        // Draws a still three-quarter arc; the library's header keeps its progress mark spinning
        // while refreshing.
        mProgressView.setImageDrawable(new PaintDrawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(Math.max(2f, b.width() / 10f));
                canvas.drawArc(b.left + 2, b.top + 2, b.right - 2, b.bottom - 2, 0, 270, false, mPaint);
            }
        });
        mProgressView.setVisibility(GONE);
        for (ImageView view : new ImageView[]{mArrowView, mProgressView}) {
            LayoutParams lp = new LayoutParams(density.dip2px(20f), density.dip2px(20f));
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(LEFT_OF, android.R.id.widget_frame);
            lp.rightMargin = density.dip2px(20f);
            addView(view, lp);
        }
    }

    /** Sets the width and height of the arrow and the progress mark, in dp. */
    public ClassicsHeader setDrawableSize(float size) {
        int px = new DensityUtil().dip2px(size);
        for (ImageView view : new ImageView[]{mArrowView, mProgressView}) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.width = px;
            lp.height = px;
            view.setLayoutParams(lp);
        }
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(mTextPulling);
                mArrowView.setVisibility(VISIBLE);
                mArrowView.setRotation(0);
                mProgressView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                // The arrow turns at once; the library's header animates the turn here, and
                // animates it back to 0 on pulling back.
                mArrowView.setRotation(180);
                break;
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        mTitleText.setText(success ? mTextFinish : mTextFailed);
        if (success && mEnableLastTime) {
            mLastUpdateText.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(new Date()));
            mLastUpdateText.setVisibility(View.VISIBLE);
        }
        return mFinishDuration;
    }
}
