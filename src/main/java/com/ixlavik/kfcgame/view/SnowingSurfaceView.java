/*
 * Transparent SurfaceView drawn above the window that shows gift bitmaps stacked in the centre, a
 * GameBackground and a list of GiftRequest items. surfaceCreated starts a thread that posts a
 * redraw task every 100 ms; each task draws on the UI thread, and only while surfaceReady and
 * playing are both true. The gifts and items lists are changed only through tasks posted to the UI
 * thread, which is the same thread that draws them. The orientation sensor's roll shifts the
 * background offset; stop and surfaceDestroyed clear the flags that end the loop.
 */
package com.ixlavik.kfcgame.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixlavik.kfcgame.DrawableRes;
import com.ixlavik.kfcgame.game.GameEventListener;
import com.ixlavik.kfcgame.game.GiftCreator;
import com.ixlavik.kfcgame.game.GiftListener;
import com.ixlavik.kfcgame.game.GiftRequest;

import java.util.ArrayList;
import java.util.List;

public class SnowingSurfaceView extends SurfaceView implements SurfaceHolder.Callback, SensorEventListener, GameEventListener {
	
    SurfaceHolder holder;   
    /**
     * True between surfaceCreated and surfaceDestroyed; stop also clears it.
     */
    boolean surfaceReady;   
    /**
     * Set only through setPlaying and stop; frames are drawn only while it is true.
     */
    boolean playing;        
    /**
     * Requests drawn on top of the background each frame; emptied by onItemsCleared.
     */
    List<GiftRequest> items = new ArrayList<GiftRequest>();     
    /**
     * Gifts stacked in the centre; an entry is dropped once its life reaches zero or it has no
     * bitmap.
     */
    List<GiftItem> gifts = new ArrayList<GiftItem>();  
    Bitmap[] bitmaps;   
    private Paint clearPaint;
    private Paint bitmapPaint;
    
    private SensorManager sensorManager = null;
    
    GiftListener giftCreator;   
    GiftCreator receiver;   
    int width;      
    int height;
    GameBackground background;
    /**
     * Starts true; once stop clears it, the redraw loop ends.
     */
    boolean running = true; 
    /**
     * Volatile so that the loop thread sees surfaceDestroyed set it to null, or surfaceCreated
     * replace it.
     */
    private volatile Thread redrawThread;
    
    public SnowingSurfaceView(Context context) {
        super(context);
        initView();
    }
    
    public SnowingSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public SnowingSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
    	// Places the surface above the window; with a TRANSPARENT format and the CLEAR paint,
    	// views underneath show through wherever nothing is drawn.
    	setZOrderOnTop(true);
        holder = getHolder();   
        holder.setFormat(PixelFormat.TRANSPARENT);
        
        holder.addCallback(this);
        clearPaint = new Paint();
        bitmapPaint = new Paint();
        // With CLEAR, drawPaint wipes the whole surface to transparent pixels at the start of each
        // frame.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));  
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);  
        loadBitmaps();
        
        background = new GameBackground(getContext());
        
        // The task re-posts itself until the view has a positive width and then does nothing more.
        post(new Runnable() {
            @Override
            public void run() {
                // wait until the view has been measured
                if(getWidth() <= 0) {
                    post(this);
                }
            }
        });
    }
    
    private void loadBitmaps() {
        Resources r = getResources();
        // Slots 0–4 hold the _add images, 5–9 the matching _sub images and 10 clear; each resource
        // must be a BitmapDrawable, or the cast throws while the view is built.
        bitmaps = new Bitmap[11];
        bitmaps[0] = ((BitmapDrawable)r.getDrawable(DrawableRes.jc_add)).getBitmap();
        bitmaps[1] = ((BitmapDrawable)r.getDrawable(DrawableRes.kl_add)).getBitmap();
        bitmaps[2] = ((BitmapDrawable)r.getDrawable(DrawableRes.tdn_add)).getBitmap();
        bitmaps[3] = ((BitmapDrawable)r.getDrawable(DrawableRes.ym_add)).getBitmap();
        bitmaps[4] = ((BitmapDrawable)r.getDrawable(DrawableRes.ywj_add)).getBitmap();
        bitmaps[5] = ((BitmapDrawable)r.getDrawable(DrawableRes.jc_sub)).getBitmap();
        bitmaps[6] = ((BitmapDrawable)r.getDrawable(DrawableRes.kl_sub)).getBitmap();
        bitmaps[7] = ((BitmapDrawable)r.getDrawable(DrawableRes.tdn_sub)).getBitmap();
        bitmaps[8] = ((BitmapDrawable)r.getDrawable(DrawableRes.ym_sub)).getBitmap();
        bitmaps[9] = ((BitmapDrawable)r.getDrawable(DrawableRes.ywj_sub)).getBitmap();
        bitmaps[10] = ((BitmapDrawable)r.getDrawable(DrawableRes.clear)).getBitmap();
    }
    
    protected void scheduleRedraw(){
        post(new Runnable() {
            @Override
            public void run() {     
                // The flags are checked when the task runs, not when it is posted, so a task
                // queued before stop draws nothing.
                if(surfaceReady && playing) {
                    Canvas canvas = holder.lockCanvas();
                    // lockCanvas can return null when the surface is unavailable; the frame is
                    // then skipped and unlockCanvasAndPost is not called.
                    if(canvas != null){
                        drawFrame(canvas);
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        });
    }   
    
    
    public void drawFrame(Canvas canvas) {
        if(canvas != null) {
            canvas.drawPaint(clearPaint);   
            
            // Locks items and then gifts, always in this order inside this method.
            synchronized(items) {
                synchronized(gifts) {
                    if(gifts != null && gifts.size() > 0) {
                    	// stack the live gifts upwards from 3/5 of the height
                    	int lbTop = 0;
                    	// Walks from the last gift to the first, so the last gift sits lowest.
                    	// With height 1000, the last gift's top is at 600; if it is 80 px tall,
                    	// the gift before it is drawn with its top at 520. Each gift is centred:
                    	// width 720 and gift width 100 give x = 310.
                    	for(int i = gifts.size() -1; i >= 0; i--){
                    		GiftItem gift = gifts.get(i);
                    		if(gift.getLife() <= 0 || gift.getBitmap() == null){
                    			// Expired gifts are skipped here; addGift only posts their
                    			// removal, so the list is not changed while this loop walks it.
                    			addGift(gift);
                    		} else {
                    			canvas.drawBitmap(gift.getBitmap(), width/2 - gift.getWidth()/2, 3 * height/5 - lbTop, bitmapPaint);
                    			lbTop += gift.getHeight();
                    		}
                    	}
                    }
                }
                
                // Paint order is gifts, then the background over them, then each item on top.
                background.draw(canvas);
                if(items != null) {
                    background.update(items);
                    for(GiftRequest request : items) {
                        request.draw(canvas);
                    }
                }
            }
        }
        
    }
    @Override
    public void onGiftsAdded(Object msg) {
        post(new Runnable() {
            @Override
            public void run() {
                // msg is expected to be a List of GiftItem; a null msg is ignored.
                if(msg == null) return;
                @SuppressWarnings("unchecked")
                List<GiftItem> added = (List<GiftItem>)msg;
                gifts.addAll(added);
            }
        });
    }   
    
    public void scheduleUpdate() {
        post(new Runnable() {
            @Override
            public void run() {
                surfaceChanged(holder, 0, width, height);
            }
        });
        
    }
    
    @Override
    public void onItemsCleared(Object msg) {
        post(new Runnable() {
            @Override
            public void run() {
                items.clear();
            }
        });
    }   
    
    /**
     * Clearing all three flags ends the redraw loop and turns any redraw tasks already queued into
     * no-ops.
     */
    public void stop() {
        running = false;
        playing = false;
        surfaceReady = false;   
        scheduleUpdate();
    }   
    
    /**
     * The loop only schedules redraws, so the actual drawing still happens on the UI thread;
     * interrupts are logged, and the loop ends when running is false or the surface is destroyed.
     */
    private Thread snowThread = new Thread(){
        // Used only as a Runnable: each surfaceCreated wraps it in a new Thread. An older thread
        // exits once redrawThread no longer refers to it.
        public void run(){
            while(running && Thread.currentThread() == redrawThread){
                scheduleRedraw();
                try {
                    // A 100 ms pause gives about ten redraw posts per second.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
    };
    
    /**
     * Despite its name, posts the removal of msg from gifts to the UI thread; the synchronized
     * keyword covers only the posting.
     */
    public synchronized void addGift(final Object msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if(msg == null) return;
                gifts.remove(msg);
            }
        });
        
    } 
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // The thread is started only after surfaceReady is set, so the first posted frame can
        // already draw if playing is true.
        redrawThread = new Thread(snowThread);
        redrawThread.start();
        
        // Registered here and unregistered in surfaceDestroyed, so sensor updates arrive only
        // while the surface exists.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
        
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        redrawThread = null;
        sensorManager.unregisterListener(this);
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
    	if(event.sensor.getType() == Sensor.TYPE_ORIENTATION){
    		// For TYPE_ORIENTATION, values[2] is the roll in degrees; integer division truncates
    		// toward zero, so a roll of 7 gives an offset of -3 and a roll of 30 gives -15.
    		int v = (int) event.values[2];
    		background.setOffset(-v/2);
    	}
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }
    
    public void setReceive(GiftCreator receive) {
        this.receiver = receive;
    }

    public void setCreatGift(GiftListener giftCreator) {
        this.giftCreator = giftCreator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Same rule as the layout: a zero width or height keeps the previous size, which sets
        // where gifts are drawn.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
