/*
 * onTouchEvent maps finger points to block ids through blockAt and appends each new id to choose.
 * onDraw reads choose, the last touch point and wrong to draw the joining lines and the circles.
 * All geometry is derived on every call from getWidth and getHeight, so it follows size changes
 * without cached state. The answer is compared only on lift. unMatchCount survives reset and is
 * cleared only when it reaches the boundary or when setUnMatchExceedBoundary is called.
 */
package com.bellelor.android.superkfc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 gesture lock. Blocks are numbered 1 to 9, row by row; a finger drawn across them chooses
 * them in order. When the finger lifts: with an answer set, the listener hears whether the
 * blocks match it (and, after too many misses, that the limit is exceeded); then it hears the
 * chosen blocks. reset() clears the drawing for the next try.
 */
public class GestureLockViewGroup extends RelativeLayout {

    public interface OnGestureLockViewListener {
        void onBlockSelected(int cId);

        void onGestureEvent(boolean matched);

        void onUnmatchedExceedBoundary();

        void onBlockChoose(List<Integer> choose);
    }

    private static final int COUNT = 3;

    private OnGestureLockViewListener listener;
    private int[] answer;
    private int unMatchExceedBoundary = 5;
    private int unMatchCount = 0;
    private final List<Integer> choose = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX = -1;
    private float touchY = -1;
    private boolean wrong = false;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, and without this call the lines and circles would
        // never be drawn.
        setWillNotDraw(false);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        linePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    public void setAnswer(int[] answer) {
        this.answer = answer;
    }

    /** The number of misses after which onUnmatchedExceedBoundary is heard; the count restarts. */
    public void setUnMatchExceedBoundary(int boundary) {
        this.unMatchExceedBoundary = boundary;
        this.unMatchCount = 0;
    }

    public void reset() {
        choose.clear();
        wrong = false;
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    private float cellSize() {
        // The grid is square and fits the shorter side, so a 900 x 1200 view gives cells of 300
        // px.
        return Math.min(getWidth(), getHeight()) / (float) COUNT;
    }

    private float centerX(int id) {
        // The offset centres the grid horizontally, and (id - 1) % 3 picks the column: in 900 x
        // 1200, block 5 is in column 1, giving x = 0 + 300 * 1.5 = 450.
        return (getWidth() - cellSize() * COUNT) / 2 + cellSize() * ((id - 1) % COUNT + 0.5f);
    }

    private float centerY(int id) {
        // The row is (id - 1) / 3 by integer division: in 900 x 1200 the grid starts 150 px down,
        // so block 5 in row 1 has y = 150 + 300 * 1.5 = 600.
        return (getHeight() - cellSize() * COUNT) / 2 + cellSize() * ((id - 1) / COUNT + 0.5f);
    }

    private float radius() {
        // A quarter of a cell, so each circle spans half its cell and touches in the gaps hit no
        // block.
        return cellSize() / 4;
    }

    /** The block under the point, or 0. */
    private int blockAt(float x, float y) {
        // Circles never overlap at a quarter-cell radius, so at most one block can contain the
        // point.
        for (int id = 1; id <= COUNT * COUNT; id++) {
            float dx = x - centerX(id);
            float dy = y - centerY(id);
            if (dx * dx + dy * dy <= radius() * radius()) {
                return id;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here: after clearing the last pattern, DOWN falls through so
                // that the block under the finger, if any, is chosen at once.
                reset();
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int id = blockAt(touchX, touchY);
                // Each block is chosen only once, so passing back over it adds nothing. A block
                // the line crosses without a touch sample landing inside its circle is not added.
                if (id != 0 && !choose.contains(id)) {
                    choose.add(id);
                    if (listener != null) {
                        listener.onBlockSelected(id);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = -1;
                touchY = -1;
                // A lift that chose no block reports nothing and leaves the counter unchanged.
                if (choose.isEmpty()) {
                    return true;
                }
                // The copy is what listeners get, so the next reset, which clears choose, does not
                // empty their list.
                List<Integer> chosen = new ArrayList<>(choose);
                // With no answer or no listener nothing is compared, so wrong stays false and
                // unMatchCount does not grow.
                if (answer != null && listener != null) {
                    boolean matched = matches(chosen);
                    wrong = !matched;
                    listener.onGestureEvent(matched);
                    // Only a miss raises the count, and a match does not lower it: with the
                    // default boundary of 5, the fifth miss reports the limit and the count starts
                    // again from 0.
                    if (!matched && ++unMatchCount >= unMatchExceedBoundary) {
                        unMatchCount = 0;
                        listener.onUnmatchedExceedBoundary();
                    }
                }
                if (listener != null) {
                    listener.onBlockChoose(chosen);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean matches(List<Integer> chosen) {
        // Order matters, so choosing 3, 2, 1 against an answer of 1, 2, 3 is a miss.
        if (answer.length != chosen.size()) {
            return false;
        }
        for (int i = 0; i < answer.length; i++) {
            if (answer[i] != chosen.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines and chosen circles stay red after a miss until reset clears wrong.
        int lineColor = wrong ? Color.RED : Color.parseColor("#FFB300");
        linePaint.setColor(lineColor);
        for (int i = 1; i < choose.size(); i++) {
            canvas.drawLine(centerX(choose.get(i - 1)), centerY(choose.get(i - 1)),
                    centerX(choose.get(i)), centerY(choose.get(i)), linePaint);
        }
        // touchX is -1 after a lift, which hides the trailing line from the last block to the
        // finger.
        if (!choose.isEmpty() && touchX >= 0) {
            int last = choose.get(choose.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int id = 1; id <= COUNT * COUNT; id++) {
            dotPaint.setColor(choose.contains(id) ? lineColor : Color.LTGRAY);
            canvas.drawCircle(centerX(id), centerY(id), radius(), dotPaint);
        }
    }
}
