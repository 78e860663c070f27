package com.talvinex.hegemonlauncher.ui.components.position

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal const val TAG = "ElementPositionTracker"

// ==========================================
// ElementPositionTracker Singleton
// ==========================================

/**
 * Global cache for element positions using a LinkedHashMap.
 *
 * Singleton that caches element positions and provides
 * StateFlows for observing position changes.
 *
 * Usage:
 * ```
 * val position = ElementPositionTracker.getPosition("elementId")
 * ElementPositionTracker.updatePosition(elementPosition)
 * ```
 */
object ElementPositionTracker {
    private var verboseLogging = false

    // LinkedHashMap for insertion order preservation
    private val positionsCache = linkedMapOf<String, ElementPosition>()

    // StateFlow for position updates (broadcast updates)
    private val _positionUpdates = MutableStateFlow<ElementPosition?>(null)
    val positionUpdates: StateFlow<ElementPosition?> = _positionUpdates.asStateFlow()

    // Per-element StateFlows
    private val elementUpdates = linkedMapOf<String, MutableStateFlow<ElementPosition?>>()

    /**
     * Gets the current position for an element.
     * Returns null if the element has not been measured yet.
     *
     * @param elementId The unique identifier for the element
     * @return The current ElementPosition, or null if not found
     */
    fun getPosition(elementId: String): ElementPosition? {
        return positionsCache[elementId]
    }

    /**
     * Observes position changes for a specific element.
     * Returns a StateFlow that emits the current position when available,
     * and updates whenever the position changes.
     *
     * @param elementId The unique identifier for the element
     * @return StateFlow of ElementPosition?
     */
    fun observePosition(elementId: String): StateFlow<ElementPosition?> {
        // The flow is created on first request and seeded from the cache, so a late observer gets
        // the current position at once. Repeat calls share the same flow.
        val flow = elementUpdates.getOrPut(elementId) {
            MutableStateFlow(positionsCache[elementId])
        }
        return flow.asStateFlow()
    }

    /**
     * Updates the cached position for an element.
     * No-op if neither the window position nor the size has changed.
     * Notifies all StateFlow subscribers for this element when the position updates.
     *
     * @param position The updated ElementPosition
     */
    fun updatePosition(position: ElementPosition) {
        val previous = positionsCache[position.elementId]
        if (previous != null) {
            // Only window position and size are compared. A change confined to the root or parent
            // position, or to the bounds, is dropped.
            val sameWindowPosition =
                previous.positionInWindow == position.positionInWindow
            val sameSize = previous.size == position.size
            // Only skip if both position and size are unchanged (not just one)
            if (sameWindowPosition && sameSize) return
        }
        // Re-putting an existing key keeps its original place in the LinkedHashMap order.
        positionsCache[position.elementId] = position

        // Notify global update flow
        _positionUpdates.value = position

        // Notify element-specific flow
        elementUpdates[position.elementId]?.value = position

        if (verboseLogging) {
            AppLogger.d(TAG, "Updated position: $position")
        }
    }

    /**
     * Removes an element from the cache.
     *
     * @param elementId The unique identifier for the element to remove
     */
    fun removePosition(elementId: String) {
        // The element's flow keeps its last value. With the cache entry gone, the next update is
        // always stored and emitted.
        positionsCache.remove(elementId)
    }

    /**
     * Checks if verbose logging is enabled.
     *
     * @return true if verbose logging is enabled
     */
    fun isVerboseLogging(): Boolean = verboseLogging
}

/**
 * Measures the element on every global positioning pass and stores its
 * position in [ElementPositionTracker] under [elementId].
 */
fun Modifier.trackPosition(elementId: String): Modifier = composed {
    // Fixed settings: no forced remeasure, a 100 ms debounce, and no extra callback.
    val forceRemeasure = false
    val debounceMs = 100L
    val onPositionMeasured: ((ElementPosition) -> Unit)? = null
    val density = LocalDensity.current
    // Time of the last measurement, kept across recompositions
    val lastMeasuredAt = remember { longArrayOf(0L) }
    // lastMeasuredAt is a one-slot array, so writes from the callback survive without recomposing.
    // The callback is rebuilt only when a key such as density changes.
    val callback = remember(elementId, forceRemeasure, lastMeasuredAt, debounceMs, density, onPositionMeasured) {
        ElementPositionCallback(elementId, forceRemeasure, lastMeasuredAt, debounceMs, density, onPositionMeasured)
    }
    then(Modifier.onGloballyPositioned(callback))
}

@Composable
fun TrackElementPosition(
    elementId: String,
    forceRemeasure: Boolean = false
) {
    var measurementAttempt by remember { mutableStateOf(0) }

    // Drops the cached position so the element is measured again
    LaunchedEffect(elementId, forceRemeasure) {
        // Clearing the entry makes the next layout callback see no cached size, so that
        // measurement skips the debounce.
        if (forceRemeasure) {
            ElementPositionTracker.removePosition(elementId)
            measurementAttempt++
        }
    }

    DisposableEffect(elementId) {
        onDispose { }
    }
}

@Composable
fun ObserveElementPosition(
    elementId: String,
    onPositionChanged: (ElementPosition?) -> Unit
) {
    val position by ElementPositionTracker.observePosition(elementId).collectAsState()

    // This runs once on first composition, even with null, and again whenever the collected
    // position stops being equal to the last one.
    LaunchedEffect(position) {
        onPositionChanged(position)
    }
}

/**
 * Records the element's window position and size in [ElementPositionTracker] under [elementId],
 * so overlays can anchor to it and return focus to it.
 */
fun Modifier.trackElementPosition(elementId: String): Modifier = trackPosition(elementId)
