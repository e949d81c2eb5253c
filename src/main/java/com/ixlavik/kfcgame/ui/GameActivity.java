/*
 * Runs one round of a falling-gift catching game and the prize dialogs around it. The surface view
 * asks createGift for each new gift and reports each catch through onReceive, which moves one of
 * five per-kind counters and refreshes its count images; filling all five (16 items in total)
 * schedules handler message 1, and a type 10 catch resets the counters, marks the round finished
 * and schedules message 0. Every dialog goes through openDialog, which replaces the single shared
 * dialog only while nothing is showing and dialogs are not blocked. The chronometer's played time
 * is kept in elapsed so pausing, resuming and restoring from the intent all continue from the same
 * value.
 */
package com.ixlavik.kfcgame.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.kfcgame.AnimRes;
import com.ixlavik.kfcgame.DrawableRes;
import com.ixlavik.kfcgame.IdRes;
import com.ixlavik.kfcgame.LayoutRes;
import com.ixlavik.kfcgame.TitleActivity;
import com.ixlavik.kfcgame.game.GiftCreator;
import com.ixlavik.kfcgame.game.GiftListener;
import com.ixlavik.kfcgame.model.GiftPrize;
import com.ixlavik.kfcgame.game.GiftRequest;
import com.ixlavik.kfcgame.model.PrizeResult;
import com.ixlavik.kfcgame.model.UserInfo;
import com.ixlavik.kfcgame.net.LotteryRequest;
import com.ixlavik.kfcgame.util.ExtraInfoHelper;
import com.ixlavik.kfcgame.view.SnowingLayout;
import com.ixlavik.kfcgame.view.SnowingSurfaceView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GameActivity is the place to display the game.
 * 
 */
public class GameActivity extends TitleActivity implements GiftListener,
        GiftCreator {
    /** The surface view to display the game. */
    private SnowingSurfaceView surfaceView;
    /** The background of the game. */
    private SnowingLayout snowLayout;
    /** Chronometer to count the time elapsed. */
    private Chronometer timer;
    /** ImageViews to display the count of gifts which had been caught. */
    private ImageView[] ywjImages, jcImages, ymImages, tdnImages, klImages;
    /** Indicate the mission type. */
    private final String type = "VIRTUAL";
    /** The max ywj, jc, tdn, ym and kl counts. */
    private final int maxYwjCount = 5, maxJcCount = 6, maxTdnCount = 1,
            maxYmCount = 1, maxKlCount = 3;
    /** The index of the slash image in the count resources. */
    private final int slashIndex = 7;
    /** The number of ywj, jc, ym, tdn and kl in current round of rain. */
    private int ywjCount = 0, jcCount = 0, ymCount = 0, tdnCount = 0,
            klCount = 0;
    /** The backgrounds of the count images. */
    private int[] countBackgrounds = new int[] { DrawableRes.count0,
            DrawableRes.count1, DrawableRes.count2, DrawableRes.count3,
            DrawableRes.count4, DrawableRes.count5, DrawableRes.count6,
            DrawableRes.count },
            countHighlights = new int[] { DrawableRes.count_y0,
                    DrawableRes.count_y1, DrawableRes.count_y2,
                    DrawableRes.count_y3, DrawableRes.count_y4,
                    DrawableRes.count_y5, DrawableRes.count_y6,
                    DrawableRes.count_y };

    /** Random for gift types, and the last gift image index. */
    private Random random = new Random();
    /**
     * Holds the bitmap index of the previous gift, not its reported type; -1 means no gift yet, so
     * the first pick is never shifted.
     */
    private int lastIndex = -1;
    /** The bitmaps of gifts. */
    private Bitmap[] giftBitmaps;
    /** The dialog currently shown to the player. */
    AlertDialog dialog;
    /** Whether the round has finished, and whether dialogs are blocked. */
    boolean gameFinished, dialogBlocked = false;
    /** The time elapsed for this play. */
    long elapsed;
    /** The guide shown to the player when the game starts. */
    View guide;
    /**
     * Both views are animated only by showGuide, and only while the guide view is visible.
     */
    private View guideArrow, guideHand;

    /** The type of the virtual prize the player got, and the virtual count. */
    int prizeType = 0, virtualCount;
    /** The code of the award. */
    String code = "";
    /**
     * Receives message 0 one second after a round-ending catch and message 1 half a second after
     * all counts fill, both sent from onReceive.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new GameHandler(this);

    /** Show something to the player when the game finished. */
    protected void showPassDialog() {
        // Timer and play are stopped only if a new dialog could actually be opened; when another
        // dialog is still showing, nothing here runs.
        if (openDialog(LayoutRes.pass)) {
            timer.stop();
            // Elapsed is read before the base is moved; moving the base back by the same amount
            // keeps the stopped chronometer showing the value passed to the congrats text.
            elapsed = SystemClock.elapsedRealtime() - timer.getBase();
            timer.setBase(SystemClock.elapsedRealtime() - (int) elapsed);
            surfaceView.setPlaying(false);
            ((TextView) dialog.findViewById(IdRes.congrats))
                    .setText(ExtraInfoHelper.getCongratsText((int) elapsed));
            dialog.findViewById(IdRes.play_again).setOnClickListener(
                    playAgainListener);
            dialog.findViewById(IdRes.share).setOnClickListener(shareListener);
            dialog.findViewById(IdRes.close).setOnClickListener(closeListener);
        }
    }

    /** Show something to the player when the prize is sent to him or not. */
    protected void showVirtualDialog() {
        // 1 and 2 pick the two prize layouts; 0 or any other value shows the fail layout.
        switch (prizeType) {
        case 1:
            if (openDialog(LayoutRes.virtual_bucket)) {
                dialog.findViewById(IdRes.play_again).setOnClickListener(
                        playAgainListener);
                dialog.findViewById(IdRes.viewpocket).setOnClickListener(
                        viewPocketListener);
                dialog.findViewById(IdRes.close).setOnClickListener(
                        closeListener);
            }
            break;
        case 2:
            if (openDialog(LayoutRes.virtual_fee)) {
                // AlertDialog sets this flag when its own content has no text field, which keeps
                // the soft keyboard from appearing; clearing it lets the phone field receive
                // input.
                dialog.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                EditText editText = (EditText) dialog
                        .findViewById(IdRes.phoneno);
                Button submitBtn = (Button) dialog.findViewById(IdRes.submit);
                dialog.findViewById(IdRes.close).setOnClickListener(
                        closeListener);
                // Focus goes to the phone field at once; the watcher receives the submit button,
                // which gets no click listener here.
                editText.requestFocus();
                editText.addTextChangedListener(new PhoneTextWatcher(this,
                        submitBtn));
            }
            break;
        default:
            if (openDialog(LayoutRes.virtual_fail)) {
                dialog.findViewById(IdRes.play_again).setOnClickListener(
                        playAgainListener);
                dialog.findViewById(IdRes.close).setOnClickListener(
                        closeListener);
            }
            break;
        }
    }

    /** Replace the dialog with a new one showing the given layout. */
    private boolean openDialog(int layout) {
        // A dialog must already exist (initViews creates the first one) and be hidden, so callers
        // that need to replace a visible dialog call dismissDialog first; the old instance is
        // discarded rather than reused.
        if (!dialogBlocked && dialog != null && !dialog.isShowing()) {
            dialog = null;
            dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            // Content is set after show() so it replaces the layout AlertDialog installs while
            // showing; with layout 0 the empty dialog stays cancelable.
            if (layout != 0) {
                dialog.setContentView(layout);
                dialog.setCancelable(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Restore the passed game status from the intent. Returns whether a
     * dialog was shown.
     */
    private boolean restoreFromIntent() {
        // Missing or empty extra returns false so initViews falls back to the start dialog; a
        // malformed JSON string does the same after printing the stack trace.
        String info = getIntent().getStringExtra("gameInfo");
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject json = new JSONObject(info);
                String share = getIntent().getStringExtra("shared");
                // TYPE is taken as elapsed milliseconds, 0 when absent; e.g. {"TYPE":45000} sets
                // the chronometer base 45 s back, so it reads 00:45.
                elapsed = json.optInt("TYPE");
                timer.setBase(SystemClock.elapsedRealtime() - elapsed);
                // A restored game is always a won one, so every counter is shown full before any
                // dialog opens.
                setPassCounts();
                // Only the exact string "true" counts as shared; anything else, including a
                // missing extra, falls through to the pass dialog.
                if ("true".equals(share)) {
                    showVirtualPrize();
                    return true;
                }
                if (openDialog(LayoutRes.pass)) {
                    ((TextView) dialog.findViewById(IdRes.congrats))
                            .setText(ExtraInfoHelper.getCongratsText((int) elapsed));
                    dialog.findViewById(IdRes.play_again).setOnClickListener(
                            playAgainListener);
                    dialog.findViewById(IdRes.share).setOnClickListener(
                            shareListener);
                    dialog.findViewById(IdRes.close).setOnClickListener(
                            closeListener);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /** Init the gift count views. */
    private void bindGiftViews() {
        // Each kind uses three views in a fixed order: current count, slash, target count; the
        // update methods index them as 0, 1, 2.
        ywjImages = new ImageView[3];
        ywjImages[0] = (ImageView) findViewById(IdRes.ywj);
        ywjImages[1] = (ImageView) findViewById(IdRes.ywj_slash);
        ywjImages[2] = (ImageView) findViewById(IdRes.ywj_target);
        jcImages = new ImageView[3];
        jcImages[0] = (ImageView) findViewById(IdRes.jc);
        jcImages[1] = (ImageView) findViewById(IdRes.jc_slash);
        jcImages[2] = (ImageView) findViewById(IdRes.jc_target);
        ymImages = new ImageView[3];
        ymImages[0] = (ImageView) findViewById(IdRes.ym);
        ymImages[1] = (ImageView) findViewById(IdRes.ym_slash);
        ymImages[2] = (ImageView) findViewById(IdRes.ym_target);
        tdnImages = new ImageView[3];
        tdnImages[0] = (ImageView) findViewById(IdRes.tdn);
        tdnImages[1] = (ImageView) findViewById(IdRes.tdn_slash);
        tdnImages[2] = (ImageView) findViewById(IdRes.tdn_target);
        klImages = new ImageView[3];
        klImages[0] = (ImageView) findViewById(IdRes.kl);
        klImages[1] = (ImageView) findViewById(IdRes.kl_slash);
        klImages[2] = (ImageView) findViewById(IdRes.kl_target);
    }

    /** Show the start dialog to the player. */
    private void showStartDialog() {
        if (openDialog(LayoutRes.start)) {
            dialog.findViewById(IdRes.start).setOnClickListener(
                    playAgainListener);
            dialog.setOnKeyListener(new StartKeyListener(this));
        }
    }

    /** Show pause dialog. */
    private void showPauseDialog() {
        if (openDialog(LayoutRes.pause)) {
            dialog.findViewById(IdRes.continue_game).setOnClickListener(
                    continueListener);
            dialog.findViewById(IdRes.exit).setOnClickListener(closeListener);
        }
    }

    /** Show the virtual prize and its animation. */
    private void showVirtualPrize() {
        // At 10 or more virtual prizes no request is queued; the over dialog then occupies the
        // dialog, so the prize dialog below cannot open.
        if (virtualCount < 10) {
            requestVirtual();
        } else {
            showVirtualOver();
        }
        if (openDialog(LayoutRes.virtual_prize)) {
            dialog.findViewById(IdRes.rubbers).setOnTouchListener(
                    new RubberTouchListener(this));
            Animation animation = AnimationUtils.loadAnimation(
                    GameActivity.this, AnimRes.finger);
            animation.setAnimationListener(new FingerAnimationListener(this));
            // prizeType is read as it stands when the dialog opens; other values keep the layout's
            // own rubber background.
            if (prizeType == 1)
                dialog.findViewById(IdRes.rubber).setBackgroundResource(
                        DrawableRes.bucket);
            else if (prizeType == 2)
                dialog.findViewById(IdRes.rubber).setBackgroundResource(
                        DrawableRes.fee_20);
            dialog.findViewById(IdRes.finger).startAnimation(animation);
            dialog.findViewById(IdRes.close).setOnClickListener(closeListener);
        }
    }

    private void loadGiftBitmaps() {
        Resources resources = getResources();
        // Order matters: 0 to 4 are the five collectible kinds in the same order as onReceive's
        // type % 5 cases, 5 to 7 are substitute items and 8 is the round-ending item; every
        // drawable must be a BitmapDrawable or the cast fails.
        giftBitmaps = new Bitmap[9];
        giftBitmaps[0] = ((BitmapDrawable) resources.getDrawable(DrawableRes.jt))
                .getBitmap();
        giftBitmaps[1] = ((BitmapDrawable) resources.getDrawable(DrawableRes.kl))
                .getBitmap();
        giftBitmaps[2] = ((BitmapDrawable) resources.getDrawable(DrawableRes.td))
                .getBitmap();
        giftBitmaps[3] = ((BitmapDrawable) resources.getDrawable(DrawableRes.ym))
                .getBitmap();
        giftBitmaps[4] = ((BitmapDrawable) resources.getDrawable(DrawableRes.ywj))
                .getBitmap();
        giftBitmaps[5] = ((BitmapDrawable) resources.getDrawable(DrawableRes.hb))
                .getBitmap();
        giftBitmaps[6] = ((BitmapDrawable) resources.getDrawable(DrawableRes.st))
                .getBitmap();
        giftBitmaps[7] = ((BitmapDrawable) resources.getDrawable(DrawableRes.tt))
                .getBitmap();
        giftBitmaps[8] = ((BitmapDrawable) resources.getDrawable(DrawableRes.zd))
                .getBitmap();
    }

    /** Resume the game. */
    final void resumeGame() {
        // Setting the base to now minus elapsed continues counting from the paused value instead
        // of from zero.
        timer.setBase(SystemClock.elapsedRealtime() - elapsed);
        timer.start();
        surfaceView.setPlaying(true);
    }

    /** Pause the game. */
    final void pauseGame() {
        timer.stop();
        // Elapsed must be captured while the base is still valid, before the pause dialog appears.
        elapsed = SystemClock.elapsedRealtime() - timer.getBase();
        surfaceView.setPlaying(false);
        showPauseDialog();
    }

    /** Release the views in the activity. */
    @Override
    protected void onRelease() {
        // After this every view, array and the dialog is null, so any later call to the count,
        // timer or dialog methods would throw.
        if (surfaceView != null) {
            surfaceView.stop();
            surfaceView = null;
        }
        if (snowLayout != null) {
            snowLayout.removeAllViews();
            snowLayout.release();
            snowLayout = null;
        }
        timer = null;

        guide = null;
        guideArrow = null;
        guideHand = null;

        ywjImages = null;
        jcImages = null;
        ymImages = null;
        tdnImages = null;
        klImages = null;

        countBackgrounds = null;
        countHighlights = null;

        giftBitmaps = null;
        dialog = null;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it pauses and offers the pause dialog.
        pauseGame();
    }

    /** Start the rain and reset some parameters. */
    final void startGame() {
        // A base of now restarts the chronometer at zero, unlike resumeGame which keeps elapsed.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        surfaceView.setPlaying(true);
        resetCounts();
        // Counters are reset before gifts are scheduled, so createGift's ranges start from zero.
        surfaceView.scheduleUpdate();
        showGuide();
    }

    private void showGuide() {
        if (guide.getVisibility() != View.VISIBLE)
            return;
        GuideAnimationListener listener = new GuideAnimationListener(this);
        Animation gAnim = AnimationUtils.loadAnimation(this, AnimRes.guide_arrow);
        gAnim.setAnimationListener(listener);
        Animation hAnim = AnimationUtils.loadAnimation(this, AnimRes.guide_hand);
        hAnim.setAnimationListener(listener);
        guideArrow.startAnimation(gAnim);
        guideHand.startAnimation(hAnim);
    }

    /** Count the gifts which were caught. */
    private int giftCount() {
        // At most 5 + 6 + 1 + 1 + 3 = 16, the value onReceive compares against.
        return jcCount + klCount + tdnCount + ywjCount + ymCount;
    }

    /** Reset the count of gifts caught. */
    private void resetCounts() {
        jcCount = 0;
        klCount = 0;
        tdnCount = 0;
        ywjCount = 0;
        ymCount = 0;
        updateJc();
        updateKl();
        updateTdn();
        updateYm();
        updateYwj();
    }

    /** Set the count of gift when the player won. */
    private void setPassCounts() {
        // These values equal the max fields; changing a max without changing this would show a
        // restored win as incomplete.
        jcCount = 6;
        klCount = 3;
        tdnCount = 1;
        ywjCount = 5;
        ymCount = 1;
        updateJc();
        updateKl();
        updateTdn();
        updateYm();
        updateYwj();
    }

    /** Update the backgrounds of gift count images. */
    private void updateYwj() {
        // When full, all three images switch to highlighted digits; otherwise the count digit is
        // looked up by count, e.g. ywjCount 3 gives count3, the plain slash and count5. Counts
        // must stay within 0 to 6, since index 7 is the slash.
        if (ywjCount == maxYwjCount) {
            ywjImages[0].setBackgroundResource(countHighlights[5]);
            ywjImages[1].setBackgroundResource(countHighlights[slashIndex]);
            ywjImages[2].setBackgroundResource(countHighlights[5]);
        } else {
            ywjImages[0].setBackgroundResource(countBackgrounds[ywjCount]);
            ywjImages[1]
                    .setBackgroundResource(countBackgrounds[slashIndex]);
            ywjImages[2].setBackgroundResource(countBackgrounds[5]);
        }
    }

    private void updateYm() {
        if (ymCount == maxYmCount) {
            ymImages[0].setBackgroundResource(countHighlights[1]);
            ymImages[1].setBackgroundResource(countHighlights[slashIndex]);
            ymImages[2].setBackgroundResource(countHighlights[1]);
        } else {
            ymImages[0].setBackgroundResource(countBackgrounds[ymCount]);
            ymImages[1]
                    .setBackgroundResource(countBackgrounds[slashIndex]);
            ymImages[2].setBackgroundResource(countBackgrounds[1]);
        }
    }

    private void updateTdn() {
        if (tdnCount == maxTdnCount) {
            tdnImages[0].setBackgroundResource(countHighlights[1]);
            tdnImages[1].setBackgroundResource(countHighlights[slashIndex]);
            tdnImages[2].setBackgroundResource(countHighlights[1]);
        } else {
            tdnImages[0].setBackgroundResource(countBackgrounds[tdnCount]);
            tdnImages[1]
                    .setBackgroundResource(countBackgrounds[slashIndex]);
            tdnImages[2].setBackgroundResource(countBackgrounds[1]);
        }
    }

    private void updateKl() {
        if (klCount == maxKlCount) {
            klImages[0].setBackgroundResource(countHighlights[3]);
            klImages[1].setBackgroundResource(countHighlights[slashIndex]);
            klImages[2].setBackgroundResource(countHighlights[3]);
        } else {
            klImages[0].setBackgroundResource(countBackgrounds[klCount]);
            klImages[1]
                    .setBackgroundResource(countBackgrounds[slashIndex]);
            klImages[2].setBackgroundResource(countBackgrounds[3]);
        }
    }

    private void updateJc() {
        if (jcCount == maxJcCount) {
            jcImages[0].setBackgroundResource(countHighlights[6]);
            jcImages[1].setBackgroundResource(countHighlights[slashIndex]);
            jcImages[2].setBackgroundResource(countHighlights[6]);
        } else {
            jcImages[0].setBackgroundResource(countBackgrounds[jcCount]);
            jcImages[1]
                    .setBackgroundResource(countBackgrounds[slashIndex]);
            jcImages[2].setBackgroundResource(countBackgrounds[6]);
        }
    }

    /** Dismiss the dialog. */
    final void dismissDialog() {
        // The content is swapped for an empty layout before dismissing, and dismissing leaves the
        // instance set, which is what openDialog needs.
        if (dialog != null && dialog.isShowing()) {
            dialog.setContentView(LayoutRes.view_null);
            dialog.dismiss();
        }
    }

    private void showVirtualOver() {
        if (openDialog(LayoutRes.virtual_over))
            dialog.findViewById(IdRes.close).setOnClickListener(closeListener);
    }

    private void requestVirtual() {
        // Username and prizeType are concatenated into the query unencoded; the response is
        // handled by VirtualCallback.
        requestQueue.a(new LotteryRequest(
                "http://game.example/Lottery/lottery/lottery_doVL.do?username="
                        + UserInfo.username + "&type=" + prizeType, this,
                new VirtualCallback(this)));
    }

    @Override
    public PrizeResult onReceive(Object extra) {
        // Type 10 ends the round; types 0 to 4 add one to a kind and 5 to 9 remove one, with the
        // kind chosen by type % 5, e.g. type 7 lowers tdnCount, type 2 raises it.
        int type = ((GiftRequest) extra).getType();
        int status = 1;

        if (type == 10) {
            resetCounts();
            gameFinished = true;
            // gameFinished makes createGift return null from now on, so no further gifts appear.
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            boolean dec = type >= 5;
            switch (type % 5) {
            case 0:
                // Counters are clamped: a decrement at 0 or an increment at the max leaves the
                // value unchanged but still refreshes the images.
                if (dec && jcCount > 0)
                    jcCount--;
                else if (!dec && jcCount < maxJcCount)
                    jcCount++;
                updateJc();
                break;
            case 1:
                if (dec && klCount > 0)
                    klCount--;
                else if (!dec && klCount < maxKlCount)
                    klCount++;
                updateKl();
                break;
            case 2:
                if (dec && tdnCount > 0)
                    tdnCount--;
                else if (!dec && tdnCount < maxTdnCount)
                    tdnCount++;
                updateTdn();
                break;
            case 3:
                if (dec && ymCount > 0)
                    ymCount--;
                else if (!dec && ymCount < maxYmCount)
                    ymCount++;
                updateYm();
                break;
            case 4:
                if (dec && ywjCount > 0)
                    ywjCount--;
                else if (!dec && ywjCount < maxYwjCount)
                    ywjCount++;
                updateYwj();
                break;
            }
        }

        // Status is 2 when all 16 are caught, 0 below 7 and 1 for 7 to 15; after a type 10 reset
        // the total is 0, so status is 0.
        int giftCount = giftCount();
        if (giftCount == maxYwjCount + maxTdnCount + maxYmCount + maxJcCount
                + maxKlCount) {
            handler.sendEmptyMessageDelayed(1, 500);
            status = 2;
        } else if (giftCount < 7)
            status = 0;
        return new PrizeResult(type, status);
    }

    /** Initialize the views. */
    @Override
    protected void initViews() {
        // Views must be bound and bitmaps loaded before restoreFromIntent, because setPassCounts
        // writes to the count images.
        setContentView(LayoutRes.activity_game);

        surfaceView = (SnowingSurfaceView) findViewById(IdRes.game);
        snowLayout = (SnowingLayout) findViewById(IdRes.game_bg);
        timer = (Chronometer) findViewById(IdRes.chronometer);
        guide = findViewById(IdRes.guide);
        guideArrow = findViewById(IdRes.guide_arrow);
        guideHand = findViewById(IdRes.guide_hand);
        // This placeholder exists only so openDialog's non-null check passes for the first real
        // dialog.
        dialog = new AlertDialog.Builder(this).create();

        findViewById(IdRes.pause).setOnClickListener(pauseListener);

        surfaceView.setCreatGift(this);
        surfaceView.setClickable(false);
        surfaceView.setReceive(this);
        snowLayout.setClickable(false);

        surfaceView.setPlaying(false);

        bindGiftViews();
        loadGiftBitmaps();

        // The count is read under the key "VIRTUAL", the type field.
        virtualCount = readIntPref(type);
        if (!restoreFromIntent())
            showStartDialog();

        // A visible start or pass dialog is dismissed first, since openDialog refuses while one is
        // showing.
        if (virtualCount >= 10) {
            dismissDialog();
            showVirtualOver();
        }
    }

    @Override
    public GiftPrize createGift() {
        // Null means no gift after a round-ending catch.
        if (gameFinished)
            return null;
        // Range is 9 below 3 caught, 10 for 3 to 6 and 11 from 7 up; the top two draws become 0
        // and the next two become 4, so index 5 becomes possible only at range 10 and index 6 only
        // at range 11. E.g. range 9 maps 7 and 8 to 0 and 5 and 6 to 4.
        int range = 9;
        int count = giftCount();
        if (count >= 3 && count < 7)
            range++;
        else if (count >= 7)
            range += 2;
        int index = random.nextInt(range);
        if (index == range - 1 || index == range - 2)
            index = 0;
        else if (index == range - 3 || index == range - 4)
            index = 4;
        // A repeat of the last bitmap index moves to the next index, modulo range - 2; e.g. range
        // 9, last 4, draw 4 gives 5, a substitute item.
        if (index == lastIndex) {
            index++;
            index %= range - 2;
        }
        // results[0] is the type reported back on a catch and results[1] the bitmap index, which
        // becomes lastIndex.
        int[] results = resolveGift(index);
        lastIndex = results[1];
        return new GiftPrize(giftBitmaps[lastIndex], results[0]);
    }

    /**
     * Turn a gift index into the reported type and the bitmap index; a gift
     * whose count is already full becomes another item.
     */
    private int[] resolveGift(int index) {
        // A full kind turns into its decrement type, e.g. jcCount 6 and index 0 give type 5 with a
        // bitmap from 5 to 7, so catching it lowers jcCount.
        int result = index;
        switch (index) {
        case 0:
            if (jcCount == maxJcCount) {
                index += 5;
                result = 5 + random.nextInt(3);
            }
            break;
        case 1:
            if (klCount == maxKlCount) {
                index += 5;
                result = 5 + random.nextInt(3);
            }
            break;
        case 2:
            if (tdnCount == maxTdnCount) {
                index += 5;
                result = 5 + random.nextInt(3);
            }
            break;
        case 3:
            if (ymCount == maxYmCount) {
                index += 5;
                result = 5 + random.nextInt(3);
            }
            break;
        case 4:
            if (ywjCount == maxYwjCount) {
                index += 5;
                result = 5 + random.nextInt(3);
            }
            break;
        case 5:
            // Index 5 removes one of any kind at random (types 5 to 9) and shows a substitute
            // bitmap.
            index = 5 + random.nextInt(5);
            result = 5 + random.nextInt(3);
            break;
        case 6:
            // Index 6 reports type 10, which ends the round in onReceive, and shows bitmap 8.
            index = 10;
            result = 8;
            break;
        }
        return new int[] { index, result };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate so the window keeps the screen on from the
        // start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the activity also pauses play and shows the pause dialog; onResume restarts only
        // the background, and play stays stopped until resumeGame runs.
        snowLayout.setRunning(false);
        pauseGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        snowLayout.setRunning(true);
    }

    /** Send the award code and phone number to the server. */
    void commitPhone(String phone) {
        // Only the phone is URL-encoded; a null phone is concatenated as the text "null", and code
        // goes in unencoded.
        String encodedPhone = phone;
        if (phone != null) {
            try {
                encodedPhone = URLEncoder.encode(phone, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported; keep the raw value otherwise.
            }
        }
        requestQueue.a(new LotteryRequest(
                "http://game.example/Lottery/lottery/lottery_commitCellphoneNo.do?username="
                        + UserInfo.username + "&code=" + code + "&phoneno="
                        + encodedPhone, this, new CommitCallback(this)));
    }

    /** Listeners on the dialog. */
    private View.OnClickListener playAgainListener = new PlayAgainListener(this),
            pauseListener = new PauseListener(this),
            continueListener = new ContinueListener(this),
            viewPocketListener = new ViewPocketListener(this),
            shareListener = new ShareListener(this);
    /**
     * Left package-visible, unlike the other listeners.
     */
    View.OnClickListener closeListener = new CloseListener(this);
}
