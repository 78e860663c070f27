package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.ui.skinfactory.ClockEditorOverlayKt;
import com.talvinex.hegemonlauncher.ui.skinfactory.DockEditorOverlayKt;
import com.talvinex.hegemonlauncher.ui.skinfactory.IdleFadeEditorOverlayKt;

/**
 * Composable body for editor overlays. Ids come in pairs calling the same function: 0-1 profiles,
 * 2-3 clock, 4-5 dock, 6 and above idle fade.
 */
public final class OverlayContent implements kotlin.jvm.functions.Function2 {
    public final int $$id;
    public final boolean $enabled;
    public final kotlin.jvm.functions.Function0 $onClose;

    /**
     * The third argument is dropped. The flags passed on always come from the constant 1, never
     * from a stored value.
     */
    public OverlayContent(boolean enabled, kotlin.jvm.functions.Function0 onClose, int unused, int id) {
        $$id = id;
        $enabled = enabled;
        $onClose = onClose;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) flagsArg).intValue();
        switch ($$id) {
            case 0:
                ProfilesOverlayKt.ProfilesOverlay($enabled, $onClose, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 1:
                ProfilesOverlayKt.ProfilesOverlay($enabled, $onClose, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 2:
                ClockEditorOverlayKt.clockEditorOverlay($enabled, $onClose, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 3:
                ClockEditorOverlayKt.clockEditorOverlay($enabled, $onClose, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 4:
                DockEditorOverlayKt.DockEditorOverlay($enabled, $onClose, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 5:
                DockEditorOverlayKt.DockEditorOverlay($enabled, $onClose, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 6:
                IdleFadeEditorOverlayKt.IdleFadeEditorOverlay($enabled, $onClose, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            default:
                IdleFadeEditorOverlayKt.IdleFadeEditorOverlay($enabled, $onClose, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
