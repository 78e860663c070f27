/*
 * Two-argument callback that forwards the captured modifier, alpha and colors to
 * CinematicSpotlightThemeKt.fitColumn, together with the composer taken from obj and
 * e0.r_2.Q(385). obj2 is not read.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import B9.e_2;

import e0.q_2;

import n9.z_2;

import s0.r_2;

public final class CinematicSpotlightContent implements e_2 {
    public final float $alpha;
    public final r_2 $brushSource;
    public final m0.e_2 $colors;

    public CinematicSpotlightContent(r_2 $brushSource, float $alpha, m0.e_2 $colors, int changed) {
        this.$brushSource = $brushSource;
        this.$alpha = $alpha;
        this.$colors = $colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 modifier = this.$brushSource;
        float alpha = this.$alpha;
        m0.e_2 p2 = this.$colors;
        int i2 = e0.r_2.Q(385);
        CinematicSpotlightThemeKt.fitColumn(modifier, alpha, p2, (q_2) obj, i2);
        return z_2.a;
    }
}
