/*
 * A popup whose content depends on an ElderSwitchType and which reports each user action. Each
 * action goes first to the observer passed to the constructor and then to the observers registered
 * with HomeProviderImpl, each step in its own try block so one failure does not stop the next.
 * onCreate sizes the window from the screen width, then binds views, then fills them. initData
 * fires the page-load event once the views are bound. Switching and closing dismiss the dialog;
 * the detail action leaves it shown.
 */
package com.pelverix.kfc.android.homeprovider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelverix.kfc.android.homeprovider.interfaces.IElderSwitchObserver;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchSource;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchType;
import com.pelverix.kfc.android.homeproviders.R;

class ElderSwitchDialog extends Dialog {
    /**
     * Fallback screen size, used until getDefaultDisplay reads the real metrics and kept if that
     * lookup throws.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;

    /**
     * Alternative content groups; initData makes exactly one of them visible.
     */
    RelativeLayout homeprovider_switch_group_4;
    RelativeLayout homeprovider_switch_group_5;

    /**
     * Recomputed from the screen width in setLayoutParams before the window width is applied.
     */
    int mDialogWidth = 1080;

    private boolean isActive = false;

    private Context mContext;
    private ElderSwitchSource mElderSwitchSource;
    private ElderSwitchType mElderSwitchType;
    private IElderSwitchObserver mElderSwitchObserver;

    /**
     * Stores the source, type and observer so that every later action can report them; an
     * exception here is printed and the dialog is still built.
     */
    public ElderSwitchDialog(Context context, boolean cancelable, ElderSwitchSource pElderSwitchSource, ElderSwitchType pElderSwitchType, IElderSwitchObserver pIElderSwitchObserver) {
        super(context, R.style.dialog_popupad_video);
        try {
            setCancelable(cancelable);
            // Clearing these window flags lets the dialog window take focus and work with the
            // input method.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            isActive = true;

            mContext = context;
            mElderSwitchSource = pElderSwitchSource;
            mElderSwitchType = pElderSwitchType;
            mElderSwitchObserver = pIElderSwitchObserver;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeprovider_switch_dialog);
        // The order matters: screen metrics must be read before setLayoutParams derives the width
        // from them, and initView must bind the groups before initData changes their visibility.
        getDefaultDisplay();
        setLayoutParams();
        initView();
        initData();
    }

    public void getDefaultDisplay() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setLayoutParams() {
        try {
            // With a screen 1000 pixels wide this gives 811.11, and the cast truncates it to 811.
            mDialogWidth = (int) (mScreenWidth * 0.8111111111111111);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = mDialogWidth;

            // The changed width takes effect only once the attributes are written back to the
            // window.
            getWindow().setAttributes(lp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        try {
            homeprovider_switch_group_4 = findViewById(R.id.homeprovider_switch_group_4);
            homeprovider_switch_group_5 = findViewById(R.id.homeprovider_switch_group_5);

            // The two "go" buttons sit in different content groups, and both run the same switch
            // action.
            findViewById(R.id.homeprovider_swtch_tv_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchAction();
                }
            });

            findViewById(R.id.homeprovider_swtch_tv_go2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchAction();
                }
            });

            // These two views, one per group, both open the detail action.
            findViewById(R.id.homeprovider_switch_tv_6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailAction();
                }
            });

            findViewById(R.id.homeprovider_switch_tv_15).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailAction();
                }
            });

            findViewById(R.id.common_iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAction();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the passed observer, then the global observers, then dismisses. An observer passed
     * here and also registered through HomeProvider gets the event twice.
     */
    private void closeAction() {
        try {
            if (mElderSwitchObserver != null) {
                mElderSwitchObserver.closeAction(mElderSwitchSource, mElderSwitchType);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            HomeProviderImpl.getInstance().closeAction(mElderSwitchSource, mElderSwitchType);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reports the same way as closeAction but does not dismiss, so the dialog stays on screen.
     */
    private void detailAction() {
        try {
            if (mElderSwitchObserver != null) {
                mElderSwitchObserver.detailAction(mElderSwitchSource, mElderSwitchType);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            HomeProviderImpl.getInstance().detailAction(mElderSwitchSource, mElderSwitchType);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void switchAction() {
        try {
            if (mElderSwitchObserver != null) {
                mElderSwitchObserver.switchAction(mElderSwitchSource, mElderSwitchType);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            HomeProviderImpl.getInstance().switchAction(mElderSwitchSource, mElderSwitchType);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Called from initData during onCreate, so it fires when the dialog is first created rather
     * than on every show.
     */
    private void pageLoadAction() {
        try {
            if (mElderSwitchObserver != null) {
                mElderSwitchObserver.pageLoadAction(mElderSwitchSource, mElderSwitchType);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            HomeProviderImpl.getInstance().pageLoadAction(mElderSwitchSource, mElderSwitchType);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void initData() {
        try {
            pageLoadAction();
            // OPEN shows group 4; any other type, including null, shows group 5.
            if (mElderSwitchType == ElderSwitchType.OPEN) {
                homeprovider_switch_group_4.setVisibility(View.VISIBLE);
                homeprovider_switch_group_5.setVisibility(View.GONE);
            } else {
                homeprovider_switch_group_4.setVisibility(View.GONE);
                homeprovider_switch_group_5.setVisibility(View.VISIBLE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Any throwable from the platform dismiss is printed and not passed to callers.
     */
    @Override
    public void dismiss() {
        try {
            isActive = false;

            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
