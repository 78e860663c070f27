/*
 * Immutable value holder for a display's width, height, density, density dpi and scaled density,
 * with equality and hashing over all five fields.
 */
package com.talvinex.hegemonlauncher.ui.theme;

public final class DensityInfo {
    public static final int $stable = 0;
    private final float density;
    private final int densityDpi;
    private final int height;
    private final float scaledDensity;
    private final int width;

    /**
     * Floats are compared with Float.compare, so two NaN densities count as equal while 0.0 and
     * -0.0 do not.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof DensityInfo)) {
            return false;
        }
        if (this.width != ((DensityInfo) that).width) {
            return false;
        }
        if (this.height != ((DensityInfo) that).height) {
            return false;
        }
        if (Float.compare(this.density, ((DensityInfo) that).density) != 0) {
            return false;
        }
        if (this.densityDpi != ((DensityInfo) that).densityDpi) {
            return false;
        }
        return Float.compare(this.scaledDensity, ((DensityInfo) that).scaledDensity) == 0;
    }

    /**
     * Computes ((((width*31 + height)*31 + density hash)*31 + dpi)*31 + scaled density hash).
     * Float.hashCode uses the same bit view as Float.compare, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.width) * 31;
        result = (result + Integer.hashCode(this.height)) * 31;
        result = (result + Float.hashCode(this.density)) * 31;
        result = (result + Integer.hashCode(this.densityDpi)) * 31;
        return Float.hashCode(this.scaledDensity) + result;
    }

    /**
     * Leaves out scaledDensity, so two unequal objects can print the same text. For example, 1920,
     * 1080, 2.0 and 320 print DensityInfo(1920x1080, density=2.0, dpi=320).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DensityInfo(").append(this.width).append('x').append(this.height).append(", density=");
        sb.append(this.density).append(", dpi=");
        return sb.append(this.densityDpi).append(')').toString();
    }

    /**
     * The argument order differs from the field order: density, scaledDensity, width, height,
     * densityDpi.
     */
    public DensityInfo(float density, float scaledDensity, int width, int height, int densityDpi) {
        this.width = width;
        this.height = height;
        this.density = density;
        this.densityDpi = densityDpi;
        this.scaledDensity = scaledDensity;
    }

    public final float getDensity() {
        return this.density;
    }

    public final int getDensityDpi() {
        return this.densityDpi;
    }

    public final int getHeight() {
        return this.height;
    }

    public final float getScaledDensity() {
        return this.scaledDensity;
    }

    public final int getWidth() {
        return this.width;
    }
}
