/*
 * Draws a filled yellow dot of 5 dp radius at each point last passed to setPoints, and redraws on
 * every call. A null array draws nothing.
 */
package com.dalnerex.kishan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent overlay that marks the corner points of the last detected QR code with dots.
 */
public class PointsOverlayView extends View {

    private PointF[] points;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
        radius = 5 * getResources().getDisplayMetrics().density;
    }

    /**
     * Keeps the array itself, so the points must already be in this view's own coordinates; no
     * scaling or mapping is applied here.
     */
    public void setPoints(PointF[] points) {
        this.points = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points != null) {
            for (PointF point : points) {
                canvas.drawCircle(point.x, point.y, radius, paint);
            }
        }
    }
}
