/*
 * Replays one SkinSharingOverlay call with a new Composer, passing the stored visible flag,
 * SkinSharingHost and dismiss callback. Both branches of invoke are identical, so every index
 * draws the same overlay. Each branch uses the fixed flags from updateChangedFlags(1).
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.talvinex.hegemonlauncher.ui.SkinSharingHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SkinSharingOverlayComposable implements Function2 {
    public final int index;
    public final Function0 onDismiss;
    public final SkinSharingHost host;
    /**
     * Only forwarded on each replay; this class never tests it itself.
     */
    public final boolean visible;

    public SkinSharingOverlayComposable(boolean visible, SkinSharingHost host, Function0 onDismiss, int changedBits, int index) {
        this.index = index;
        this.visible = visible;
        this.host = host;
        this.onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int index = this.index;
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        switch (index) {
            case 0: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SkinSharingHost skinSharingHost = this.host;
                Function0 onDismiss = this.onDismiss;
                SkinSharingOverlayKt.SkinSharingOverlay(this.visible, skinSharingHost, onDismiss, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Reached by any index other than 0; this branch repeats that case exactly.
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SkinSharingHost skinSharingHost = this.host;
                Function0 onDismiss = this.onDismiss;
                SkinSharingOverlayKt.SkinSharingOverlay(this.visible, skinSharingHost, onDismiss, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
