/*
 * RelativeLayout that loads five snow drawables when it is built and records its measured width
 * and height. It registers no snow drawing of its own: dispatchDraw only forwards to the children,
 * and neither GameEventListener callback changes any state. release sets the flags and drops the
 * drawable array.
 */
package com.ixlavik.kfcgame.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixlavik.kfcgame.DrawableRes;
import com.ixlavik.kfcgame.game.GameEventListener;

import java.util.Random;

public class SnowingLayout extends RelativeLayout implements GameEventListener{
    
    /**
     * Set only through setRunning and release.
     */
    boolean running; //是否正在显示雪花
    /**
     * Filled with snow1 to snow5 in that order; set to null by release.
     */
    Drawable[] snowDrawables = new Drawable[5]; //雪花图片
    int width;
    Random random = new Random();
    boolean released = false;
    int height;
    
    public SnowingLayout(Context context) {
        super(context);
        initDrawables();
    }

    public SnowingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public SnowingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }
    
    private void initDrawables() {
        Resources r = getResources();
        // Each of the five slots is loaded eagerly, so all five DrawableRes ids must resolve, or
        // construction fails.
        snowDrawables[0] = r.getDrawable(DrawableRes.snow1);
        snowDrawables[1] = r.getDrawable(DrawableRes.snow2);
        snowDrawables[2] = r.getDrawable(DrawableRes.snow3);
        snowDrawables[3] = r.getDrawable(DrawableRes.snow4);
        snowDrawables[4] = r.getDrawable(DrawableRes.snow5);
        
        // The posted task re-posts itself on each UI loop pass until the layout has a positive
        // width, then stops; it does nothing else.
        post(new Runnable() {
            
            @Override
            public void run() {
                // wait until the layout has been measured
                if(getWidth() <= 0) {
                    post(this);
                }
            }
        });
    }
    
    /**
     * After release, snowDrawables is null, so any later code that reads the array has to check
     * for that.
     */
    public void release() {
        released = true;
        running = false;
        if(snowDrawables != null) {
            snowDrawables = null;
        }
    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Sizes come from the measure spec rather than the measured dimension; a zero width or
        // height keeps the previous values.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int _height = MeasureSpec.getSize(heightMeasureSpec);
        if(width > 0 && _height > 0) {
            this.width = width;
            height = _height;
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // super.dispatchDraw runs only with a non-null canvas.
        if(canvas != null) {
            super.dispatchDraw(canvas);
        }
    }
    
    public void setRunning(boolean running) {
        this.running = running;
    }


    @Override
    public void onGiftsAdded(Object msg) {
        post(new Runnable() {
            
            @Override
            public void run() {
            }
        });
    }


    @Override
    public void onItemsCleared(Object msg) {
    }
}
