/*
 * A vertical LinearLayout stacks a header of zero height, the ListView, which takes the remaining
 * space, and a hidden footer. A downward drag is taken from the list only when the list is at its
 * top and state is IDLE. onTouchEvent then grows the header with the drag and, on release, moves
 * to REFRESHING or back to IDLE. The scroll listener drives load-more through loadingMore and the
 * footer. state gates refresh and loadingMore gates load-more, and load-more also waits while
 * state is not IDLE.
 */
package com.bellelor.android.superkfc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh and load-more. Pulling the list down from its top past the
 * threshold and letting go calls onRefresh; with auto fetch on, scrolling to within the given
 * number of rows of the end calls onMore. The owner reports the end of each with notifyDidRefresh,
 * notifyDidMore, or notifyDidLoad for the first load; until then the same request is not asked
 * again.
 */
public class PullDownView extends LinearLayout {

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;

    private final ListView listView;
    private final TextView headerView;
    private final TextView footerView;
    private final int threshold;
    private final int touchSlop;
    private OnPullDownListener onPullDownListener;
    private int state = IDLE;
    private boolean loadingMore = false;
    private boolean autoFetchMore = false;
    private int autoFetchIndex = 1;
    private float downY;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is 60 dp in pixels. It is the pull needed to refresh and the header height while
        // refreshing, and two thirds of it is the footer height.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("下拉刷新");
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("加载中...");
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold * 2 / 3));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row reaches the index-th row from the end: with 20
                // rows and index 1, first 12 plus 8 visible gives 20 >= 20; with index 3 it fires
                // at 18. The final test keeps a list that fits on one screen from asking.
                if (autoFetchMore && !loadingMore && state == IDLE && totalItemCount > 0
                        && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - autoFetchIndex + 1
                        && visibleItemCount < totalItemCount) {
                    // Set before calling onMore, so later scroll callbacks do not ask again until
                    // notifyDidMore clears it.
                    loadingMore = true;
                    footerView.setVisibility(VISIBLE);
                    if (onPullDownListener != null) {
                        onPullDownListener.onMore();
                    }
                }
            }
        });
    }

    public void setOnPullDownListener(OnPullDownListener onPullDownListener) {
        this.onPullDownListener = onPullDownListener;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * With enable, onMore is called once the last visible row is within index rows of the end.
     */
    public void enableAutoFetchMore(boolean enable, int index) {
        this.autoFetchMore = enable;
        // Values below 1 become 1, meaning the very last row has to be on screen.
        this.autoFetchIndex = Math.max(1, index);
    }

    public void notifyDidLoad() {
        // Clears both gates, since the first load may have gone through either path.
        notifyDidRefresh();
        notifyDidMore();
    }

    public void notifyDidRefresh() {
        state = IDLE;
        setHeaderHeight(0);
        headerView.setText("下拉刷新");
    }

    public void notifyDidMore() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    private boolean listAtTop() {
        // An empty list counts as being at the top. Otherwise the first row must be position 0 and
        // not scrolled above the top padding.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        // Negative heights, from a pull that went back above the start point, become 0 so the
        // layout params stay valid.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop, with the list fully scrolled up and no
                // refresh running, is taken. Every other gesture stays with the list.
                if (state == IDLE && ev.getY() - downY > touchSlop && listAtTop()) {
                    state = PULLING;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside PULLING this layout handles nothing itself and leaves the event to LinearLayout.
        if (state != PULLING) {
            return super.onTouchEvent(event);
        }
        // The header grows at half the finger's speed: at density 3 the threshold is 180 px, so
        // the finger must travel 360 px.
        int pulled = (int) ((event.getY() - downY) / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                headerView.setText(pulled >= threshold ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel or a short release collapses the header through notifyDidRefresh. A
                // refresh keeps the header at threshold height until the owner calls
                // notifyDidRefresh.
                if (event.getAction() == MotionEvent.ACTION_UP && pulled >= threshold) {
                    state = REFRESHING;
                    setHeaderHeight(threshold);
                    headerView.setText("正在刷新...");
                    if (onPullDownListener != null) {
                        onPullDownListener.onRefresh();
                    }
                } else {
                    notifyDidRefresh();
                }
                return true;
        }
        return true;
    }
}
