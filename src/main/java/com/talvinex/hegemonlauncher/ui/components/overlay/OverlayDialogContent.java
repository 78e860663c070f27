package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * One class covers three dialog bodies. Each constructor fixes variant and the runtime types of
 * primary, secondary and tertiary. invoke casts them according to variant, so the values must
 * match what that constructor stores.
 */
public final class OverlayDialogContent implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final Object primary;
    public final String label;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Variant 0: primary is a CmdRow, and secondary and tertiary are strings.
     */
    public OverlayDialogContent(CmdRow row, String label, String secondary, String tertiary, int changed) {
        this.variant = 0;
        this.primary = row;
        this.label = label;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // 0 draws a server command row, 1 a review banner with three callbacks, and any other
        // value the watch party overlay.
        switch (this.variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                CmdRow row = (CmdRow) this.primary;
                String secondary = (String) this.secondary;
                String tertiary = (String) this.tertiary;
                ServerCommandsOverlayKt.renderCommandRow(row, this.label, secondary, tertiary, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                kotlin.jvm.functions.Function0 secondary = (kotlin.jvm.functions.Function0) this.secondary;
                kotlin.jvm.functions.Function0 tertiary = (kotlin.jvm.functions.Function0) this.tertiary;
                ReviewOverlayKt.MainReviewBanner(this.label, (kotlin.jvm.functions.Function0) this.primary, secondary, tertiary, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                String tertiary = (String) this.tertiary;
                kotlin.jvm.functions.Function4 content = (kotlin.jvm.functions.Function4) this.primary;
                WatchPartyOverlayPanelKt.WatchPartyOverlay(this.label, (String) this.secondary, tertiary, content, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * Variant 1: primary, secondary and tertiary are all callbacks.
     */
    public OverlayDialogContent(String label, kotlin.jvm.functions.Function0 primary, kotlin.jvm.functions.Function0 secondary, kotlin.jvm.functions.Function0 tertiary, int changed) {
        this.variant = 1;
        this.label = label;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Variant 2: primary holds the content lambda, and secondary and tertiary are strings.
     */
    public OverlayDialogContent(String label, String secondary, String tertiary, kotlin.jvm.functions.Function4 primary, int changed) {
        this.variant = 2;
        this.label = label;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.primary = primary;
    }
}
