package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * The mode picks the overlay. 0 shows KidsAddOverlay, and any other value shows
 * ServerCommandsOverlay. Both receive name and value in that order with a fixed 1 for updateChangedFlags.
 */
public final class KidsServerCommandComposable implements kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit> {
    public final int mode;
    public final String name;
    public final String value;

    /**
     * Only the second int is kept as the mode. The first int is not stored.
     */
    public KidsServerCommandComposable(int n, int mode, String name, String value) {
        this.mode = mode;
        this.name = name;
        this.value = value;
    }

    @Override
    public final kotlin.Unit invoke(androidx.compose.runtime.Composer composer, Integer changed) {
        changed.intValue();
        switch (this.mode) {
            case 0: {
                int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                KidsAddOverlayKt.KidsAddOverlay(this.name, this.value, composer, n);
                return kotlin.Unit.INSTANCE;
            }
        }
        int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        ServerCommandsOverlayKt.ServerCommandsOverlay(this.name, this.value, composer, n);
        return kotlin.Unit.INSTANCE;
    }
}
