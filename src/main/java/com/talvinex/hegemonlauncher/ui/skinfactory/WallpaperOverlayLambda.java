/*
 * Replays one of two composables with a stored boolean, a click callback, change flags and
 * defaults. Variants 0 and 1 compose WallpaperPickerOverlayKt.WallpaperPickerOverlay with a
 * WallpaperTarget. The label constructor fixes variant 2, which composes
 * AccountLinkHostKt.ActionButton. The subject field holds the WallpaperTarget or the label String,
 * and invoke casts it back by variant.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.talvinex.hegemonlauncher.billing.AccountLinkHostKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WallpaperOverlayLambda implements Function2 {
    /**
     * Set by the caller in the WallpaperTarget constructor and fixed to 2 in the label
     * constructor. Variants 0 and 1 make identical calls, and any value other than 0 or 1 reaches
     * the ActionButton branch.
     */
    public final int variant;
    public final boolean active;
    public final Function0 callback;
    /**
     * A WallpaperTarget for variants 0 and 1 and a String label for variant 2. The WallpaperTarget
     * constructor must not be given variant 2 or higher, because the default branch casts subject
     * to String.
     */
    public final Object subject;
    /**
     * Every branch ORs in the lowest bit before updateChangedFlags, so a stored 4 is passed on as
     * 5.
     */
    public final int changed;
    /**
     * Passed unchanged as the last argument, after the Composer and the derived flags.
     */
    public final int defaults;

    public WallpaperOverlayLambda(boolean active, Function0 callback, WallpaperTarget wallpaperTarget, int changed, int defaults, int variant) {
        this.variant = variant;
        this.active = active;
        this.callback = callback;
        this.subject = wallpaperTarget;
        this.changed = changed;
        this.defaults = defaults;
    }

    public WallpaperOverlayLambda(String label, boolean active, Function0 callback, int changed, int defaults) {
        this.variant = 2;
        this.subject = label;
        this.active = active;
        this.callback = callback;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int update = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WallpaperTarget wallpaperTarget = (WallpaperTarget) this.subject;
                int i = this.defaults;
                // The boolean and callback come first, then the target, matching
                // WallpaperPickerOverlay's parameter order.
                WallpaperPickerOverlayKt.WallpaperPickerOverlay(this.active, this.callback, wallpaperTarget, composer, update, i);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int update2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WallpaperTarget wallpaperTarget2 = (WallpaperTarget) this.subject;
                int i2 = this.defaults;
                WallpaperPickerOverlayKt.WallpaperPickerOverlay(this.active, this.callback, wallpaperTarget2, composer2, update2, i2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int update3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 callback = this.callback;
                int i3 = this.defaults;
                // The label String comes first here, unlike the overlay call, where the boolean
                // leads.
                AccountLinkHostKt.ActionButton((String) this.subject, this.active, callback, composer3, update3, i3);
                return Unit.INSTANCE;
        }
    }
}
