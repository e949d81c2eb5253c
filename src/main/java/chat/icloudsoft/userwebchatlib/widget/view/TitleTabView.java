/*
 * A horizontally scrolling row of title tabs in which one tab at a time is marked selected.
 * setTitles inflates one view per title into rootView and keeps the views in itemList, with each
 * view's index as its tag. A tap calls selectItem, which moves an attached ViewPager; the pager's
 * onPageSelected callback then marks the tab, stores currentItem and forwards the event to an
 * optional outside listener. When hasViewpager(true) was called, the tap also marks the tab
 * directly. itemList is null until setTitles runs, so setTitleItem and the selection helpers need
 * titles set first.
 */
package chat.icloudsoft.userwebchatlib.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.icloudsoft.userwebchatlib.R;

import java.util.ArrayList;
import java.util.List;

public class TitleTabView extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Container from the inflated layout that holds the tab views; it is emptied on each setTitles
     * call.
     */
    private LinearLayout rootView;
    private ViewPager viewpager;
    private OnItemClick onItemClick;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Tab views in title order; a view's index here equals the Integer tag it was given.
     */
    private List<View> itemList;
    /**
     * Written only in onPageSelected, so it stays 0 while no pager is attached.
     */
    private int currentItem;
    /**
     * Set by hasViewpager; when true, a tap marks its own tab as selected instead of relying on
     * the pager callback.
     */
    private boolean noViewpager;
    private int current_pos;

    public TitleTabView(Context context) {
        super(context);
        init();
    }

    public TitleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Stretches the content to this view's width, so weighted tabs fill the whole row when
        // they fit.
        setFillViewport(true);
        // Passing this as the parent attaches the layout here, which lets findViewById locate the
        // container.
        LayoutInflater.from(getContext()).inflate(R.layout.title_cotent_layout, this);
        rootView = findViewById(R.id.rootview);

    }


    public void setTitles(int array_id) {
        // A divCount of 0 selects the equal-weight layout in setTitles.
        setTitles(getResources().getStringArray(array_id), 0f);
    }

    public void setTitles(int array_id, float divCount) {
        setTitles(getResources().getStringArray(array_id), divCount);
    }

    /**
     * 设置标题名称，每个Item的宽度将会被均分，如果Item数量大于divCount, 则会略超出屏幕宽度，可以滑动查看
     *
     * @param titles
     * @param divCount 要均分成多少份显示Item, <= 0，会自动计算
     */
    public void setTitles(String[] titles, float divCount) {

        // An empty array is rejected with the same exception as null.
        if (titles == null || titles.length == 0)
            throw new NullPointerException("no title");

        rootView.removeAllViews();

        if (itemList != null && itemList.size() > 0) {
            itemList.clear();
        }

        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        for (int i = 0; i < titles.length; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.title_tab_item, null);
            // onClick reads this tag back as the tab's position.
            view.setTag(i);
            view.setOnClickListener(this);
            TextView tv = view.findViewById(R.id.title_tab_name);
            tv.setText(titles[i]);
            // The view was inflated without a parent, so it gets its layout params from the
            // container when added, and the check below then normally passes.
            rootView.addView(view);
            if (view.getLayoutParams() != null) {
                if (divCount > 0) {
                    view.getLayoutParams().width = calItemWidth(divCount);
                } else {
                    // Zero width with weight 1 splits the row evenly, e.g. 3 tabs in a 900 px row
                    // get 300 px each.
                    view.getLayoutParams().width = 0;
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 1;
                }
                // Setting the params again requests a layout so the new width takes effect.
                view.setLayoutParams(view.getLayoutParams());
            }
            itemList.add(view);
        }


    }


    private int calItemWidth(float divCount) {
        // Uses the current view width, or the screen width before layout when the view width is
        // still 0. With width 1080 and divCount 4.5, each tab is 240 px, so a fifth tab sticks out
        // by half.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return (int) (width / divCount);
    }

    public TextView getContentView(View view) {
        return view.findViewById(R.id.title_tab_name);
    }

    /**
     * position must be non-negative; a position at or past the tab count, or no titles yet,
     * returns null.
     */
    public TextView getContentView(int position) {
        TextView tv = null;
        if (itemList != null && itemList.size() > 0 && itemList.size() > position) {
            for (int i = 0; i < itemList.size(); i++) {
                tv = getContentView(itemList.get(position));
            }
        }
        return tv;
    }

    public void setItemClick(OnItemClick click) {
        onItemClick = click;
    }

    public void hasViewpager(boolean flag) {
        noViewpager = flag;
    }

    public void onClick(View v) {
        // Moves the pager first, so its onPageSelected callback marks the tab before the click
        // listener runs.
        selectItem((Integer) v.getTag());
        if (noViewpager) {
            //未带有viewpager时根据点击切换
            setSelDivHight(v);
        }
        if (onItemClick != null) {
            onItemClick.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void selectItem(int pos) {
        selectItem(pos, false);
    }

    public void selectItem(int pos, boolean smoothScroll) {
        if (null != viewpager) {
            // Does nothing when no pager is attached.
            viewpager.setCurrentItem(pos, smoothScroll);
        }
    }


    /**
     * Marks a tab without moving the pager; out-of-range positions are ignored.
     */
    public void setTitleItem(int pos) {
        if (pos < itemList.size() && pos >= 0) {
            setSelDivHight(itemList.get(pos));
        }

    }


    /**
     * 根据点击切换不同的indexItem
     *
     * @param v
     */
    private void setSelDivHight(View v) {
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setSelected(false);
        }
        v.setSelected(true);
    }

    private void setSelDivHight(int pos) {

        // A pos outside the list leaves every tab unselected.
        for (int i = 0; i < itemList.size(); i++) {
            if (i != pos) {
                itemList.get(i).setSelected(false);
            } else {
                itemList.get(i).setSelected(true);
            }
        }

    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        onPageChangeListener = pageChangeListener;
    }

    public void setViewPager(ViewPager viewpager) {
        this.viewpager = viewpager;
        // This view becomes the pager's listener, so other code must register through
        // setOnPageChangeListener to keep getting page events.
        this.viewpager.setOnPageChangeListener(this);
    }

    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        //这里的正常改变，用于viewPager带动的改变
        setSelDivHight(position);

        // Stored after the tabs are marked and before the outside listener is told.
        currentItem = position;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Receives the tapped tab view and its index in the title array.
     */
    public interface OnItemClick {
        void onItemClick(View view, int pos);
    }
}
