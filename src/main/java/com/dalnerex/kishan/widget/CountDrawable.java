/*
 * draw reads a flag that only setCount sets, together with the current bounds, so the badge scales
 * with whatever bounds the host gives it.
 */
package com.dalnerex.kishan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Badge layer for a menu icon: a red circle in the top-right corner with the count in white. A
 * count of "0" or an empty count draws nothing.
 */
public class CountDrawable extends Drawable {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textRect = new Rect();
    private String count = "";
    private boolean willDraw;

    public CountDrawable(Context context) {
        badgePaint.setColor(Color.RED);
        badgePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The size is 10 scaled pixels. For example, a scaledDensity of 2 gives 20 px, so the text
        // follows the user's font scale.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(String count) {
        // The visibility flag is computed once here, and invalidateSelf asks the host to redraw.
        this.count = count == null ? "" : count;
        willDraw = !this.count.isEmpty() && !this.count.equals("0");
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        // The radius is a quarter of the longer side, and the circle touches the top and right
        // edges. For example, bounds 0,0,48,48 give radius 12 centred at (36, 12).
        float radius = Math.max(width, height) / 4;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        textPaint.getTextBounds(count, 0, count.length(), textRect);
        // drawText takes a baseline, so adding half the measured text height lowers the text to
        // sit roughly centred in the circle.
        float textY = centerY + (textRect.bottom - textRect.top) / 2f;
        canvas.drawText(count, centerX, textY, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
