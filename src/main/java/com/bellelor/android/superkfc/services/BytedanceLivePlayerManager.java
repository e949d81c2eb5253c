/*
 * Starts and stops inline video for home-feed rows and banner pages, and keeps a single shared
 * VideoView reference for pausing, resuming and stopping. getPlayerView scans the list items that
 * sit before firstVisibleItem, finds each item's row view in the RecyclerView, and starts playback
 * only in a video view whose full height is on screen, hiding the rest. Banner rows play later,
 * from a page-change listener, when a page with a media path is selected. The flags hasPlay,
 * hasBannerPlay and onPause, and the field surfaceView, are shared by the scan, those listeners
 * and the pause/resume calls, so the latest scan and the latest onPause/onResumePlay call decide
 * what a later page change does.
 */
package com.bellelor.android.superkfc.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.ui.v5.HomeRvItem;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemBanner;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemBannerOne;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemCoupon;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemRedboxProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemThemeAd;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemVmallProduct;
import com.bellelor.android.superkfc.ui.v5.WrapContentStaggeredGridLayoutManager;
import com.bellelor.brandkfc.task.BannerTimerTask;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.video.exoplayer.VideoView;
import com.pelverix.video.interfaces.VideoViewListener;

import java.util.List;

/**
 * One lazily created instance holds the shared player state, so every caller must go through
 * getInstance() to act on the same view and flags.
 */
@SuppressLint("NewApi")
public class BytedanceLivePlayerManager {

    /**
     * The VideoView that getPlayerView or a banner page change last started; stopPlay, onPause and
     * onResumePlay act only on this view, and nothing here sets it back to null.
     */
    VideoView surfaceView;
    /**
     * Set by the six-argument bytebancePlay and read by its listener when each event fires, so a
     * later call with a new IObject also redirects events from players started earlier.
     */
    IObject mIObject;

    private static BytedanceLivePlayerManager bytedanceLivePlayerManager;

    /**
     * Synchronized so that two threads asking at once cannot each create an instance.
     */
    public static synchronized BytedanceLivePlayerManager getInstance() {
        if (bytedanceLivePlayerManager == null) {
            bytedanceLivePlayerManager = new BytedanceLivePlayerManager();
        }
        return bytedanceLivePlayerManager;
    }

    /**
     * True only if the most recent scan found a banner row in range; banner page listeners read it
     * when a page is selected, not when they were attached.
     */
    boolean hasBannerPlay = false;
    /**
     * Keeps one scan from starting more than one row video: only the first fully visible candidate
     * plays and later ones are hidden.
     */
    boolean hasPlay = false;
    /**
     * Set by onPause() and cleared only by onResumePlay(true); while set, banner page changes
     * neither start nor stop video.
     */
    boolean onPause = false;

    /**
     * Items at list indexes headCount to firstVisibleItem - 1 are checked, and item i is matched
     * to the view at adapter position i + 1. Example: headCount 1 and firstVisibleItem 4 check
     * items 1, 2 and 3, using the views at positions 2, 3 and 4. Each call clears both play flags
     * first, so they only reflect this scan.
     */
    public void getPlayerView(final Context context, RecyclerView recyclerView, List<HomeRvItem> homeRvItemList, int headCount, int firstVisibleItem) {

        try {
            hasBannerPlay = false;
            hasPlay = false;
            WrapContentStaggeredGridLayoutManager layoutManager;
            // If the RecyclerView uses any other layout manager, this cast throws and the outer
            // catch ends the scan with nothing played.
            layoutManager = (WrapContentStaggeredGridLayoutManager) recyclerView.getLayoutManager();
            if (homeRvItemList != null) {
                // Because i stays below firstVisibleItem and firstVisibleItem is at most size,
                // every get(i) is in range; a larger firstVisibleItem skips the whole scan.
                if (homeRvItemList.size() >= firstVisibleItem)
                    for (int i = headCount; i < firstVisibleItem; i++) {
                        // A banner does not play here; it only flags the scan and attaches a
                        // listener that picks and plays video when a page is selected.
                        if (homeRvItemList.get(i) instanceof HomeRvItemBanner) {
                            hasBannerPlay = true;
                            LogUtils.i("applog", "------RecyclerView---getPlayerView banner,");
                            final HomeRvItemBanner homeRvItemBanner = (HomeRvItemBanner) homeRvItemList.get(i);
                            // A null view means the row is not laid out right now, so the banner
                            // is skipped for this scan.
                            final View view = layoutManager.findViewByPosition(i + 1);

                            if (view != null && view.findViewById(R.id.item_homev5_banner_vp) != null) {
                                ViewPager vp = view.findViewById(R.id.item_homev5_banner_vp);
                                final LinearLayout item_homev5_banner_rt_2 = view.findViewById(R.id.item_homev5_banner_rt_2);
                                final RelativeLayout homev5_live_bytebance_root = view.findViewById(R.id.homev5_live_bytebance_root);
                                final VideoView homev5_video_surfaceView = view.findViewById(R.id.homev5_video_surfaceView);
                                // setOnPageChangeListener replaces any listener attached by an
                                // earlier scan, so repeated scans of the same row do not pile up
                                // listeners.
                                vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {// 页面选择响应函数
                                        LogUtils.i("applog", "------RecyclerView---getPlayerView viewpage index," + position);
                                        try {
                                            // Change position when loop
                                            position = position % homeRvItemBanner.getHomePageFsad().size();
                                            LogUtils.i("applog", "------RecyclerView---getPlayerView viewpage index new," + position);
                                            HomeManager.getInstance().bannerLineSelect(context, position, item_homev5_banner_rt_2);
                                            // While paused, the page indicator is still updated
                                            // and exposure is still logged, but the video is left
                                            // as it is.
                                            if (!onPause) {
                                                if (StringUtils.isNotEmpty(homeRvItemBanner.getHomePageFsad().get(position).getMediaPath())) {
                                                    Rect rectT = new Rect();
                                                    // The local visible rect is measured in the view's
                                                    // own coordinates, so top 0 and bottom equal to
                                                    // height mean its whole height is on screen; for a
                                                    // 300 px view, top 0 and bottom 300 pass, while top
                                                    // 50 fails.
                                                    homev5_video_surfaceView.getLocalVisibleRect(rectT);
                                                    int heightT = homev5_video_surfaceView.getHeight();
                                                    if (rectT.top == 0 && rectT.bottom == heightT) {
                                                        homev5_live_bytebance_root.setVisibility(View.VISIBLE);
                                                        // Playback also needs the latest scan to have seen a
                                                        // banner, so pages changed after the banner left the
                                                        // scanned range start nothing.
                                                        if (hasBannerPlay) {
                                                            bytebancePlay(context, homeRvItemBanner.getHomePageFsad().get(position).getMediaPath(), homev5_video_surfaceView);
                                                            surfaceView = homev5_video_surfaceView;
                                                            hasPlay = true;
                                                        }
                                                    }

                                                } else {
                                                    // A page without media stops whatever view was last
                                                    // stored in surfaceView, which may belong to another
                                                    // row, and then hides this banner's video container.
                                                    if (hasBannerPlay) {
                                                        stopPlay();
                                                        homev5_live_bytebance_root.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        } catch (Throwable t) {
                                            t.printStackTrace();
                                        }
                                        //曝光打点
                                        try {
                                            // Runs in its own try so that a failure above still
                                            // lets the exposure be recorded; an empty ad list
                                            // makes get() throw here as well, and that is caught.
                                            LoganManager.getInstance().LoganTypeAdShowing(homeRvItemBanner.getHomePageFsad().get(position).getId(), homeRvItemBanner.getHomePageFsad().get(position).getPositionId(), homeRvItemBanner.getHomePageFsad().get(position).getAbVersion());
                                        } catch (Throwable th) {
                                            th.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }


                                });
                            }
                        } else if (homeRvItemList.get(i) instanceof HomeRvItemCoupon) {
                            HomeRvItemCoupon homeRvItemCoupon = (HomeRvItemCoupon) homeRvItemList.get(i);
                            // Rows whose ad has no media path are left as they are, neither played
                            // nor hidden.
                            if (StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getMediaPath())) {
                                // This branch looks the view up by adapter position with
                                // findViewByPosition, using the same i + 1 offset as the other
                                // branches.
                                if (layoutManager.findViewByPosition(i + 1) != null && layoutManager.findViewByPosition(i + 1).findViewById(R.id.homev5_video_surfaceView) != null) {
                                    VideoView homev5_video_surfaceView = layoutManager.findViewByPosition(i + 1).findViewById(R.id.homev5_video_surfaceView);
                                    Rect rectT = new Rect();
                                    homev5_video_surfaceView.getLocalVisibleRect(rectT);
                                    int heightT = homev5_video_surfaceView.getHeight();
                                    // Same full-height visibility test as the banner pages; a
                                    // partly scrolled-off view is hidden instead of played.
                                    if (rectT.top == 0 && rectT.bottom == heightT) {
                                        // hasPlay is checked and set before starting, so any later
                                        // row in this scan takes the hide branch.
                                        if (!hasPlay) {
                                            hasPlay = true;
                                            bytebancePlay(context, homeRvItemCoupon.getAdNewLaunch().getMediaPath(), homev5_video_surfaceView);
                                            surfaceView = homev5_video_surfaceView;
                                        } else {
                                            // Another row already won this scan, so this fully
                                            // visible video is hidden to keep one player on
                                            // screen.
                                            homev5_video_surfaceView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Hidden because it is only partly visible; a later scan
                                        // that finds it fully visible can start it again.
                                        homev5_video_surfaceView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (homeRvItemList.get(i) instanceof HomeRvItemThemeAd) {
                            HomeRvItemThemeAd homeRvItemThemeAd = (HomeRvItemThemeAd) homeRvItemList.get(i);
                            // The view is looked up before the media path check, but it is only
                            // used when the path is set.
                            View homeRvItemVmallProductView = layoutManager.findViewByPosition(i + 1);
                            if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getMediaPath())) {
                                if (homeRvItemVmallProductView != null && homeRvItemVmallProductView.findViewById(R.id.homev5_video_surfaceView) != null) {
                                    VideoView homev5_video_surfaceView = homeRvItemVmallProductView.findViewById(R.id.homev5_video_surfaceView);
                                    Rect rectT = new Rect();
                                    homev5_video_surfaceView.getLocalVisibleRect(rectT);
                                    int heightT = homev5_video_surfaceView.getHeight();
                                    if (rectT.top == 0 && rectT.bottom == heightT) {
                                        if (!hasPlay) {
                                            hasPlay = true;
                                            bytebancePlay(context, homeRvItemThemeAd.getAdNewLaunch().getMediaPath(), homev5_video_surfaceView);
                                            surfaceView = homev5_video_surfaceView;
                                        } else {
                                            homev5_video_surfaceView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        homev5_video_surfaceView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (homeRvItemList.get(i) instanceof HomeRvItemVmallProduct) {
                            // Same flow as the coupon branch: a media path, a laid-out row with a
                            // video view, full height visible and no earlier winner are all needed
                            // to play.
                            HomeRvItemVmallProduct homeRvItemVmallProduct = (HomeRvItemVmallProduct) homeRvItemList.get(i);
                            if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getMediaPath())) {
                                View homeRvItemVmallProductView = layoutManager.findViewByPosition(i + 1);
                                if (homeRvItemVmallProductView != null && homeRvItemVmallProductView.findViewById(R.id.homev5_video_surfaceView) != null) {
                                    VideoView homev5_video_surfaceView = homeRvItemVmallProductView.findViewById(R.id.homev5_video_surfaceView);
                                    Rect rectT = new Rect();
                                    homev5_video_surfaceView.getLocalVisibleRect(rectT);
                                    int heightT = homev5_video_surfaceView.getHeight();
                                    if (rectT.top == 0 && rectT.bottom == heightT) {
                                        if (!hasPlay) {
                                            hasPlay = true;
                                            bytebancePlay(context, homeRvItemVmallProduct.getAdNewLaunch().getMediaPath(), homev5_video_surfaceView);
                                            surfaceView = homev5_video_surfaceView;
                                        } else {
                                            homev5_video_surfaceView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        homev5_video_surfaceView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (homeRvItemList.get(i) instanceof HomeRvItemBannerOne) {
                            // Same flow as the coupon branch, using this item's own ad media path.
                            HomeRvItemBannerOne homeRvItemBannerOne = (HomeRvItemBannerOne) homeRvItemList.get(i);
                            if (StringUtils.isNotEmpty(homeRvItemBannerOne.getAdNewLaunch().getMediaPath())) {
                                View homeRvItemBannerOneView = layoutManager.findViewByPosition(i + 1);
                                if (homeRvItemBannerOneView != null && homeRvItemBannerOneView.findViewById(R.id.homev5_video_surfaceView) != null) {
                                    VideoView homev5_video_surfaceView = homeRvItemBannerOneView.findViewById(R.id.homev5_video_surfaceView);
                                    Rect rectT = new Rect();
                                    homev5_video_surfaceView.getLocalVisibleRect(rectT);
                                    int heightT = homev5_video_surfaceView.getHeight();
                                    if (rectT.top == 0 && rectT.bottom == heightT) {
                                        if (!hasPlay) {
                                            hasPlay = true;
                                            bytebancePlay(context, homeRvItemBannerOne.getAdNewLaunch().getMediaPath(), homev5_video_surfaceView);
                                            surfaceView = homev5_video_surfaceView;
                                        } else {
                                            homev5_video_surfaceView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        homev5_video_surfaceView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (homeRvItemList.get(i) instanceof HomeRvItemRedboxProduct) {
                            // Last type checked; items of any other type are skipped without
                            // touching their views.
                            HomeRvItemRedboxProduct homeRvItemRedboxProduct = (HomeRvItemRedboxProduct) homeRvItemList.get(i);
                            if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getMediaPath())) {
                                View homeRvItemRedboxProductView = layoutManager.findViewByPosition(i + 1);
                                if (homeRvItemRedboxProductView != null && homeRvItemRedboxProductView.findViewById(R.id.homev5_video_surfaceView) != null) {
                                    VideoView homev5_video_surfaceView = homeRvItemRedboxProductView.findViewById(R.id.homev5_video_surfaceView);
                                    Rect rectT = new Rect();
                                    homev5_video_surfaceView.getLocalVisibleRect(rectT);
                                    int heightT = homev5_video_surfaceView.getHeight();
                                    if (rectT.top == 0 && rectT.bottom == heightT) {
                                        if (!hasPlay) {
                                            hasPlay = true;
                                            bytebancePlay(context, homeRvItemRedboxProduct.getAdNewLaunch().getMediaPath(), homev5_video_surfaceView);
                                            surfaceView = homev5_video_surfaceView;
                                        } else {
                                            homev5_video_surfaceView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        homev5_video_surfaceView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }


    }

    /**
     * Held here so other code can reach the banner timer through the singleton; nothing in this
     * class schedules it.
     */
    private BannerTimerTask mBannerTimerTask;

    public BannerTimerTask getmBannerTimerTask() {
        return mBannerTimerTask;
    }

    public void setmBannerTimerTask(BannerTimerTask mBannerTimerTask) {
        this.mBannerTimerTask = mBannerTimerTask;
    }

    /**
     * Cancels the stored task but keeps the reference, so the getter still returns the cancelled
     * task; any failure is caught and printed.
     */
    public void cancelBannerTask() {
        try {
            if (getmBannerTimerTask() != null) {
                getmBannerTimerTask().cancel();
                LogUtils.i("applog", "------RecyclerView---getPlayerView viewpage ,cancelBannerTask()");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Used by the scan and by banner page changes. It does not store the view in surfaceView
     * itself, so callers that need stopPlay or onPause to reach it must assign the field, as
     * getPlayerView does.
     */
    public void bytebancePlay(Context mContext, String mUri, final VideoView surfaceView) {
        try {
            LogUtils.i("applog", "------live--bytebancePlay()--url=" + mUri);
            LogUtils.i("applog", "------live--bytebancePlay()--开始播放");
            Uri uri = Uri.parse(mUri);
            LogUtils.i("applog", "------live--bytebancePlay()--w=" + surfaceView.getWidth() + ";h=" + surfaceView.getHeight());
            // Passes true in each flag position, where the six-argument overload passes true,
            // isMute, isLoop and false.
            surfaceView.start(uri, true, true, true, true, new VideoViewListener() {
                @Override
                public void onPlayerStateChanged(int playbackState) {
                    LogUtils.i("applog", "------live--onPlayerStateChanged()--playbackState=" + playbackState);
                    // The view is shown only once this state arrives, so a row hidden by an
                    // earlier scan reappears only after playback is ready.
                    if (playbackState == 3) {//准备就绪
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void progressChanged(double position, double volume, double bufferPosition) {

                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    LogUtils.i("applog", "------live--onVideoSizeChanged()--width=" + width + "；height=" + height);
                }

                @Override
                public void onAudioFocusChange(int focusChange) {
                    LogUtils.i("applog", "------live--onAudioFocusChange()--focusChange=" + focusChange);
                }

            });
            // Clears the paused state after start, so a view paused earlier by onPause or stopPlay
            // plays again.
            surfaceView.setPausedModifier(false);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Synchronized with stopPlay, so a start and a stop from different threads do not interleave.
     * Unlike the other overload, the caller chooses mute and loop and gets player events through
     * the IObject.
     */
    public synchronized void bytebancePlay(Context mContext, String mUri, boolean isMute, boolean isLoop, final VideoView surfaceView, IObject iObject) {
        try {
            // Stored in the shared field rather than captured, so the listener below reports to
            // whichever IObject was passed last.
            mIObject = iObject;
            LogUtils.i("applog", "------live--bytebancePlay()--url=" + mUri);
            LogUtils.i("applog", "------live--bytebancePlay()--开始播放");
            Uri uri = Uri.parse(mUri);
            LogUtils.i("applog", "------live--bytebancePlay()--w=" + surfaceView.getWidth() + ";h=" + surfaceView.getHeight());
            surfaceView.start(uri, true, isMute, isLoop, false, new VideoViewListener() {
                @Override
                public void onPlayerStateChanged(int playbackState) {
                    LogUtils.i("applog", "------live--onPlayerStateChanged()--playbackState=" + playbackState);
                    if (playbackState == 3) {//准备就绪
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                    // Each callback passes an Object array whose first element names the event,
                    // and the size event adds width and height after it.
                    if (mIObject != null) {
                        mIObject.callback(new Object[]{"onPlayerStateChanged"});
                    }
                }

                @Override
                public void progressChanged(double position, double volume, double bufferPosition) {

                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    LogUtils.i("applog", "------live--onVideoSizeChanged()--width=" + width + "；height=" + height);

                    if (mIObject != null) {
                        mIObject.callback(new Object[]{"onVideoSizeChanged", width, height});
                    }
                }

                @Override
                public void onAudioFocusChange(int focusChange) {
                    LogUtils.i("applog", "------live--onAudioFocusChange()--focusChange=" + focusChange);
                    if (mIObject != null) {
                        mIObject.callback(new Object[]{"onAudioFocusChange"});
                    }
                }

            });
            surfaceView.setPausedModifier(false);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Pauses and hides only the last stored view; the reference is kept, so onResumePlay can
     * unpause it later, but it stays hidden until something sets it visible again.
     */
    public synchronized void stopPlay() {
        try {
            if (surfaceView != null) {
                // Pausing comes before hiding, so the player is already stopped when the view goes
                // away.
                surfaceView.setPausedModifier(true);
                surfaceView.setVisibility(View.GONE);
                LogUtils.i("applog", "------live--bytebancePlay()--释放播放器");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The view is unpaused whenever one is stored, but the onPause flag is cleared only when pause
     * is true, so a call with false resumes playback and still blocks banner page changes from
     * starting or stopping video.
     */
    public void onResumePlay(boolean pause) {
        try {
            if (surfaceView != null) {
                surfaceView.setPausedModifier(false);
                LogUtils.i("applog", "------live--onResumePlay()");
            }
            // Only this path clears the flag that onPause() sets.
            if (pause) {
                onPause = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The flag is set even when no view is stored, so banner page changes stay blocked until
     * onResumePlay(true).
     */
    public void onPause() {
        try {
            if (surfaceView != null) {
                surfaceView.setPausedModifier(true);
                LogUtils.i("applog", "------live--onPause()");
            }
            onPause = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
