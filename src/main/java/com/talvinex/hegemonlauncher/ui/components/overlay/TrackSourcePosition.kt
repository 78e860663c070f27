/*
 * Waits 300 milliseconds, then copies the source button's window position and size from
 * ElementPositionTracker into the two states; a null position there makes animateSourceToPanel
 * skip its animation.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import kotlinx.coroutines.delay

internal suspend fun trackSourcePosition(
    sourceButtonFocusId: String,
    updatedSourcePosition: MutableState<IntOffset?>,
    updatedSourceSize: MutableState<IntSize?>,
) {
    // The lookup happens only after this pause, not at once.
    delay(300)
    val registryBounds = ElementPositionTracker.getPosition(sourceButtonFocusId)
    // With no bounds registered for this id, both states keep their earlier values, which may
    // still be null.
    if (registryBounds != null) {
        updatedSourcePosition.value = registryBounds.positionInWindow
        updatedSourceSize.value = registryBounds.size
    }
}
