/*
 * An immutable rectangle defined by its top-left corner and size, with right and bottom derived
 * from those values and equality based on all four floats.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;


public final class BentoRect {
    public static final int $stable = 0;
    private final float h;
    private final float w;
    private final float x;
    private final float y;

    public BentoRect(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /**
     * Computed on each call; for example, y of 10 and h of 40 give a bottom of 50.
     */
    public final float getBottom() {
        return this.y + this.h;
    }

    public final float getHeight() {
        return this.h;
    }

    public final float getRight() {
        return this.x + this.w;
    }

    public final float getWidth() {
        return this.w;
    }

    public final float getLeft() {
        return this.x;
    }

    public final float getTop() {
        return this.y;
    }

    /**
     * Equivalent to ((x*31 + y)*31 + w)*31 + h over the float hashes, so rects that are equal
     * under equals share a hash.
     */
    public final int hashCode() {
        return Float.hashCode(this.h) + (Float.hashCode(this.w) + (Float.hashCode(this.y) + Float.hashCode(this.x) * 31) * 31) * 31;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("BentoRect(x=").append(this.x).append(", y=").append(this.y).append(", w=").append(this.w).append(", h=");
        return builder.append(this.h).append(')').toString();
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof BentoRect)) {
                return false;
            }
            BentoRect bentoRect = (BentoRect) obj;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
            // keeps equals consistent with Float.hashCode.
            if (Float.compare(this.x, bentoRect.x) != 0 || Float.compare(this.y, bentoRect.y) != 0 || Float.compare(this.w, bentoRect.w) != 0 || Float.compare(this.h, bentoRect.h) != 0) {
                return false;
            }
        }
        return true;
    }
}
