/*
 * Immutable trio of float pixel measurements: transparent, contentBox and borderFlat. The
 * constructor takes them in that order, which differs from the field declaration order.
 */
package com.talvinex.hegemonlauncher.iconstyle;

public final class PixelStats {
    public static final int $stable = 0;
    private final float borderFlat;
    private final float contentBox;
    private final float transparent;

    public PixelStats(float transparent, float contentBox, float borderFlat) {
        this.transparent = transparent;
        this.contentBox = contentBox;
        this.borderFlat = borderFlat;
    }

    public final float getBorderFlat() {
        return this.borderFlat;
    }

    public final float getContentBox() {
        return this.contentBox;
    }

    public final float getTransparent() {
        return this.transparent;
    }
}
