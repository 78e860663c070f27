/*
 * Checks a shared close-overlay flag and, when it is set, hands the menu's animation state to
 * dismissMenuAnimated and then clears the request on the TVFocusManager instance; a false flag
 * makes the call a no-op.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope

/**
 * Dismisses the menu with its animation when closeOverlayTrigger is set,
 * then resets the close-overlay request in TVFocusManager.
 */
internal fun appMenuDismissOnClose(
    closeOverlayTrigger: State<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit,
    hasAnimatedIn: MutableState<Boolean>,
    offsetX: Animatable<Float, *>,
    initialOffsetX: MutableState<Float>,
    offsetY: Animatable<Float, *>,
    initialOffsetY: MutableState<Float>,
    scale: Animatable<Float, *>,
    initialScale: MutableState<Float>,
    alphaAnim: Animatable<Float, *>,
) {
    if (closeOverlayTrigger.value) {
        // Each offset and scale animatable is passed next to its initial-value state, with alpha
        // alone last, matching the parameter order here.
        dismissMenuAnimated(
            coroutineScope, onDismiss, hasAnimatedIn,
            offsetX, initialOffsetX, offsetY, initialOffsetY,
            scale, initialScale, alphaAnim
        )
        // Without this reset, the flag would keep reading true and each later call would start the
        // dismissal again.
        TVFocusManager.getInstance().resetCloseOverlay()
    }
}
