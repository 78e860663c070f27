package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.util.List;

/**
 * Renders the inputs overlay from the captured state and callbacks. Both variants make the same
 * call, so variant does not change the output.
 */
public final class TvInputsOverlayContent implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final boolean $inputsOverlayEnabled;
    public final kotlin.jvm.functions.Function0 $onClick;
    public final kotlin.jvm.functions.Function1 $onToggle;
    public final List $visibleEntries;

    public TvInputsOverlayContent(boolean inputsOverlayEnabled, List visibleEntries, kotlin.jvm.functions.Function1 onToggle, kotlin.jvm.functions.Function0 onClick, int flags, int variant) {
        this.variant = variant;
        this.$inputsOverlayEnabled = inputsOverlayEnabled;
        this.$visibleEntries = visibleEntries;
        this.$onToggle = onToggle;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The changed value passed to invoke is read and dropped; a fixed androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) is
                // forwarded instead.
                TvInputsOverlayKt.showInputsOverlay(this.$inputsOverlayEnabled, this.$visibleEntries, this.$onToggle, this.$onClick, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                TvInputsOverlayKt.showInputsOverlay(this.$inputsOverlayEnabled, this.$visibleEntries, this.$onToggle, this.$onClick, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
