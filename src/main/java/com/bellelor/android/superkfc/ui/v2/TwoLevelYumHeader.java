/*
 * Turns the pull progress of a two-level refresh header into IMove callbacks. moving() fires while
 * the header is dragged past half its height, and stopMove() fires once it is released below 0.01.
 * moveToMax() fires on release after a drag past 1.6, unless progress fell below 0.99 in between.
 * setIMove must be called first; exceptions raised in onMoving are printed.
 */
package com.bellelor.android.superkfc.ui.v2;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

public class TwoLevelYumHeader extends TwoLevelHeader {

    public void setIMove(IMove IMove) {
        mIMove = IMove;
    }

    IMove mIMove;

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        try {
            super.onMoving(isDragging,percent, offset, height, maxDragHeight);
            if (isDragging && percent>0.5) {
                mIMove.moving();
            }
            if (!isDragging && percent<0.01) {
                mIMove.stopMove();
            }

            if (isDragging && percent>1.6) {
                isToSecondFloor = true;
            }
            if (percent < 0.99) {
                isToSecondFloor = false;
            }
            // Example: a drag to 1.7 sets the flag, and a release at 1.2 calls moveToMax and
            // clears it; dragging back to 0.9 first clears it and nothing fires.
            if (!isDragging && isToSecondFloor) {
                mIMove.moveToMax();
                isToSecondFloor = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public TwoLevelYumHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IMove {
      void moving();
      void stopMove();
        void moveToMax();
    }

    boolean isToSecondFloor;
}
