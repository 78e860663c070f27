package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/**
 * Ties a focus overlay layer to the composition: while [active], the layer is pushed on the
 * FocusOverlayManager stack, and it is popped again when the effect leaves the composition.
 */
@Composable
fun FocusOverlayLayer(layerId: String, active: Boolean = true, shouldAnimate: Boolean = false) {
    DisposableEffect(layerId, active, shouldAnimate) {
        if (active) {
            FocusOverlayManager.getInstance().pushLayer(layerId, shouldAnimate)
        }
        onDispose {
            // The flag is fixed when the effect is built, so disposal pops the layer only if it
            // was active then.
            if (active) {
                FocusOverlayManager.getInstance().popLayer(layerId)
            }
        }
    }
}
