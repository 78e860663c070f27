package com.talvinex.hegemonlauncher.ui.components.spotlight;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

/**
 * Captures the arguments of one SpotlightFrame call so it can be replayed with a new composer.
 * changedArg must be an Integer.
 */
public final class SpotlightFrameLambda implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final kotlin.jvm.functions.Function6 $config;
    public final int $count;
    public final boolean $enabled;
    public final long $edgeColor;
    public final boolean $isActive;
    public final boolean $visible;

    public SpotlightFrameLambda(boolean enabled, boolean visible, boolean isActive, long edgeColor, int count, kotlin.jvm.functions.Function6 config, int changed) {
        this.$enabled = enabled;
        this.$visible = visible;
        this.$isActive = isActive;
        this.$edgeColor = edgeColor;
        this.$count = count;
        this.$config = config;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        SpotlightAnimationsKt.SpotlightFrame(this.$enabled, this.$visible, this.$isActive, this.$edgeColor, this.$count, this.$config, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
