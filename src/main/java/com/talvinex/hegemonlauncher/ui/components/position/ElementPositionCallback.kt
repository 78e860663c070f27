/*
 * Handles each onGloballyPositioned pass for one element and turns it into an ElementPosition
 * stored in ElementPositionTracker. Nothing happens while the focus overlay manager suspends
 * reporting. Repeat passes within debounceMs are dropped unless the size or window position moved.
 * A pass is stored and reported only when it differs from the cache or a remeasure is forced. The
 * one-element lastMeasuredAt array is passed in, so callback instances that share it also share
 * the timestamp.
 */
package com.talvinex.hegemonlauncher.ui.components.position

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayManager
import com.talvinex.hegemonlauncher.util.AppLogger

// ==========================================
// Global Positioning Callback
// ==========================================

class ElementPositionCallback(
    private val elementId: String,
    private val forceRemeasure: Boolean,
    private val lastMeasuredAt: LongArray,
    private val debounceMs: Long,
    private val density: Density,
    private val onPositionMeasured: ((ElementPosition) -> Unit)?
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // The early return comes before the timestamp update, so passes during suspension leave
        // lastMeasuredAt untouched.
        if (FocusOverlayManager.getInstance().isPositionReportingSuspended) return

        val now = System.currentTimeMillis()
        val currentSize = coordinates.size
        // On the first measurement previous is null, so both sizeChanged and moved are true and
        // the pass is never debounced.
        val previous = ElementPositionTracker.getPosition(elementId)
        val sizeChanged = previous?.size != currentSize
        val position = ElementPosition.fromCoordinates(elementId, coordinates, density)
        val moved = previous?.positionInWindow != position.positionInWindow

        // With a 100 ms debounce and the last measurement at 1000, a call at 1080 with the same
        // size and window position is dropped. A call at 1101 goes ahead.
        if (!forceRemeasure && !sizeChanged && !moved && now - lastMeasuredAt[0] <= debounceMs) {
            return
        }
        // The timestamp advances for every pass that gets past the debounce, even if nothing below
        // ends up stored.
        lastMeasuredAt[0] = now

        // Only propagate if position or size changed, or a remeasure is forced
        val currentCached = ElementPositionTracker.getPosition(elementId)
        // A pass that only got through because the interval elapsed, with geometry matching the
        // cache, yields false, so nothing is stored or reported.
        val changed =
            currentCached == null ||
                currentCached.positionInWindow != position.positionInWindow ||
                currentCached.size != position.size ||
                forceRemeasure

        if (changed) {
            // With forceRemeasure and unchanged geometry, updatePosition returns early without
            // storing, but onPositionMeasured below still fires.
            ElementPositionTracker.updatePosition(position)
            onPositionMeasured?.invoke(position)

            if (ElementPositionTracker.isVerboseLogging()) {
                AppLogger.d(
                    TAG,
                    "Measured element: $elementId, " +
                        "pos=${position.positionInWindow}, " +
                        "size=${position.size}"
                )
            }
        }
    }
}
