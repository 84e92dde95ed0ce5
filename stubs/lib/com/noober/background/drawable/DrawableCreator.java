// Stand-in for BackgroundLibrary (com.noober.background.drawable.DrawableCreator): builds a rectangle
// GradientDrawable with a solid color and rounded corners.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {

    public static class Builder {

        private Integer solidColor;
        private float cornersRadius;

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        /** Radius in pixels. */
        public Builder setCornersRadius(float radius) {
            cornersRadius = radius;
            return this;
        }

        /** Radius in pixels, as from getDimensionPixelSize. */
        public Builder setCornersRadius(int radius) {
            return setCornersRadius((float) radius);
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (solidColor != null) drawable.setColor(solidColor);
            drawable.setCornerRadius(cornersRadius);
            return drawable;
        }
    }
}
