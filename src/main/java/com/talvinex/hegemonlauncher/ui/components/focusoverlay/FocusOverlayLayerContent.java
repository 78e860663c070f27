/*
 * Two-argument callback that runs FocusOverlayLayer again with the layer id, the flags and the
 * change masks captured when the last composition pass ended. The composer uses it to restart that
 * pass.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

import B9.e_2;

import e0.q_2;
import e0.r_2;

import n9.z_2;

/**
 * Restarts FocusOverlayLayer with the arguments of its last composition.
 */
public final class FocusOverlayLayerContent implements e_2 {
    public final String $layerId;
    public final boolean $active;
    public final boolean $shouldAnimate;
    public final int $$changed;
    public final int $$default;

    public FocusOverlayLayerContent(int changed, int defaults, String layerId, boolean active, boolean shouldAnimate) {
        this.$layerId = layerId;
        this.$active = active;
        this.$shouldAnimate = shouldAnimate;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        q_2 $composer = (q_2) obj;
        // ORs bit 1 into the stored changed mask before passing it through r_2.Q. The default mask
        // is passed unchanged, so omitted arguments still fall back to their defaults.
        FocusOverlayLayersKt.FocusOverlayLayer(this.$layerId, this.$active, this.$shouldAnimate, $composer, r_2.Q(this.$$changed | 1), this.$$default);
        return z_2.a;
    }
}
