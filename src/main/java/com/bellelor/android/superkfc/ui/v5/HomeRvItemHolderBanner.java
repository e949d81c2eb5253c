/*
 * Shows a home-list row as an auto-advancing image carousel, sizes it to the given screen width,
 * and records exposure and click analytics for its items. The constructor sizes the pager and the
 * live-video area once, and setData then installs a fresh pager adapter and all listeners for each
 * bind. The adapter reports a large virtual page count, and every page maps back to a real item by
 * taking the position modulo the item count. A Timer task started from setData drives
 * bannerHandler, which advances the pager unless the shared mIsUserTouched flag says a finger is
 * down.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.IServiceHomeRvListListener;
import com.reactnativecommunity.netinfo.R;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.BytedanceLivePlayerManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.bellelor.brandkfc.task.BannerTimerTask;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.video.exoplayer.VideoView;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页列表Banner样式
 */

public class HomeRvItemHolderBanner extends HomeRvItemHolder {
    Context mContext;
    int mPosition;

    View mItemView = null;
    public ViewPager item_homev5_banner_vp_1;
    LinearLayout item_homev5_banner_rt_2;
    RelativeLayout homev5_live_bytebance_root; //字节豆炸播放界面
    VideoView homev5_video_surfaceView;  //播放字节豆炸的播放器
    boolean isBannerInit = false;
    /**
     * Item count seen by the last getCount call; a change clears isBannerInit so the page
     * indicator is rebuilt for the new size.
     */
    int oldBannerCount = 0;
    // 轮播图
    BannerPagerAdapter bannerPagerAdapter;
    /**
     * Created eagerly and reused across binds; startBannerTimer only recreates it if it is null.
     */
    private Timer timer_banner = new Timer();
    /**
     * Scratch value used only by bannerHandler to compute the next page index.
     */
    private int mBannerPosition;
    private BannerTimerTask mBannerTimerTask;
    /**
     * Set by the pager's touch listener on the UI thread and read by bannerHandler to skip
     * auto-advance while the user is dragging.
     */
    private boolean mIsUserTouched = false;
    HomeRvItemBanner homeRvItemBanner;
    int mItemScreenWidth;

    /**
     * itemScreenWidth becomes the width of both the pager and the live-video root, so the two
     * areas always share one footprint.
     */
    public HomeRvItemHolderBanner(Context context, View itemView, int itemScreenWidth) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mItemScreenWidth = itemScreenWidth;
        item_homev5_banner_vp_1 = itemView.findViewById(R.id.item_homev5_banner_vp_1);
        item_homev5_banner_rt_2 = itemView.findViewById(R.id.item_homev5_banner_rt_2);
        //修改高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item_homev5_banner_vp_1.getLayoutParams();
        layoutParams.width = mItemScreenWidth;
        // Height is the width times the DoubleUtils result for 272 and 170, truncated toward zero
        // by intValue.
        layoutParams.height = (Double.valueOf(mItemScreenWidth * DoubleUtils.divisionForInt(272, 170))).intValue();
        item_homev5_banner_vp_1.setLayoutParams(layoutParams);

        homev5_live_bytebance_root = itemView.findViewById(R.id.homev5_live_bytebance_root);
        homev5_video_surfaceView = itemView.findViewById(R.id.homev5_video_surfaceView);

        //修改高度
        RelativeLayout.LayoutParams lp_live_byteance = (RelativeLayout.LayoutParams) homev5_live_bytebance_root.getLayoutParams();
        lp_live_byteance.width = mItemScreenWidth;
        lp_live_byteance.height = (Double.valueOf(mItemScreenWidth * DoubleUtils.divisionForInt(272, 170))).intValue();
        homev5_live_bytebance_root.setLayoutParams(lp_live_byteance);


        // Hidden until setData finds a non-empty media path on the first item.
        homev5_live_bytebance_root.setVisibility(View.GONE);

    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void setData(int position, HomeRvItem data, IServiceHomeRvListListener mItemListener) {
        homeRvItemBanner = (HomeRvItemBanner) data;
        mPosition = position;
        // A new adapter on every bind makes the pager drop its old pages and call getCount again
        // for the newly bound data.
        bannerPagerAdapter = new BannerPagerAdapter();
        item_homev5_banner_vp_1.setAdapter(bannerPagerAdapter);
        LogUtils.i("applog", "RecyclerView---banner--setData（）count=" + homeRvItemBanner.getHomePageFsad().size());

        // Autoplay runs only when there is more than one item. The live root visibility follows
        // the first item's media path.
        if (homeRvItemBanner.getHomePageFsad().size() > 1) {
            startBannerTimer();
        } else if (mBannerTimerTask != null) {
            mBannerTimerTask.cancel();
        }
        if(homeRvItemBanner.getHomePageFsad().size() > 0 && StringUtils.isNotEmpty(homeRvItemBanner.getHomePageFsad().get(0).getMediaPath())){
            homev5_live_bytebance_root.setVisibility(View.VISIBLE);
        }else {
            homev5_live_bytebance_root.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so it always reads the current homeRvItemBanner
        // field instead of a captured list.
        item_homev5_banner_vp_1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogUtils.i("applog", "------arg0," + position);
                try {
                    // The pager index runs up to 10000, so it is folded back to a real item; with
                    // 3 items, page 7 becomes item 1.
                    position = position % homeRvItemBanner.getHomePageFsad().size();
                    HomeManager.getInstance().bannerLineSelect(mContext, position, item_homev5_banner_rt_2);
                    // The live-video area follows the selected item: shown when that item has a
                    // media path, hidden otherwise.
                    if(StringUtils.isNotEmpty(homeRvItemBanner.getHomePageFsad().get(position).getMediaPath())){
                        homev5_live_bytebance_root.setVisibility(View.VISIBLE);
                    }else {
                        homev5_live_bytebance_root.setVisibility(View.GONE);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                //卡片曝光
                try {
                    LoganManager.getInstance().LoganTypeAdShowing(homeRvItemBanner.getHomePageFsad().get(position).getId(), homeRvItemBanner.getHomePageFsad().get(position).getPositionId());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        item_homev5_banner_vp_1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move pause auto-advance; up and cancel resume it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mIsUserTouched = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsUserTouched = false;
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and can swipe.
                return false;
            }
        });
        //曝光数据
        try {
            if (homeRvItemBanner != null && homeRvItemBanner.getHomePageFsad().size() > 0) {
                JSONArray array = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("id", homeRvItemBanner.getHomePageFsad().get(0).getId());
                if (StringUtils.isNotEmpty(homeRvItemBanner.getHomePageFsad().get(0).getPositionId())) {
                    item.put("positionId", homeRvItemBanner.getHomePageFsad().get(0).getPositionId());
                } else {
                    item.put("positionId", "");
                }
                if (StringUtils.isNotEmpty(homeRvItemBanner.getHomePageFsad().get(0).getAbVersion())) {
                    item.put("abVersion", homeRvItemBanner.getHomePageFsad().get(0).getAbVersion());
                } else {
                    item.put("abVersion", "");
                }
                array.put(item);
                mItemView.setTag(R.id.view_tag_exposureElement, array);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    // 轮播图的适配器
    public class BannerPagerAdapter extends PagerAdapter {

        /**
         * Besides returning the count, this keeps the indicator in item_homev5_banner_rt_2 in step
         * with the data, building it only once per distinct size so repeated getCount calls do not
         * rebuild it.
         */
        @Override
        public int getCount() {
            int size = 0;
            try {
                size = homeRvItemBanner.getHomePageFsad().size();
                if (oldBannerCount != size) {
                    oldBannerCount = size;
                    isBannerInit = false;
                }
                if (size == 0) {
                    item_homev5_banner_rt_2.setVisibility(View.GONE);
                } else if (!isBannerInit) {
                    isBannerInit = true;
                    item_homev5_banner_rt_2.setVisibility(View.VISIBLE);
                    HomeManager.getInstance().setBannerViewLine(mContext, size, item_homev5_banner_rt_2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return size;
            }

            // With two or more items, the pager gets 10000 virtual pages so swiping and
            // auto-advance seem endless; each page maps to item position % size. A single item or
            // an empty list returns its real count, so no looping happens.
            if (size > 1) {
                return 10000;
            } else {
                return size;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so identity is
            // enough to match them.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View bannerView = getBannerView(position);
            container.addView(bannerView);
            return bannerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Pages are not recycled; a page that is scrolled back into range is inflated again by
            // getBannerView.
            container.removeView(view);
        }
    }

    /**
     * 添加轮播图页面
     */
    private View getBannerView(final int positionVIew) {
        // Returns the inflated page, or null if inflation itself fails; any failure after
        // inflation returns the page with whatever setup was already done.
        View view = null;
        try {
            LogUtils.i("applog", "------getBannerView," + positionVIew);
            // Maps the virtual pager position to a real item index; an empty list throws here and
            // ends up in the catch block below.
            final int m = positionVIew % homeRvItemBanner.getHomePageFsad().size();
            final int finalPosition = m;
            LogUtils.i("applog", "------getBannerView new," + m);
            // Inflated with no parent; the container's addView in instantiateItem attaches it and
            // supplies layout params.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_homev5_banner_1, null);
            RelativeLayout rt_bannergotourl = view.findViewById(R.id.item_homev5_rt_bannergotourl);
            RelativeLayout rt_vginfo = view.findViewById(R.id.item_homev5_rt_fl_vginfo);
            ImageView vg_btn99_al0 = view.findViewById(R.id.item_homev5_vg_btn99_al0);
            YumLottieAnimationView following_check = view.findViewById(R.id.item_homev5_vg_btn99_al1);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) vg_btn99_al0.getLayoutParams();
            // Images and the animation overlay load only when the index is valid for the current
            // list; otherwise the page keeps its layout defaults.
            if (homeRvItemBanner != null && homeRvItemBanner.getHomePageFsad() != null && homeRvItemBanner.getHomePageFsad().size() > m) {
                // 加载轮播图
                if (StringUtils.isNotEmpty(homeRvItemBanner.getHomePageFsad().get(m).getPath())) {
                    // Loads the item's image with a placeholder while loading and caches the
                    // source data on disk.
                    Glide.with(mContext)
                            .load(homeRvItemBanner.getHomePageFsad().get(m).getPath())
                            .placeholder(R.drawable.img_superkfc_defult)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(vg_btn99_al0);
                }
                // A non-empty following action is treated as a Lottie source, loaded into the
                // overlay from the network; without one the overlay is hidden.
                if (StringUtils.isNotEmpty(homeRvItemBanner.getHomePageFsad().get(m).getFollowingAction())) {
                    following_check.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, following_check, homeRvItemBanner.getHomePageFsad().get(m).getFollowingAction(), true, true);
                } else {
                    following_check.setVisibility(View.GONE);
                }
            }

            // The click handler uses finalPosition, captured when the page was built, so it opens
            // the item this page shows, not the one currently selected.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (homeRvItemBanner != null && homeRvItemBanner.getHomePageFsad() != null) {
                            AdNewLaunch adNewLaunch = homeRvItemBanner.getHomePageFsad().get(finalPosition);
                            HomeManager.getInstance().gotoAdNewLaunch(mContext, adNewLaunch);
                            try {
                                // The event name depends on the first item's isFix flag, not on
                                // the clicked item's, so one row reports all of its clicks under
                                // one name.
                                if (homeRvItemBanner.getHomePageFsad().get(0).isFix()) {
                                    TCAgent.onEvent(mContext, "homepage_fixed_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, mPosition, finalPosition, homeRvItemBanner.getHomePageFsad().get(finalPosition).getId(), homeRvItemBanner.getHomePageFsad().get(finalPosition).getTitle()));
                                } else {
                                    TCAgent.onEvent(mContext, "homepage_feeds_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, mPosition, finalPosition, homeRvItemBanner.getHomePageFsad().get(finalPosition).getId(), homeRvItemBanner.getHomePageFsad().get(finalPosition).getTitle()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //活动banner串联发券样式
                            try {
                                if (StringUtils.isNotEmpty(adNewLaunch.getRelaGridId())) {
                                    HomeManager.getInstance().feedsConnectGridId(adNewLaunch.getRelaGridId(), mContext);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return view;
        }
        return view;
    }

    /**
     * 开始轮播图
     */
    private void startBannerTimer() {
        // Each call cancels any earlier task of this holder, so one bind leaves at most one task
        // from here scheduled on the shared timer.
        try {
            if (timer_banner == null) {
                timer_banner = new Timer();
            }

            if (mBannerTimerTask != null) {
                mBannerTimerTask.cancel();
            }
            // The task gets bannerHandler, whose handleMessage moves the pager forward.
            mBannerTimerTask = new BannerTimerTask(bannerHandler);
            // 设置mBannerTimerTask
            BytedanceLivePlayerManager.getInstance().setmBannerTimerTask(mBannerTimerTask);
            if (timer_banner != null && mBannerTimerTask != null) {
                // First run after 3 seconds, then every 3 seconds.
                timer_banner.schedule(mBannerTimerTask, 3 * 1000, 3 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用户未触摸时自动切换到下一页
    Handler bannerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message arg0) {
            try {
                if (!mIsUserTouched) {
                    // The next index is read from the pager each time, so a manual swipe moves the
                    // auto-advance base with it.
                    mBannerPosition = item_homev5_banner_vp_1.getCurrentItem();
                    mBannerPosition++;
                    // Wraps at the virtual page count from getCount; 9999 becomes 0.
                    mBannerPosition = mBannerPosition % 10000;
                    item_homev5_banner_vp_1.setCurrentItem(mBannerPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true marks every message as handled, including those skipped while the
            // user is touching.
            return true;
        }
    });
}
