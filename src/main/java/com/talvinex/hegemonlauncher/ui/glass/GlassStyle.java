/*
 * Immutable value type for five glass rendering settings, compared by value. Instances come either
 * from constructors that fill unset fields from fixed defaults chosen by mask bits, or from
 * copy$default, which derives a new style from an existing one.
 */
package com.talvinex.hegemonlauncher.ui.glass;

public final class GlassStyle {
    public static final int $stable = 0;
    private final boolean highlights;
    private final float lens;
    private final float saturation;
    private final float tintAlpha;
    private final float brightness;

    /**
     * Mask 31 includes bits 1, 2 and 8, so this gives highlights true, lens 1.06, saturation 1.5,
     * tintAlpha 0.11 and brightness 1.0; every false or zero argument is replaced.
     */
    public GlassStyle() {
        this(false, 0.0f, 0.0f, 31);
    }

    // Copies the style with the given tint; mask bit 4 keeps the current saturation, bit 16 the current brightness.
    public static GlassStyle copy$default(GlassStyle style, float saturation, float tintAlpha, float brightness, int mask) {
        // highlights and lens always come from the source style, and tintAlpha always comes from
        // the argument because no mask bit guards it. For example, mask 4 with saturation 2.0,
        // tint 0.2 and brightness 0.5 keeps the source saturation and yields tint 0.2 and
        // brightness 0.5.
        boolean highlights = style.highlights;
        float lens = style.lens;
        float newSaturation = (mask & 4) != 0 ? style.saturation : saturation;
        float newBrightness = (mask & 16) != 0 ? style.brightness : brightness;
        return new GlassStyle(lens, newSaturation, tintAlpha, newBrightness, highlights);
    }

    public final float getBrightness() {
        return this.brightness;
    }

    public final boolean getHighlights() {
        return this.highlights;
    }

    public final float getLens() {
        return this.lens;
    }

    public final float getSaturation() {
        return this.saturation;
    }

    public final float getTintAlpha() {
        return this.tintAlpha;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in the same order as equals, with a factor of 31. Float.hashCode
        // agrees with Float.compare, so equal styles hash alike, NaN matches NaN, and 0.0f and
        // -0.0f count as different.
        int result = Boolean.hashCode(highlights) * 31;
        int withLens = (result + Float.hashCode(lens)) * 31;
        int withSaturation = (withLens + Float.hashCode(saturation)) * 31;
        int withTint = (withSaturation + Float.hashCode(tintAlpha)) * 31;
        return Float.hashCode(brightness) + withTint;
    }

    @Override
    public final String toString() {
        return new StringBuilder("GlassStyle(highlights=").append(highlights).append(", lens=").append(lens)
                .append(", saturation=").append(saturation).append(", tintAlpha=").append(tintAlpha)
                .append(", brightness=").append(brightness).append(')').toString();
    }

    /** highlights and lens as given; saturation, tint and brightness at their defaults. */
    public GlassStyle(boolean highlights, float lens) {
        this(highlights, lens, 0.0f, 8);
    }

    public GlassStyle(float lens, float saturation, float tintAlpha, float brightness, boolean highlights) {
        this.highlights = highlights;
        this.lens = lens;
        this.saturation = saturation;
        this.tintAlpha = tintAlpha;
        this.brightness = brightness;
    }

    // Mask bits 1, 2 and 8 replace highlights, lens and tintAlpha with their defaults.
    public GlassStyle(boolean highlights, float lens, float tintAlpha, int mask) {
        // Saturation is always 1.5 and brightness always 1.0 here; only copy$default or the
        // five-argument constructor can set them to other values.
        this((mask & 2) != 0 ? 1.06f : lens, 1.5f, (mask & 8) != 0 ? 0.11f : tintAlpha, 1.0f, (mask & 1) != 0 ? true : highlights);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GlassStyle)) {
            return false;
        }
        GlassStyle style = (GlassStyle) other;
        if (highlights != style.highlights) {
            return false;
        }
        if (Float.compare(lens, style.lens) != 0) {
            return false;
        }
        if (Float.compare(saturation, style.saturation) != 0) {
            return false;
        }
        if (Float.compare(tintAlpha, style.tintAlpha) != 0) {
            return false;
        }
        return Float.compare(brightness, style.brightness) == 0;
    }
}
