/*
 * Shows a full-screen activity that plays one video from a URL taken from the Intent extras. When
 * playback reaches a given state, it switches to a still image with a replay button. The caller's
 * IPopupadVideo listener is read from the PopupadVideoManager singleton, and the activity
 * registers itself there when it is created. The video view is sized from the video's reported
 * dimensions. Pausing and resuming the activity pause or resume the video, hold or release a
 * screen wake lock, and forward those events to the listener.
 */
package com.pelverix.popupad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.popupad.R;
import com.pelverix.popupad.interfaces.IPopupadVideo;
import com.pelverix.popupad.services.PopupadVideoManager;
import com.pelverix.video.exoplayer.VideoView;
import com.pelverix.video.interfaces.VideoViewListener;

public class PopupadVideoActivity extends Activity {
    /**
     * This holds a reference to the activity itself, used as the Glide context and to check
     * whether the activity is finishing in onPause.
     */
    PopupadVideoActivity popupadVideoActivity;

    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;
    /**
     * Unlike the dialog, this width is never applied to the window. It only sets the width of the
     * video view and of the image.
     */
    private int mDialogWidth = 1080;
    private boolean isActive = false;
    /**
     * The last size reported by the player is kept so that replay can size the video view again
     * without waiting for a new size event.
     */
    private int videoWidth = 0;//视频宽度
    private int videoHeight = 0;//视频高度

    private String mMediaPath;//音视频播放地址
    private String mImagePath;//图片公共地址
    private IPopupadVideo mIPopupadVideo;//监听

    ImageView popupad_image_iv;
    VideoView popupad_video_surfaceview;
    ImageView popupad_video_replay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupad_video_activity);
        popupadVideoActivity = this;

        // The activity stores itself in the manager before anything else runs, so outside code can
        // reach the running instance.
        PopupadVideoManager.getInstance().popupadVideoActivity = popupadVideoActivity;

        isActive = true;
        getDefaultDisplay();
        setLayoutParams();
        initView();
        initData();
    }

    //获取屏幕宽度、高度
    public void getDefaultDisplay() {
        try {
            WindowManager wm = this.getWindow().getWindowManager();
            DisplayMetrics outDisplayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outDisplayMetrics);
            mScreenWidth = outDisplayMetrics.widthPixels;
            mScreenHeight = outDisplayMetrics.heightPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //配置默认设置
    public void setLayoutParams() {
        try {
            // For example, a screen width of 1080 gives (int) 866.88 = 866 pixels.
            mDialogWidth = (int) (mScreenWidth * 0.8026666666666666);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //UI
    private void initView() {
        try {
            popupad_image_iv = findViewById(R.id.popupad_image_iv);

            popupad_video_surfaceview = findViewById(R.id.popupad_video_surfaceview);
            popupad_video_replay = findViewById(R.id.popupad_video_replay);
            popupad_video_replay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //重播
                        try {
                            // Replay rewinds to the start and unpauses the video. It then shows
                            // the video view again at the stored size and hides the replay button,
                            // which showImage had made visible.
                            popupad_video_surfaceview.seekTo(0L);
                            popupad_video_surfaceview.setPausedModifier(false);
                            if (mIPopupadVideo != null) {
                                mIPopupadVideo.onResumePlay();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //显示视频
                        try {
                            showVideo(videoWidth, videoHeight);
                            popupad_video_replay.setVisibility(View.GONE);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A tap on the video is only forwarded to the listener. The activity itself does nothing
        // with it.
        popupad_video_surfaceview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //点击视频
                    try {
                        if (mIPopupadVideo != null) {
                            mIPopupadVideo.clickView();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.common_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //关闭弹窗
                    try {
                        if (mIPopupadVideo != null) {
                            mIPopupadVideo.close();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //初始化数据
    private void initData() {
        try {
            // The listener must be set on PopupadVideoManager before the activity starts, because
            // it is read only once, here. If it is null, every callback is skipped.
            mIPopupadVideo = PopupadVideoManager.getInstance().mIPopupadVideo;
            //获取参数
            try {
                // Both paths come from the Intent extras "paramMediaPath" and "paramImagePath",
                // which the code that launches the activity must supply.
                mMediaPath = getIntent().getStringExtra("paramMediaPath");//音视频播放地址
                mImagePath = getIntent().getStringExtra("paramImagePath");//图片公共地址
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //缓存视频
        try {
            Uri mp4VideoUri = Uri.parse(mMediaPath);
            popupad_video_surfaceview.start(mp4VideoUri, true, false, false, true, new VideoViewListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    // Each size report resizes the video view at once and is also stored for
                    // replay.
                    videoWidth = width;
                    videoHeight = height;
                    showVideo(videoWidth, videoHeight);
                }

                @Override
                public void onAudioFocusChange(int focusChange) {

                }

                @Override
                public void onPlayerStateChanged(int playbackState) {
                    // Only state 4 is acted on, and it swaps the video for the image and replay
                    // button. All other states are ignored.
                    if (playbackState == 4) {
                        showImage();
                    }
                }

                @Override
                public void progressChanged(double progress, double cachedProgress, double duration) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //初始化数据
        try {
            if (mIPopupadVideo != null) {
                mIPopupadVideo.initData();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //显示视频
    private void showVideo(int mVideoWidth, int mVideoHeight) {
        try {
            // Zero dimensions are skipped, so the video view stays hidden and there is no division
            // by zero.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                popupad_image_iv.setVisibility(View.GONE);
                popupad_video_surfaceview.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupad_video_surfaceview.getLayoutParams();
                lp.width = mDialogWidth;
                // Multiplying before dividing keeps the integer result close to the real ratio.
                // For example, 866 * 1080 / 1920 = 487 for a landscape video.
                lp.height = lp.width * mVideoHeight / mVideoWidth;
                popupad_video_surfaceview.setLayoutParams(lp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //显示图片
    private void showImage() {
        try {
            // showImage hides the video and shows the replay button together with the image, then
            // loads the image into it.
            popupad_video_replay.setVisibility(View.VISIBLE);
            popupad_image_iv.setVisibility(View.VISIBLE);
            popupad_video_surfaceview.setVisibility(View.GONE);

            //浏览图
            try {
                if (StringUtils.isNotEmpty(mImagePath)) {
                    Glide.with(popupadVideoActivity).load(mImagePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            try {
                                int intrinsicWidth = resource.getIntrinsicWidth();
                                int intrinsicHeight = resource.getIntrinsicHeight();

                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupad_image_iv.getLayoutParams();
                                lp.width = mDialogWidth;
                                // The image height follows its own aspect ratio at the shared
                                // width, using the same formula as the dialog's preview image.
                                lp.height = Double.valueOf(mDialogWidth * DoubleUtils.divisionForInt(intrinsicHeight, intrinsicWidth)).intValue();
                                popupad_image_iv.setLayoutParams(lp);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    }).into(popupad_image_iv);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean mHasEnterBackground;

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Each pause stops the video and drops the wake lock. onResume undoes both, so the
            // lock is held only while the activity is in the foreground.
            popupad_video_surfaceview.setPausedModifier(true);

            releaseWakeLock();

            if (mIPopupadVideo != null) {
                mIPopupadVideo.onPause();
            }
            // The flag records that a pause happened, so onResume can tell a return from the
            // background apart from the first resume after onCreate.
            mHasEnterBackground = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When the activity is finishing, stopPlay is sent here. The listener is then cleared
            // so that onDestroy does not send it a second time.
            if (popupadVideoActivity.isFinishing()) {
                // 弹窗关闭
                try {
                    if (mIPopupadVideo != null) {
                        mIPopupadVideo.stopPlay();
                        mIPopupadVideo = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            popupad_video_surfaceview.setPausedModifier(false);

            acquireWakeLock(this);

            // onResumePlay is sent only on a return from the background, never on the first
            // resume.
            if (mHasEnterBackground) {
                if (mIPopupadVideo != null) {
                    mIPopupadVideo.onResumePlay();
                }
            }
            mHasEnterBackground = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        //释放资源
        try {
            try {
                // The player's resources are cleaned up before super.onDestroy. stopPlay reaches
                // the listener only if onPause did not already send it and clear the listener.
                popupad_video_surfaceview.cleanUpResources();
                if (mIPopupadVideo != null) {
                    mIPopupadVideo.stopPlay();
                    mIPopupadVideo = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            isActive = false;
            super.onDestroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The lock is non-null only while held. releaseWakeLock sets it back to null, so the next
     * acquire creates a new one.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * 获取电源锁，播放时保持屏幕常亮（可变暗）
     */
    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock(Context cxt) {
        try {
            // The null check stops a second lock being acquired if onResume runs without an
            // onPause in between.
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) cxt.getSystemService(Context.POWER_SERVICE);
                // A SCREEN_DIM_WAKE_LOCK keeps the screen on but lets it dim during playback.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "PopupadVideoActivity");
                wakeLock.acquire();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放设备电源锁
     */
    public void releaseWakeLock() {
        try {
            // The isHeld check means releasing a lock that is no longer held is skipped rather
            // than attempted.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
