/*
 * Presents three swipeable explanation pages with matching indicator dots, a back button that
 * closes the screen, and a button that opens the system Wi-Fi settings and then closes the screen.
 * The three page views are inflated once in initView and reused, and the adapter adds and removes
 * those same objects as the pager asks. The page-change listener passes each selected position to
 * pointUI, which moves the highlight. getViewCount, getView and pointUI must agree on the number
 * of pages.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pelverix.android.common2.core.activity.BaseActivity;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.widget.HorizontalViewPager;

public class WifiExplainActivity extends BaseActivity {

    private boolean isActive = false;
    /**
     * Inflated without a parent so that the pager can attach them; each lives as long as the
     * activity and sits in the pager only while its page is kept.
     */
    View view_01, view_02, view_03;
    HorizontalViewPager mViewPager;
    ImageView wifi_main_iv_11, wifi_main_iv_12, wifi_main_iv_13;
    /**
     * Holds this activity for use inside the button listener, where this would refer to the
     * listener.
     */
    WifiExplainActivity wifiExplainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_activity);
        wifiExplainActivity = this;
        isActive = true;
        // initView must run after setContentView, because its findViewById calls search that
        // layout.
        initView();
        initData();

    }

    private void initView() {

        view_01 = getLayoutInflater().inflate(
                R.layout.widget_reception_page_item01, null);

        view_02 = getLayoutInflater().inflate(
                R.layout.widget_reception_page_item02, null);

        view_03 = getLayoutInflater().inflate(
                R.layout.widget_reception_page_item03, null);

        wifi_main_iv_11 = (ImageView) findViewById(R.id.wifi_main_iv_11);
        wifi_main_iv_12 = (ImageView) findViewById(R.id.wifi_main_iv_12);
        wifi_main_iv_13 = (ImageView) findViewById(R.id.wifi_main_iv_13);

        mViewPager = (HorizontalViewPager) findViewById(R.id.homePage_hvp);
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        mViewPager.setAdapter(adapter);
        // Only onPageSelected acts. The dots are not set when the screen opens, so their first
        // state comes from the layout.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pointUI(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        View common_iv_back = findViewById(R.id.common_iv_back);
        common_iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        Button wifi_activity_bt1 = (Button) findViewById(R.id.wifi_activity_bt1);
        wifi_activity_bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Wi-Fi settings are opened first and this screen is finished right after, so
                // going back from settings does not return here.
                DeviceTools.openWIFISetting(wifiExplainActivity);
                finish();
            }
        });

    }

    public void initData() {

    }

    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getViewCount();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key object is the page view itself, as instantiateItem returns it, so an
            // identity check matches a page to its view.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view, which stays in its field and is added again when the
            // page is needed.
            container.removeView(getView(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the reused view and returns it as the page key that isViewFromObject then
            // matches.
            container.addView(getView(position));
            return getView(position);
        }
    }

    private Integer getViewCount() {
        // Must match the cases in getView and pointUI; a larger count would repeat the first page
        // through getView's default branch.
        return 3;
    }

    private View getView(int position) {
        View view = null;

        switch (position) {
            case 0:
                view = view_01;
                break;
            case 1:
                view = view_02;
                break;
            case 2:
                view = view_03;
                break;

            default:
                // Any position outside 0 to 2 falls back to the first page.
                view = view_01;
                break;
        }
        return view;
    }

    // Highlights the page indicator dot for the selected page.
    private void pointUI(int position) {
        // Exactly one dot gets the selected drawable; for example, position 1 marks the second dot
        // and clears the first and third.
        switch (position) {
            case 0:
                wifi_main_iv_11.setBackgroundResource(R.drawable.home_dot_home);
                wifi_main_iv_12.setBackgroundResource(R.drawable.home_dot_other);
                wifi_main_iv_13.setBackgroundResource(R.drawable.home_dot_other);
                break;
            case 1:
                wifi_main_iv_11.setBackgroundResource(R.drawable.home_dot_other);
                wifi_main_iv_12.setBackgroundResource(R.drawable.home_dot_home);
                wifi_main_iv_13.setBackgroundResource(R.drawable.home_dot_other);
                break;
            case 2:
                wifi_main_iv_11.setBackgroundResource(R.drawable.home_dot_other);
                wifi_main_iv_12.setBackgroundResource(R.drawable.home_dot_other);
                wifi_main_iv_13.setBackgroundResource(R.drawable.home_dot_home);
                break;

            default:
                // Unknown positions mark the first dot, which matches getView's fallback.
                wifi_main_iv_11.setBackgroundResource(R.drawable.home_dot_home);
                wifi_main_iv_12.setBackgroundResource(R.drawable.home_dot_other);
                wifi_main_iv_13.setBackgroundResource(R.drawable.home_dot_other);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

}
