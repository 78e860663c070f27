package com.talvinex.hegemonlauncher.ui.skin;

import z0.t_2;

/** Resolved visual context passed down the render tree.
 *
 * @param radiusScale   multiplies the corner radius
 * @param fill          overrides the element's fill, or null
 * @param borderColor   overrides the border color, or null
 * @param borderWidthDp border width (0 = none)
 * @param textColor     overrides the element's text color, or null */
public final class ElementStyle {

    public static final Companion Companion = new Companion();
    /**
     * Identity style: radius scale 1, no overrides, and zero border width, so hasBorder is false.
     */
    private static final ElementStyle NEUTRAL = new ElementStyle(1.0f, null, null, 0.0f, null);

    private final float radiusScale;
    private final t_2 fill;
    private final t_2 borderColor;
    private final float borderWidthDp;
    private final t_2 textColor;
    public static final int $stable = 0;

    /**
     * No checks are made; null overrides and any width are stored as given.
     */
    public ElementStyle(float radiusScale, t_2 fill, t_2 borderColor, float borderWidthDp, t_2 textColor) {
        this.radiusScale = radiusScale;
        this.fill = fill;
        this.borderColor = borderColor;
        this.borderWidthDp = borderWidthDp;
        this.textColor = textColor;
    }

    public final t_2 getBorderColor() {
        return this.borderColor;
    }

    public final float getBorderWidthDp() {
        return this.borderWidthDp;
    }

    public final t_2 getFill() {
        return this.fill;
    }

    /**
     * The comparison is strict, so widths of 0, negative values and NaN all count as no border.
     */
    public final boolean hasBorder() {
        return this.borderWidthDp > 0.0f;
    }

    public final float getRadiusScale() {
        return this.radiusScale;
    }

    public final t_2 getTextColor() {
        return this.textColor;
    }

    public static final class Companion {
        private Companion() { }
    }
}
