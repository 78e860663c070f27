package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.model.WatchStatus;

/**
 * Draws WatchStatusBadge again with the stored status and modifier. Both branches make the same
 * call, so every variant value behaves the same way.
 */
public final class WatchStatusBadgeLambda implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final WatchStatus status;
    public final s0.r_2 modifier;
    public final int changed;

    public WatchStatusBadgeLambda(WatchStatus status, s0.r_2 modifier, int changed, int variant) {
        this.variant = variant;
        this.status = status;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.variant) {
            case 0: {
                // Bit 0 is always set on the stored flags before they are passed on; for example,
                // changed 4 becomes 5.
                int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WatchStatusBadgeKt.WatchStatusBadge(this.status, this.modifier, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WatchStatusBadgeKt.WatchStatusBadge(this.status, this.modifier, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
