package com.talvinex.hegemonlauncher.ui.components.spotlight;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

/**
 * Same as the frame callback but without isActive. It replays SpotlightBackdrop with the stored
 * flags, low bit set.
 */
public final class SpotlightBackdropLambda implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final kotlin.jvm.functions.Function6 $config;
    public final int $count;
    public final boolean $enabled;
    public final long $edgeColor;
    public final boolean $visible;

    public SpotlightBackdropLambda(boolean enabled, boolean visible, long edgeColor, int count, kotlin.jvm.functions.Function6 config, int changed) {
        this.$enabled = enabled;
        this.$visible = visible;
        this.$edgeColor = edgeColor;
        this.$count = count;
        this.$config = config;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        SpotlightAnimationsKt.SpotlightBackdrop(this.$enabled, this.$visible, this.$edgeColor, this.$count, this.$config, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
