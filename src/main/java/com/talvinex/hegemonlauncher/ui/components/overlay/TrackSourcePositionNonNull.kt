/*
 * Waits 300 ms, then copies the source button's window position and size from
 * ElementPositionTracker into the two states; when no position is recorded for the id, both states
 * keep their earlier values.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker

// ─── Track source button position ────────────────────────────────────────

/** Через 300 мс считывает позицию и размер кнопки-источника из ElementPositionTracker. */
internal suspend fun trackSourcePosition(
    sourceButtonFocusId: String,
    updatedSourcePosition: MutableState<IntOffset>,
    updatedSourceSize: MutableState<IntSize>,
) {
    // The wait comes before the lookup, so the caller is suspended 300 ms even when nothing is
    // found.
    kotlinx.coroutines.delay(300)
    val pos = ElementPositionTracker.getPosition(sourceButtonFocusId)
    if (pos != null) {
        updatedSourcePosition.value = pos.positionInWindow
        updatedSourceSize.value = pos.size
    }
}
