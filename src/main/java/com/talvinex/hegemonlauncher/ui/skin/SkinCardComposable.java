/*
 * Stores every argument of one SkinCard call in final fields so that invoke can call
 * SkinCardKt.SkinCard again with the same modifier, style, colors, size, content and flag ints. Of
 * the two invoke arguments, only the composer is used: it is cast to q_2 and passed along, and the
 * second argument is ignored.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import B9.e_2;

import e0.q_2;

import n9.z_2;

import s0.r_2;

import z0.U_2;

public final class SkinCardComposable implements e_2 {
    public final long $primaryColor;
    public final U_2 $style;
    public final int $$changed;
    public final int $$default;
    public final e_2 content;
    public final r_2 modifier;
    public final long $secondaryColor;
    public final float $size;

    public SkinCardComposable(final r_2 modifier, final U_2 style, final long primaryColor, final long secondaryColor, final float size, final e_2 content, final int changed, final int defaults) {
        this.modifier = modifier;
        this.$style = style;
        this.$primaryColor = primaryColor;
        this.$secondaryColor = secondaryColor;
        this.$size = size;
        this.content = content;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    // Re-runs SkinCard with the captured arguments
    @Override
    public final Object invoke(Object composer, Object changed) {
        // The stored changed flags are ORed with 1, which sets their lowest bit, before they are
        // passed through e0.r_2.Q; the default mask is passed unchanged.
        SkinCardKt.SkinCard(this.modifier, this.$style, this.$primaryColor, this.$secondaryColor, this.$size, this.content, (q_2) composer, e0.r_2.Q(this.$$changed | 1), this.$$default);
        return z_2.a;
    }
}
