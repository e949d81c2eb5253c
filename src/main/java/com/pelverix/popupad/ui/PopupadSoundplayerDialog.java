/*
 * Shows a popup dialog that plays a single audio clip from a URL, with a preview image and play,
 * loading and pause buttons. onCreate measures the screen, sizes the window, wires the buttons and
 * starts preparing the media on a background thread. Each button and dismiss() calls
 * SoundplayerManager with the one play id this instance owns. Button visibility changes only go
 * through setPlayButton and a Handler, so the play callback can report its result from any thread.
 * Every step also reports to the optional IPopupadSoundplaer listener.
 */
package com.pelverix.popupad.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.popupad.R;
import com.pelverix.popupad.interfaces.IPopupadSoundplaer;
import com.pelverix.popupad.services.SoundplayerManager;

import java.util.UUID;

/**
 * 音视频播放弹窗
 */
public class PopupadSoundplayerDialog extends Dialog {
    private Context mContext;
    /**
     * The width and height defaults are used only if reading the display metrics in
     * getDefaultDisplay fails.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;
    /**
     * The dialog width is used both as the window width and as the width of the preview image, so
     * the two always line up.
     */
    int mDialogWidth = 1080;
    private boolean isActive = false;

    /**
     * The play id is set once per instance in the constructor and is the key for prepare, play,
     * pause and release in SoundplayerManager.
     */
    private String mPlayId;//播放id
    private String mImagePath;//图片公共地址
    private String mMediaPath;//音视频播放地址
    private String mImagePath2;//播放按钮图片地址
    private String mImagePath3;//暂停按钮图片地址
    private IPopupadSoundplaer mIPopupadSoundplaer;//监听

    ImageView popupad_soundplayer_iv;
    ImageView popupad_soundplayer_iv_load;
    ImageView popupad_soundplayer_iv_pause;
    ImageView popupad_soundplayer_iv_play;

    public PopupadSoundplayerDialog(Context context, boolean canceledOnTouchOutside
            , String paramImagePath, String paramMediaPath
            , String paramImagePath2, String paramImagePath3, IPopupadSoundplaer iPopupadSoundplaer) {
        super(context, R.style.dialog_popupad_video);
        try {
            this.setCancelable(canceledOnTouchOutside);
            // Clearing these two flags lets the dialog window take focus and keyboard input.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            isActive = true;
            mContext = context;
            // A random UUID keeps each dialog's media separate from that of any other dialog
            // inside the shared SoundplayerManager.
            mPlayId = UUID.randomUUID().toString();

            mImagePath = paramImagePath;
            mMediaPath = paramMediaPath;
            mImagePath2 = paramImagePath2;
            mImagePath3 = paramImagePath3;
            mIPopupadSoundplaer = iPopupadSoundplaer;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because findViewById returns null until
        // the layout is inflated.
        setContentView(R.layout.popupad_soundplayer_dialog);
        getDefaultDisplay();
        // setLayoutParams has to run after getDefaultDisplay, because it derives the width from
        // mScreenWidth.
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
            // The width is a fixed fraction of the screen width, truncated by the int cast; for
            // example, 1080 * 0.8026666666666666 = 866.88 becomes 866 pixels.
            mDialogWidth = (int) (mScreenWidth * 0.8026666666666666);

            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = mDialogWidth;
            this.getWindow().setAttributes(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    //UI
    public void initView() {
        popupad_soundplayer_iv_load = findViewById(R.id.popupad_soundplayer_iv_load);
        popupad_soundplayer_iv_pause = findViewById(R.id.popupad_soundplayer_iv_pause);
        // Pausing notifies the listener first, then pauses the shared player and shows the play
        // button (state 0). Each step has its own try, so a failing listener still lets the pause
        // happen.
        popupad_soundplayer_iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //暂停播放音视频
                    try {
                        if (mIPopupadSoundplaer != null) {
                            mIPopupadSoundplaer.pause();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        SoundplayerManager soundplayerManager = SoundplayerManager.getInstance();
                        soundplayerManager.pause(mPlayId);
                        setPlayButton(0);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        popupad_soundplayer_iv_play = findViewById(R.id.popupad_soundplayer_iv_play);
        // Playing notifies the listener, shows the loading button (state 1), and then lets the
        // callback from SoundplayerManager.play choose the final button.
        popupad_soundplayer_iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //开始播放音视频
                    try {
                        if (mIPopupadSoundplaer != null) {
                            mIPopupadSoundplaer.play();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        setPlayButton(1);
                        SoundplayerManager soundplayerManager = SoundplayerManager.getInstance();
                        soundplayerManager.play(mPlayId, new IObject() {
                            @Override
                            public void callback(Object flag) {
                                try {
                                    // A true flag shows the pause button (state 2), and false goes
                                    // back to play (state 0). If the flag is null or not a
                                    // Boolean, the cast throws, the error is caught and the
                                    // loading button stays visible.
                                    boolean isOLDG = (boolean) flag;
                                    if (isOLDG) {
                                        setPlayButton(2);
                                    } else {
                                        setPlayButton(0);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // If starting playback throws, the button goes back to play, so the dialog
                        // is not left showing the loading button.
                        setPlayButton(0);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        popupad_soundplayer_iv = findViewById(R.id.popupad_soundplayer_iv);
        // The empty listener makes the preview image clickable, so taps on it are consumed by the
        // view.
        popupad_soundplayer_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.common_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //关闭弹窗
                    try {
                        if (mIPopupadSoundplaer != null) {
                            mIPopupadSoundplaer.close();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        // dismiss() is overridden below, so closing here also releases the player
                        // resources.
                        dismiss();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The Handler is built when the fields are set up, so it is bound to the looper of the thread
     * that builds the dialog. Views are then changed on that thread only.
     */
    private Handler handler_soundplayer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Only message code 0 is handled. Its obj carries the button state, and other
                // codes are ignored.
                if (msg.what == 0) {
                    try {
                        int state = (int) msg.obj;
                        // State 0 shows only the play button, 1 only the loading button, and 2
                        // only the pause button. Any other value leaves the current visibility as
                        // it is.
                        switch (state) {
                            case 0:
                                popupad_soundplayer_iv_play.setVisibility(View.VISIBLE);
                                popupad_soundplayer_iv_load.setVisibility(View.GONE);
                                popupad_soundplayer_iv_pause.setVisibility(View.GONE);
                                break;
                            case 1:
                                popupad_soundplayer_iv_play.setVisibility(View.GONE);
                                popupad_soundplayer_iv_load.setVisibility(View.VISIBLE);
                                popupad_soundplayer_iv_pause.setVisibility(View.GONE);
                                break;
                            case 2:
                                popupad_soundplayer_iv_play.setVisibility(View.GONE);
                                popupad_soundplayer_iv_load.setVisibility(View.GONE);
                                popupad_soundplayer_iv_pause.setVisibility(View.VISIBLE);
                                break;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    //设置按钮状态
    public void setPlayButton(int status) {
        try {
            // The status is posted rather than applied directly, because the play callback that
            // calls this may not run on the UI thread.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = status;
            handler_soundplayer.sendMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //初始化数据
    public void initData() {
        try {
            //加载音频缓存
            try {
                // The media is prepared on a new thread so the call does not block onCreate. The
                // same mPlayId ties it to the later play, pause and release calls.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SoundplayerManager soundplayerManager = SoundplayerManager.getInstance();
                            soundplayerManager.prepare(mContext, mMediaPath, mPlayId, "Playback");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //浏览图
            try {
                // If the image path is empty, no load is started and the ImageView keeps what the
                // layout gave it.
                if (StringUtils.isNotEmpty(mImagePath)) {
                    Glide.with(mContext).load(mImagePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false from either method lets Glide carry on with its
                            // normal handling, which includes setting the loaded drawable into the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            try {
                                int intrinsicWidth = resource.getIntrinsicWidth();
                                int intrinsicHeight = resource.getIntrinsicHeight();

                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupad_soundplayer_iv.getLayoutParams();
                                lp.width = mDialogWidth;
                                // The height is the dialog width times the value
                                // DoubleUtils.divisionForInt gives for the intrinsic height and
                                // width, truncated by intValue. This keeps the image at the
                                // dialog's width.
                                lp.height = Double.valueOf(mDialogWidth * DoubleUtils.divisionForInt(intrinsicHeight, intrinsicWidth)).intValue();
                                popupad_soundplayer_iv.setLayoutParams(lp);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    }).into(popupad_soundplayer_iv);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //播放、暂停按钮图
            try {
                if (StringUtils.isNotEmpty(mImagePath2)) {
                    // If loading the remote play image fails, Glide shows the bundled play icon
                    // instead. The pause image below works the same way.
                    Glide.with(mContext).load(mImagePath2)
                            .error(R.mipmap.kfc20210707_play)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(popupad_soundplayer_iv_play);
                }

                if (StringUtils.isNotEmpty(mImagePath3)) {
                    Glide.with(mContext).load(mImagePath3)
                            .error(R.mipmap.kfc20210707_pause)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(popupad_soundplayer_iv_pause);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //回调已初始化数据
            try {
                if (mIPopupadSoundplaer != null) {
                    // The listener is told that setup is done only after the prepare thread and
                    // the image loads have been started, not after they finish.
                    mIPopupadSoundplaer.initData();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        //释放资源
        try {
            // Release runs on its own thread so dismiss does not wait for the player. This means
            // release may still be running after the window has closed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SoundplayerManager soundplayerManager = SoundplayerManager.getInstance();
                        soundplayerManager.release(mPlayId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            isActive = false;
            // Every path that closes the dialog, including the close button, comes through here,
            // so release is never skipped by those paths.
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
