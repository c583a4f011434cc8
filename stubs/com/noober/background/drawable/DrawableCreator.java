// Stands in for com.noober.background.drawable.DrawableCreator of the BackgroundLibrary
// (JavaNoober/BackgroundLibrary), which the registry does not serve. Only the Builder members the
// app calls; sizes are px ints as the callers pass them. It builds Android's GradientDrawable.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {

    public static class Builder {
        private float[] cornerRadii;
        private Integer solidColor;
        private int[] gradientColors;
        private int strokeWidth;
        private int strokeColor;

        public Builder setCornersRadius(int bottomLeftRadius, int bottomRightRadius, int topLeftRadius, int topRightRadius) {
            cornerRadii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
            return this;
        }

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            gradientColors = new int[]{startColor, endColor};
            return this;
        }

        public Builder setStrokeWidth(int width) {
            strokeWidth = width;
            return this;
        }

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (cornerRadii != null) drawable.setCornerRadii(cornerRadii);
            if (gradientColors != null) drawable.setColors(gradientColors);
            else if (solidColor != null) drawable.setColor(solidColor);
            if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor);
            return drawable;
        }
    }
}
