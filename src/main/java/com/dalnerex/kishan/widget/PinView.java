/*
 * Draws a code-entry field as a row of equal outlined boxes, one typed character centred in each,
 * with no background or cursor. The box count is the larger of seven and the text length, so the
 * boxes narrow once more than seven characters are typed. setLineColor changes only the outline
 * colour.
 */
package com.dalnerex.kishan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code input drawn as a row of boxes, one character in each. There are at least seven boxes, and
 * one more for each further character typed.
 */
public class PinView extends AppCompatEditText {

    private static final int MIN_ITEM_COUNT = 7;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float itemSpacing;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Spacing and stroke are scaled by density, so 6 and 2 are dp; at density 3 the gap is 18
        // px and the stroke 6 px.
        float density = getResources().getDisplayMetrics().density;
        itemSpacing = 6 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(getCurrentTextColor());
        setBackground(null);
        setCursorVisible(false);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        int count = Math.max(MIN_ITEM_COUNT, length);
        // A stroke is centred on the rectangle's edge, so insetting by half its width keeps the
        // outer lines inside the padding.
        float half = linePaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float bottom = getHeight() - getPaddingBottom() - half;
        // The width left after insets and gaps is split evenly: for example, a 700 px span with 7
        // boxes and 18 px gaps gives (700 - 108) / 7 ≈ 84.6 px per box.
        float itemWidth = (getWidth() - getPaddingRight() - half - left - itemSpacing * (count - 1)) / count;

        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so this places the middle of the glyph box at the vertical middle of
        // the boxes.
        float baseline = (top + bottom - metrics.ascent - metrics.descent) / 2;

        for (int i = 0; i < count; i++) {
            float itemLeft = left + i * (itemWidth + itemSpacing);
            canvas.drawRect(itemLeft, top, itemLeft + itemWidth, bottom, linePaint);
            if (i < length) {
                String character = String.valueOf(text.charAt(i));
                canvas.drawText(character, itemLeft + (itemWidth - textPaint.measureText(character)) / 2,
                        baseline, textPaint);
            }
        }
    }
}
