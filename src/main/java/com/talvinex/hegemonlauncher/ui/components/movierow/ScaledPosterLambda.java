/*
 * Stores a call to MovieCardKt.Divider with a captured thickness and color. The changed argument
 * is dropped, and invoke always passes e0.r_2.Q(7).
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import n9.z_2;

public final class ScaledPosterLambda implements B9.e_2 {
    public final long $color;
    public final float $thickness;

    public ScaledPosterLambda(float thickness, int changed, long color) {
        this.$thickness = thickness;
        this.$color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Number) flags).intValue();
        MovieCardKt.Divider(this.$thickness, e0.r_2.Q(7), this.$color, composer);
        return z_2.a;
    }
}
