/*
 * Two-argument function that takes the composer and a flags value and calls one of four overlay
 * functions, passing through the stored enabled flag and onClose callback. Ids come in pairs that
 * make the same call: 0 and 1 call ProfilesOverlay, 2 and 3 clockEditorOverlay, 4 and 5
 * DockEditorOverlay, and 6 or any other id IdleFadeEditorOverlay.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.ui.skinfactory.ClockEditorOverlayKt;
import com.talvinex.hegemonlauncher.ui.skinfactory.DockEditorOverlayKt;
import com.talvinex.hegemonlauncher.ui.skinfactory.IdleFadeEditorOverlayKt;

public final class OverlayContent implements B9.e_2 {
    public final int $$id;
    public final boolean $enabled;
    public final B9.a_2 $onClose;

    /**
     * Only enabled, onClose and id are kept; the third argument is not stored.
     */
    public OverlayContent(boolean enabled, B9.a_2 onClose, int unused, int id) {
        $$id = id;
        $enabled = enabled;
        $onClose = onClose;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Number) flagsArg).intValue();
        // Every branch ends the call with e0.r_2.Q(1) and returns n9.z_2.a. Adding an overlay
        // means adding a case here, with a number below the default.
        switch ($$id) {
            case 0:
                ProfilesOverlayKt.ProfilesOverlay($enabled, $onClose, composer, e0.r_2.Q(1));
                return n9.z_2.a;
            case 1:
                ProfilesOverlayKt.ProfilesOverlay($enabled, $onClose, composer, e0.r_2.Q(1));
                return n9.z_2.a;
            case 2:
                ClockEditorOverlayKt.clockEditorOverlay($enabled, $onClose, composer, e0.r_2.Q(1));
                return n9.z_2.a;
            case 3:
                ClockEditorOverlayKt.clockEditorOverlay($enabled, $onClose, composer, e0.r_2.Q(1));
                return n9.z_2.a;
            case 4:
                DockEditorOverlayKt.DockEditorOverlay($enabled, $onClose, composer, e0.r_2.Q(1));
                return n9.z_2.a;
            case 5:
                DockEditorOverlayKt.DockEditorOverlay($enabled, $onClose, composer, e0.r_2.Q(1));
                return n9.z_2.a;
            case 6:
                IdleFadeEditorOverlayKt.IdleFadeEditorOverlay($enabled, $onClose, composer, e0.r_2.Q(1));
                return n9.z_2.a;
            // The default covers 7 as well as every unlisted id, including negative ones.
            default:
                IdleFadeEditorOverlayKt.IdleFadeEditorOverlay($enabled, $onClose, composer, e0.r_2.Q(1));
                return n9.z_2.a;
        }
    }
}
