/*
 * Runs a gift-pack screen with three prize panels, each made of a lock image, a prize image, an
 * unlocked view and a button. On setup the activity sets its layout, binds the close button, looks
 * up every panel view into fields and then queues three lottery requests, one per panel, each with
 * its own callback that holds this activity. The package-visible select and background methods
 * switch a panel to its unlocked look and then either attach that panel's click listener or set
 * the grab drawable on its button; they are not called inside this class. onRelease drops all view
 * references.
 */
package com.ixlavik.kfcgame.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ixlavik.kfcgame.BaseActivity;
import com.ixlavik.kfcgame.DrawableRes;
import com.ixlavik.kfcgame.IdRes;
import com.ixlavik.kfcgame.LayoutRes;
import com.ixlavik.kfcgame.net.LotteryRequest;

/**
 * @cName 礼包
 */
public class ChristmasPackActivity extends BaseActivity {

    /**
     * Each listener is built once with this activity; only the close listener is attached during
     * setup, and the other three are attached by the select methods.
     */
    private OnClickListener closeListener = new CloseClickListener(this);

    private OnClickListener ipadClickListener = new IpadClickListener(this);

    private OnClickListener microClickListener = new MicroClickListener(this);

    public OnClickListener apsClickListener = new ApsClickListener(this);

    private View lockPadView; // 未解锁图片
    private View lockMacroView;
    private View lockApsView;
    private View prizeIpadView; // 中奖图片
    private View prizeMicroView;
    private View prizeApsView;

    private View ipadView; // 已经解锁
    private View microView;
    private View apsView;

    private Button ipadClickButton; // 解锁按钮
    private Button microClickButton;
    private Button apsClickButton;

    /*
     * (non-Javadoc)
     * @see com.ixlavik.kfcgame.BaseActivity#initViews()
     */
    @Override
    protected void initViews() {
        // The content view must be set first, since every findViewById call below searches it and
        // would return null before it exists.
        setContentView(LayoutRes.christmas_pack);

        setClickListener();

        initLocalFields();

        // Requests are queued only after the fields are filled, so the panel methods already have
        // their views.
        loadData();
    }

    /**
     * 移除所有的资源以及级联资源
     * @see com.ixlavik.kfcgame.BaseActivity#onRelease()
     */
    @Override
    protected void onRelease() {
        // After this runs, the select, background and show methods must not be called, as they
        // dereference these fields.
        lockPadView = null;
        lockMacroView = null;
        lockApsView = null;
        prizeIpadView = null;
        prizeMicroView = null;
        prizeApsView = null;

        ipadView = null;
        microView = null;
        apsView = null;

        ipadClickButton = null;
        microClickButton = null;
        apsClickButton = null;
    }

    private void setClickListener() {
        findViewById(IdRes.close).setOnClickListener(closeListener);
    }

    private void initLocalFields() {
        lockPadView = findViewById(IdRes.lock_pad);
        lockMacroView = findViewById(IdRes.lock_macro);
        lockApsView = findViewById(IdRes.lock_aps);

        prizeIpadView = findViewById(IdRes.prize_ipad);
        prizeMicroView = findViewById(IdRes.prize_micro);
        prizeApsView = findViewById(IdRes.prize_aps);

        ipadView = findViewById(IdRes.ipad);
        microView = findViewById(IdRes.micro);
        apsView = findViewById(IdRes.aps);

        ipadClickButton = (Button) findViewById(IdRes.ipad_click);
        microClickButton = (Button) findViewById(IdRes.micro_click);
        apsClickButton = (Button) findViewById(IdRes.aps_click);
    }

    private void loadData() {
        loadPadLottery();

        loadCameraLottery();

        loadDslrLottery();
    }

    protected void loadDslrLottery() {
        // The activity goes to both the request and its callback, so the callback can reach the
        // package-visible panel methods.
        LotteryRequest dslrLotteryRequest = new LotteryRequest(
                "http://lottery.example/Lottery/lottery/lottery_showDSLR.do", this,
                new DslrLotteryCallback(this));

        requestQueue.a(dslrLotteryRequest);
    }

    protected void loadCameraLottery() {
        LotteryRequest cameraLotteryRequest = new LotteryRequest(
                "http://lottery.example/Lottery/lottery/lottery_showCamera.do", this,
                new CameraLotteryCallback(this));

        requestQueue.a(cameraLotteryRequest);
    }

    protected void loadPadLottery() {
        LotteryRequest padLotteryRequest = new LotteryRequest(
                "http://lottery.example/Lottery/lottery/lottery_showPad.do", this,
                new PadLotteryCallback(this));

        requestQueue.a(padLotteryRequest);
    }

    /**
     * Reveals the panel before making the button react to clicks; calling it again only reassigns
     * the same listener.
     */
    final void selectIpad() {
        showIpadPanel();
        ipadClickButton.setOnClickListener(ipadClickListener);
    }

    final void selectMicro() {
        showMicroPanel();
        microClickButton.setOnClickListener(microClickListener);
    }

    final void selectAps() {
        showApsPanel();
        apsClickButton.setOnClickListener(apsClickListener);
    }

    /**
     * Same reveal as selectIpad, but restyles the button with the grab drawable instead of
     * attaching a listener.
     */
    final void setIpadButtonBackground() {
        showIpadPanel();
        ipadClickButton.setBackgroundResource(DrawableRes.grab);
    }

    final void setMicroButtonBackground() {
        showMicroPanel();
        microClickButton.setBackgroundResource(DrawableRes.grab);
    }

    final void setApsButtonBackground() {
        showApsPanel();
        apsClickButton.setBackgroundResource(DrawableRes.grab);
    }

    private void showIpadPanel() {
        // INVISIBLE hides the lock image but keeps its layout space, while GONE also removes the
        // prize image's space.
        lockPadView.setVisibility(View.INVISIBLE);
        prizeIpadView.setVisibility(View.GONE);
        ipadView.setVisibility(View.VISIBLE);
        ipadClickButton.setVisibility(View.VISIBLE);
    }

    private void showMicroPanel() {
        lockMacroView.setVisibility(View.INVISIBLE);
        prizeMicroView.setVisibility(View.GONE);
        microView.setVisibility(View.VISIBLE);
        microClickButton.setVisibility(View.VISIBLE);
    }

    private void showApsPanel() {
        lockApsView.setVisibility(View.INVISIBLE);
        prizeApsView.setVisibility(View.GONE);
        apsView.setVisibility(View.VISIBLE);
        apsClickButton.setVisibility(View.VISIBLE);
    }
}
