/*
 * Draws a two-segment open path inside its bounds, with its tip at the bottom centre or, after
 * toggle, at the top centre. toggle, setAlpha and setColorFilter change state and call
 * invalidateSelf so the host redraws. The 12 by 8 dp intrinsic size only suggests a size; draw
 * fills whatever bounds the host sets.
 */
package com.valtelin.agronet.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A small chevron that points down, or up after toggle() (the area picker's open/closed mark),
 * drawn with a line of the width in dp and the colour (e.g. -1 = white).
 */
public class UpDownToggleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int width;
    private final int height;
    private boolean up;

    public UpDownToggleDrawable(Context context, int strokeWidthDp, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidthDp * density);
        paint.setColor(color);
        // At density 2 the intrinsic size is 24 by 16 px; the cast drops fractional pixels.
        width = (int) (12 * density);
        height = (int) (8 * density);
    }

    /** Points the other way. */
    public void toggle() {
        up = !up;
        invalidateSelf();
    }

    public boolean isUp() {
        return up;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Half the stroke is inset on every side so the round caps stay inside the bounds, e.g. a
        // 2 px stroke in bounds 0 to 24 runs from 1 to 23.
        float inset = paint.getStrokeWidth() / 2;
        float left = b.left + inset;
        float right = b.right - inset;
        float top = b.top + inset;
        float bottom = b.bottom - inset;
        path.reset();
        if (up) {
            path.moveTo(left, bottom);
            path.lineTo(b.exactCenterX(), top);
            path.lineTo(right, bottom);
        } else {
            path.moveTo(left, top);
            path.lineTo(b.exactCenterX(), bottom);
            path.lineTo(right, top);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because only the stroke is painted and the rest stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
