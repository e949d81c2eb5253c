/*
 * Stand-in for the sydedex map SDK: draws no map tiles. It keeps a center and a zoom level,
 * projects points in Web Mercator, draws its overlays, hands taps to them and lays out pinned
 * views (k) at their points.
 */
package com.sydedex.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sydedex.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    private final List<Overlay> overlays = new ArrayList<>();
    private final g controller = new g(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = 10;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void setMapGestureRotate(boolean on) {
    }

    public g getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    void setCenter(GeoPoint point) {
        center = point;
        requestLayout();
        invalidate();
    }

    void setZoom(int level) {
        zoom = level;
        requestLayout();
        invalidate();
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, zoom);
    }

    private double mercatorX(GeoPoint p) {
        return (p.getLongitudeE6() / 1e6 + 180) / 360 * worldSize();
    }

    private double mercatorY(GeoPoint p) {
        double lat = Math.toRadians(p.getLatitudeE6() / 1e6);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
    }

    /**
     * The point's place in this view's pixels.
     */
    public Point toPixels(GeoPoint point) {
        return new Point((int) Math.round(mercatorX(point) - mercatorX(center) + getWidth() / 2.0),
                (int) Math.round(mercatorY(point) - mercatorY(center) + getHeight() / 2.0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int alignment = params instanceof k ? ((k) params).alignment : Gravity.CENTER;
            GeoPoint point = params instanceof k ? ((k) params).point : null;
            int x;
            int y;
            if (point != null) {
                Point p = toPixels(point);
                x = p.x;
                y = p.y;
            } else {
                x = (alignment & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? 0
                        : (alignment & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? getWidth() : getWidth() / 2;
                y = (alignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0
                        : (alignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? getHeight() : getHeight() / 2;
            }
            int left = (alignment & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? x
                    : (alignment & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? x - w : x - w / 2;
            int top = (alignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? y
                    : (alignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? y - h : y - h / 2;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap((int) event.getX(), (int) event.getY(), this)) {
                    return true;
                }
            }
        }
        return true;
    }
}
