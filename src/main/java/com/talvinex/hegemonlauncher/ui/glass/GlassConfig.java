/*
 * An immutable value that holds four glass-effect settings: an enabled flag, a blur level,
 * highlights and lens, with equals, hashCode and toString based on those values. The no-argument
 * and int constructors both give blur level 1 with the effect disabled and highlights and lens on.
 * copyWithEnabled returns a copy with only the enabled flag changed, and toGlassStyle turns the
 * highlights and lens flags into a GlassStyle.
 */
package com.talvinex.hegemonlauncher.ui.glass;



public final class GlassConfig {
    public static final Companion Companion = new Companion(0);
    /**
     * This array has three entries, and getBlurRadii returns the same array object, so any write
     * into the returned array is seen by every later caller.
     */
    private static final int[] BLUR_RADII = {2, 5, 10};
    private final boolean enabled;
    private final int blurLevel;
    private final boolean highlights;

    public GlassConfig() {
        this(0);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }

    /**
     * The int argument is ignored; the result is always blur level 1, disabled, with highlights
     * and lens on.
     */
    public GlassConfig(int i) {
        this(1, false, true, true);
    }

    /**
     * Parameters come in the order blurLevel, enabled, highlights, lens, which differs from the
     * order used by toString and hashCode, so callers must follow this signature.
     */
    public GlassConfig(int blurLevel, boolean enabled, boolean highlights, boolean lens) {
        this.enabled = enabled;
        this.blurLevel = blurLevel;
        this.highlights = highlights;
        this.lens = lens;
    }

    public static int[] getBlurRadii() {
        return BLUR_RADII;
    }

    /**
     * The other three settings are kept, so copyWithEnabled(new GlassConfig(), true) gives blur
     * level 1, enabled, with highlights and lens on.
     */
    public static GlassConfig copyWithEnabled(GlassConfig config, boolean enabled) {
        return new GlassConfig(config.blurLevel, enabled, config.highlights, config.lens);
    }

    public final int getBlurLevel() {
        return this.blurLevel;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getHighlights() {
        return this.highlights;
    }

    public final boolean getLens() {
        return this.lens;
    }

    /**
     * The fields are folded in the order enabled, blurLevel, highlights, lens with multiplier 31,
     * over the same four fields that equals compares, so equal configs always hash the same.
     */
    public final int hashCode() {
        int hashCode = Boolean.hashCode(this.enabled) * 31;
        int hashCodeJ = (((hashCode + Integer.hashCode(this.blurLevel)) * 31) + Boolean.hashCode(this.highlights)) * 31;
        return Boolean.hashCode(this.lens) + hashCodeJ;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("GlassConfig(enabled=");
        sb.append(this.enabled);
        sb.append(", blurLevel=");
        sb.append(this.blurLevel);
        sb.append(", highlights=");
        sb.append(this.highlights);
        sb.append(", lens=");
        sb.append(this.lens);
        sb.append(')');
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlassConfig)) {
            return false;
        }
        GlassConfig glassConfig = (GlassConfig) obj;
        return this.enabled == glassConfig.enabled && this.blurLevel == glassConfig.blurLevel && this.highlights == glassConfig.highlights && this.lens == glassConfig.lens;
    }

    private final boolean lens;

    /**
     * Lens on gives a scale value of 1.06 and lens off gives 1.0; the other two arguments, 0.0 and
     * 28, are fixed for every config.
     */
    public final GlassStyle toGlassStyle() {
        return new GlassStyle(this.highlights, this.lens ? 1.06f : 1.0f, 0.0f, 28);
    }
}
