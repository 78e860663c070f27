/*
 * Disposal callback that removes a focus overlay layer from the FocusOverlayManager singleton by
 * its id, but only when the layer was created active.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

import e0.G_2;

/**
 * Pops the layer when the effect leaves the composition, if it was active.
 */
public final class FocusOverlayLayersKt$FocusOverlayLayer$lambda$2$lambda$1$$inlined$onDispose$1 implements G_2 {
    final boolean $active$inlined;
    final String $layerId$inlined;

    public FocusOverlayLayersKt$FocusOverlayLayer$lambda$2$lambda$1$$inlined$onDispose$1(boolean active, String layerId) {
        this.$active$inlined = active;
        this.$layerId$inlined = layerId;
    }

    @Override
    public final void b() {
        // An inactive layer is skipped, so disposing of it leaves the manager unchanged.
        if (this.$active$inlined) {
            FocusOverlayManager.getInstance().popLayer(this.$layerId$inlined);
        }
    }
}
