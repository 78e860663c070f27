package com.talvinex.hegemonlauncher.ui.components.movierow;

import kotlin.Unit;

public final class ScaledPosterLambda implements kotlin.jvm.functions.Function2 {
    public final long $color;
    public final float $thickness;

    /**
     * changed is not kept; invoke always passes 7.
     */
    public ScaledPosterLambda(float thickness, int changed, long color) {
        this.$thickness = thickness;
        this.$color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) flags).intValue();
        // Divider takes the flags value second, between thickness and color.
        MovieCardKt.Divider(this.$thickness, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7), this.$color, composer);
        return kotlin.Unit.INSTANCE;
    }
}
