package com.ixlavik.kfcgame.ui;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;

import java.util.Random;

/**
 * Delayed steps of the two game screens.
 * <p>
 * Gift rain (GameActivity): 0 gifts fall again after the pause that catching the clearing gift
 * caused; 1 every count is full, so the round is won.
 * <p>
 * Shake draw (TopPrizeAcivity): 0 after a shake, the prize flies off (into the target when the
 * draw was won, off to a side otherwise) and its end opens the result dialog; 1 the winner lines
 * arrived and the next one shows every three seconds; 2 the prize goes back to its place.
 */
public class GameHandler extends Handler {
    private static final long LINE_TIME = 3000;
    private final GameActivity game;
    private final TopPrizeAcivity draw;
    private final Random random = new Random();
    private int winnerIndex;

    public GameHandler(GameActivity game) {
        this.game = game;
        this.draw = null;
    }

    public GameHandler(TopPrizeAcivity draw) {
        this.game = null;
        this.draw = draw;
    }

    @Override
    public void handleMessage(Message msg) {
        if (game != null) {
            handleGame(msg.what);
        } else {
            handleDraw(msg.what);
        }
    }

    private void handleGame(int what) {
        if (game.destroyed) {
            return;
        }
        if (what == 0) {
            game.gameFinished = false;
        } else if (what == 1) {
            game.dismissDialog();
            game.showPassDialog();
        }
    }

    private void handleDraw(int what) {
        if (draw.destroyed || draw.prizeView == null) {
            return;
        }
        if (what == 0) {
            Animation animation;
            if (draw.pendingDialogType == 1) {
                animation = draw.buildTargetAnimation();
            } else if (random.nextBoolean()) {
                animation = draw.buildLeftPrizeAnimation();
            } else {
                animation = draw.buildRightPrizeAnimation();
            }
            animation.setAnimationListener(draw);
            draw.prizeView.startAnimation(animation);
        } else if (what == 1) {
            if (draw.prizes == null || draw.prizes.isEmpty() || draw.winnerText == null) {
                return;
            }
            if (winnerIndex >= draw.prizes.size()) {
                winnerIndex = 0;
            }
            draw.winnerText.setText(draw.prizes.get(winnerIndex).getName() + " "
                    + draw.prizes.get(winnerIndex).getText());
            winnerIndex++;
            removeMessages(1);
            sendEmptyMessageDelayed(1, LINE_TIME);
        } else if (what == 2) {
            draw.prizeView.clearAnimation();
            if (draw.targetView != null) {
                draw.targetView.clearAnimation();
            }
        }
    }
}
