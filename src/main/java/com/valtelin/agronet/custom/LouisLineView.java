/*
 * Draws one horizontal line across its full width at half its height, with a paint set up in the
 * constructor; setLineColor changes that paint and asks for a redraw.
 */
package com.valtelin.agronet.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin divider line across the view, 1 px, light grey unless setLineColor says otherwise.
 */
public class LouisLineView extends View {

    private final Paint paint = new Paint();

    public LouisLineView(Context context) {
        this(context, null);
    }

    public LouisLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE5E5E5);
        paint.setStrokeWidth(1);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height centres the line, e.g. from 0 to width at y = 5 in a 10 px tall view.
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}
