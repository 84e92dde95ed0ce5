/*
 * Lets AppCompatTextView draw the text first, then strokes a rounded rectangle along the view's
 * edges. The colour is chosen on every draw, so until setBorderColor the border follows the
 * current text colour as it changes.
 */
package com.valtelin.agronet.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView framed by a thin rounded border in its border colour (the text's colour until
 * setBorderColor).
 */
public class TextViewBorder extends AppCompatTextView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Boxed, so null can mean no colour has been set.
     */
    private Integer borderColor;

    public TextViewBorder(Context context) {
        this(context, null);
    }

    public TextViewBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        borderPaint.setColor(borderColor != null ? borderColor : getCurrentTextColor());
        // Inset by half the stroke so the line falls wholly inside the view; at density 2 the
        // stroke is 2 px, the rect runs from 1 to width - 1, and the corner radius is 4 px.
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
    }
}
