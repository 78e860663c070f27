/*
 * Keeps a registry of on-screen element bounds keyed by focus id and publishes, through
 * overlayState, where a single focus overlay should be drawn and with which shape. Elements
 * register and unregister themselves. focusElement looks up the focused id, or for list items the
 * bounds of their viewport, and emits a new OverlayState that carries the prior shape as
 * previousShape. beginAnimation and endAnimation bracket navigation: in between, the overlay is
 * parked under a sentinel id, position updates are dropped and only the focused id is recorded,
 * and endAnimation then replays that id or falls back to syncFocusFromTvManager. A stack of modal
 * layers snapshots the ids registered before each push, so that isNotBlockedByLayer can reject
 * them.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val TAG = "FocusOverlayDebug"

class FocusOverlayManager {
    companion object {
        /**
         * A single instance is built when the companion is initialised, and every caller of
         * getInstance shares its registry and flows.
         */
        private val instance = FocusOverlayManager()

        fun getInstance(): FocusOverlayManager = instance

        /**
         * Converts an item focus ID to the ID of its viewport, or returns null.
         * Example: "tab_movies_row_item_0" => "viewport_tab_movies_row"
         */
        fun toViewportId(focusId: String): String? {
            // Only convert and return if it really is an item, i.e. contains "_item_"
            if (!focusId.contains("_item_") ) return null

            // Item IDs need at least 5 parts
            val parts = focusId.split("_")
            // Fewer than five parts returns null even when "_item_" is present, so "row_item_0"
            // gives null.
            if (parts.size < 5) return null

            val itemIndex = parts.indexOf("item")
            if (itemIndex != -1 && itemIndex > 0 && itemIndex < parts.size - 1) {
                // Traced: "tab_movies_row_item_0" splits into five parts with "item" at index 3.
                // Parts 0..1 join as "tab_movies" and parts[2] is "row", giving
                // "viewport_tab_movies_row". Only the first "item" part counts, and an id ending
                // in "item" returns null.
                return "viewport_${parts.subList(0, itemIndex - 1).joinToString("_")}_${parts[itemIndex - 1]}"
            }
            return null
        }
    }

    /**
     * Each write replaces the whole OverlayState, so observers see the id, bounds and shapes
     * change together.
     */
    private val _overlayState = MutableStateFlow(OverlayState())
    val overlayState: StateFlow<OverlayState> = _overlayState.asStateFlow()

    // Element registry - keep in memory
    private val elementPositions = mutableMapOf<String, ElementPosition>()

    /**
     * Incremented when an id is first added or is removed, or when clear empties a non-empty
     * registry; new bounds for an already known id leave it unchanged.
     */
    private val _registryVersion = MutableStateFlow(0)
    val registryVersion: StateFlow<Int> = _registryVersion.asStateFlow()

    // Current focused element
    private var currentFocusedElementId: String? = null

    // CRITICAL STATE: Animation control
    @Volatile
    private var isAnimationInProgress = false

    // CRITICAL STATE: Hidden during transition
    private val _isHiddenForTransition = MutableStateFlow(false)
    val isHiddenForTransition: StateFlow<Boolean> = _isHiddenForTransition.asStateFlow()

    // Stack of Focus Layers (Modals)
    class FocusLayerEntry(val id: String, val idsBelow: Set<String>, val blockAll: Boolean)

    /**
     * Every access is inside synchronized(layerStack). The last entry is the top layer, and it is
     * the only one isNotBlockedByLayer consults.
     */
    private val layerStack = mutableListOf<FocusLayerEntry>()

    private val _layerVersion = MutableStateFlow(0)
    val layerVersion: StateFlow<Int> = _layerVersion.asStateFlow()
    private val _hasLayers = MutableStateFlow(false)
    /** True while a modal layer is pushed, so the elements registered before it are blocked. */
    val hasLayers: StateFlow<Boolean> = _hasLayers.asStateFlow()

    // Suspends position reporting
    @Volatile
    private var positionReportingSuspended = false

    /**
     * The manager only stores this flag through suspend/resumePositionReporting and checks it in
     * none of its own update methods, so callers that report positions must read it themselves.
     */
    val isPositionReportingSuspended: Boolean get() = positionReportingSuspended

    // LRU Cache for recently accessed positions
    private val recentlyAccessedIds = mutableListOf<String>()
    /**
     * Filled by getElementPosition: a first access inserts the id at the front and drops the last
     * entry past ten, while a repeat access leaves its place unchanged.
     */
    private val maxRecentIds = 10
    /**
     * Each id's shape is resolved once through resolveShape and kept; clear does not empty this
     * map.
     */
    private val shapeCache = mutableMapOf<String, Shape>()

    /**
     * Applies fresh bounds for the focused element only; updates for any other id, and any update
     * during an animation, are dropped, which keeps the overlay parked while hidden.
     */
    fun updateFocusedElementPosition(position: IntOffset, size: IntSize, focusId: String) {
        if (isAnimationInProgress) {
            AppLogger.d(TAG, "   Animation in progress - ignoring position update")
            return
        }

        // Update only the currently focused element
        if (currentFocusedElementId != focusId) return

        val currentState = _overlayState.value
        // previousShape takes the shape just emitted, so a consumer can animate from the old shape
        // to the new one.
        _overlayState.value = OverlayState(
            focusId = focusId,
            position = position,
            size = size,
            shape = getShape(focusId),
            previousShape = currentState.shape
        )
        AppLogger.d(TAG, "   Focused element updated: $focusId -> pos:$position size:$size")
    }

    /**
     * Applies bounds reported for a viewport when toViewportId of the focused id names that
     * viewport, so focus "tab_movies_row_item_3" is moved by reports for
     * "viewport_tab_movies_row".
     */
    fun updateFocusedElementInViewport(position: IntOffset, size: IntSize, viewportId: String) {
        if (isAnimationInProgress) return

        val currentId = currentFocusedElementId ?: return
        val currentViewport = toViewportId(currentId)

        // Update only if the viewport matches
        if (currentViewport == viewportId) {
            val currentState = _overlayState.value
            _overlayState.value = OverlayState(
                focusId = currentId,
                position = position,
                size = size,
                shape = getShape(currentId),
                previousShape = currentState.shape
            )
            AppLogger.d(TAG, "   Virtual item updated: $currentId -> pos:$position size:$size")
        }
    }

    /**
     * Records focusId as current and, if bounds are known, emits an OverlayState at once. If none
     * are known it only logs the registry and leaves the id recorded, so a later
     * updateFocusedElementPosition for that id can place the overlay.
     */
    fun focusElement(focusId: String) {
        // Debug logging
        AppLogger.d(TAG, "focusElement($focusId)")

        if (isAnimationInProgress) {
            // While the overlay is parked under the sentinel, only the id is remembered, and
            // endAnimation later calls focusElement with it. If an animation is running but the
            // overlay is not under the sentinel, the normal path below runs.
            if (_overlayState.value.focusId == "HIDDEN_DURING_ANIMATION") {
                // Just update the ID, skip position logic
                currentFocusedElementId = focusId
                return
            }
        }

        currentFocusedElementId = focusId

        // Item ids prefer their viewport's registered bounds, so the overlay covers the viewport.
        // If the viewport is not registered, the item's own entry is tried next.
        if (focusId.contains("_item_")) {
            val viewportId = toViewportId(focusId)
            if (viewportId != null) {
                val viewportElement = elementPositions[viewportId]
                if (viewportElement != null) {
                    val newState = OverlayState(
                        focusId = focusId,
                        position = viewportElement.position,
                        size = viewportElement.size,
                        shape = getShape(focusId),
                        previousShape = _overlayState.value.shape
                    )
                    _overlayState.value = newState
                    return
                }
            }
        }

        val element = elementPositions[focusId]
        if (element != null) {
            val newState = OverlayState(
                focusId = focusId,
                position = element.position,
                size = element.size,
                shape = getShape(focusId),
                previousShape = _overlayState.value.shape
            )
            _overlayState.value = newState
            AppLogger.d(TAG, "   Focus Requested: $focusId -> pos:${element.position} size:${element.size}")
        } else {
            AppLogger.d(TAG, "   Available placeholders: ${elementPositions.size}")
            elementPositions.forEach { (id, pos) ->
                AppLogger.d(TAG, "     - $id : ${pos.position} ${pos.size}")
            }
        }
    }

    /**
     * Reads the focused id from TVFocusManager by reflection: it takes the declared field
     * currentFocusState and, if that holds a StateFlow, uses its value's toString() as the id. Any
     * failure is logged and leaves the state as it is.
     */
    fun syncFocusFromTvManager() {
        try {
            AppLogger.d(TAG, "syncFocusFromTvManager()")

            val tvFocusManager = TVFocusManager.getInstance()

            val currentId = try {
                val field = tvFocusManager.javaClass.getDeclaredField("currentFocusState")
                field.isAccessible = true
                val stateFlow = field.get(tvFocusManager) as? StateFlow<*>
                stateFlow?.value?.toString()
            } catch (e: Exception) {
                AppLogger.w(TAG, "   Reflection failed: ${e.message}")
                null
            }

            // Verify if we found a valid ID via reflection
            if (currentId != null && currentId != "null" && currentId.isNotEmpty()) {
                AppLogger.d(TAG, "   TVFocusManager reports: $currentId")

                // Besides a null result, the text "null" and an empty string are rejected above.
                // An id with no registered bounds is still recorded, so a later
                // updateFocusedElementPosition for it places the overlay.
                if (elementPositions.containsKey(currentId)) {
                    focusElement(currentId)
                } else {
                    // Manually set the ID so focusElement can verify if it's a valid item when it appears
                    currentFocusedElementId = currentId
                }

            } else {
                AppLogger.d(TAG, "   TVFocusManager focus is null. Performing fallback search...")

                // With no usable id from TVFocusManager, the first qualifying registered id is
                // used instead.
                val fallbackId = findHighestVisibleFocusable()

                if (fallbackId != null) {
                    AppLogger.d(TAG, "   Fallback found: $fallbackId")
                    focusElement(fallbackId)
                } else {
                    AppLogger.d(TAG, "   No focusable elements found on screen. Keeping current state.")
                }
            }

        } catch (e: Exception) {
            AppLogger.e(TAG, "Sync failed: ${e.message}")
        }
    }

    /**
     * Walks the keys in the registry's iteration order, which is insertion order for mutableMapOf.
     * It returns the first key that is not a viewport or sentinel id, has a width above zero and
     * is not blocked by the top layer, or null if none qualifies.
     */
    private fun findHighestVisibleFocusable(): String? {
        return elementPositions.keys.toList().find { id ->
            if (id.contains("viewport") || id.contains("HIDDEN")) return@find false

            val info = elementPositions[id]
            val width = info?.size?.width ?: 0

            width > 0 && isNotBlockedByLayer(id)
        }
    }

    fun clear() {
        AppLogger.d(TAG, "clear()")
        val wasEmpty = elementPositions.isEmpty()
        elementPositions.clear()
        recentlyAccessedIds.clear()  // Reset LRU cache

        currentFocusedElementId = null
        // The sentinel state is kept so that a running animation stays hidden after the registry
        // is emptied; any other non-empty state is reset to the default OverlayState.
        if (_overlayState.value.focusId.isNotEmpty() && _overlayState.value.focusId != "HIDDEN_DURING_ANIMATION") {
            _overlayState.value = OverlayState()
        }

        if (!wasEmpty) {
            _registryVersion.value++
        }
    }

    /**
     * Overwrites the bounds and shape for the id on every call; only the first registration of an
     * id bumps registryVersion.
     */
    fun registerElement(focusId: String, position: IntOffset, size: IntSize, shape: Shape) {
        val isNew = !elementPositions.containsKey(focusId)
        elementPositions[focusId] = ElementPosition(position, size, shape)

        if (isNew) {
            _registryVersion.value++
        }
    }

    /**
     * Removing an unknown id does nothing. Removing the focused id also resets the overlay and
     * forgets the current focus, so later position reports for it are ignored.
     */
    fun unregisterElement(focusId: String) {
        if (elementPositions.remove(focusId) != null) {
            _registryVersion.value++
            if (_overlayState.value.focusId == focusId) {
                AppLogger.d(TAG, "Cleared overlay (ImmediateDeregister)")
                _overlayState.value = OverlayState()
            }
            // Clean up current focus tracker if needed
            if (currentFocusedElementId == focusId) {
                currentFocusedElementId = null
            }
        }
    }

    /**
     * Logs a warning and returns null for an unknown id; a found id is recorded in
     * recentlyAccessedIds.
     */
    fun getElementPosition(focusId: String): ElementPosition? {
        val element = elementPositions[focusId]

        if (element != null) {
            if (!recentlyAccessedIds.contains(focusId)) {
                recentlyAccessedIds.add(0, focusId)
                if (recentlyAccessedIds.size > maxRecentIds) recentlyAccessedIds.removeAt(recentlyAccessedIds.lastIndex)
            }
        }

        if (element == null)
            AppLogger.w(TAG, "getElementPosition($focusId): Element NOT FOUND")
        else
            AppLogger.d(TAG, "getElementPosition($focusId): Found $element")

        return element
    }

    /**
     * True when the id itself is registered or when its viewport is, so "tab_movies_row_item_9"
     * counts as present if "viewport_tab_movies_row" is registered.
     */
    fun hasElementOrViewport(focusId: String): Boolean {
        if (isRegistered(focusId)) return true
        toViewportId(focusId)?.let { if (isRegistered(it)) return true }
        return false
    }

    fun isRegistered(focusId: String): Boolean = elementPositions.containsKey(focusId)

    // region Overall animation beginning & end

    // Call this when navigation starts
    fun beginAnimation() {
        AppLogger.d(TAG, "Ауэ! Original state called beginAnimation()")

        // Setting the flag first makes position updates and focusElement skip their normal paths
        // until endAnimation clears it.
        isAnimationInProgress = true
        _isHiddenForTransition.value = true

        val negative = -9999
        // focusElement and clear check for the id "HIDDEN_DURING_ANIMATION". It goes with position
        // (-9999, -9999) and zero size, and previousShape keeps the last visible shape.
        val hiddenState = OverlayState(
            focusId         = "HIDDEN_DURING_ANIMATION",
            position        = IntOffset(negative, negative),
            size            = IntSize(0, 0),
            shape           = Shp.shapeJ,
            previousShape   = _overlayState.value.shape
        )

        _overlayState.value = hiddenState
    }

    // Call this when the animation ends
    fun endAnimation() {
        AppLogger.d(TAG, "Profi! Original state called endAnimation()")
        isAnimationInProgress = false
        _isHiddenForTransition.value = false

        // Instant restore
        val pendingId = currentFocusedElementId

        // A focus recorded during the animation is replayed directly; TVFocusManager is asked only
        // when none was recorded.
        if (pendingId != null) {
            focusElement(pendingId)
        } else {
            syncFocusFromTvManager()
            // Fallback to delayed retries if manager didn't have a valid focus immediately
            val scope = CoroutineScope(Dispatchers.Main)
            // Retries run on the main dispatcher about 200 ms and 500 ms after the first sync.
            // They stop early once a focused id is set and the overlay state has a non-empty id.
            scope.launch {
                delay(200)
                if (currentFocusedElementId != null && _overlayState.value.focusId.isNotEmpty()) return@launch

                AppLogger.v(TAG, "   Restore failed, retry 1...")
                syncFocusFromTvManager()

                delay(300)
                if (currentFocusedElementId != null && _overlayState.value.focusId.isNotEmpty()) return@launch

                AppLogger.v(TAG, "   Restore failed, retry 2 (Engine wake up mode)...")
                syncFocusFromTvManager()
            }
        }
    }

    // endregion Overall animation beginning & end
    // region Animation debugging

    fun logAllPositions() {
        // Logs every registered id with its bounds at info level.
        AppLogger.i(TAG, "--- ALL REGISTERED ELEMENTS (${elementPositions.size}) ---")
        elementPositions.forEach { (id, pos) ->
            AppLogger.i(TAG, " - $id : ${pos.position} ${pos.size}")
        }
    }

    // endregion Animation debugging
    // region Pro Modality (Layer) endpoints

    fun pushLayer(layerId: String, dimScreen: Boolean) {
        // Re-pushing an existing id removes its old entry first, so that id moves to the top with
        // a fresh snapshot of the ids registered right now, and all of them are blocked while it
        // stays on top.
        synchronized(layerStack) {

            layerStack.removeAll { it.id == layerId }

            val frozenIds = elementPositions.keys.toSet()
            val entry = FocusLayerEntry(layerId, frozenIds, dimScreen)
            layerStack.add(entry)
            _hasLayers.value = true
        }
        // Bumped after the stack change so that observers re-check blocking against the new top
        // layer.
        _layerVersion.value++
        AppLogger.d(TAG, "   Pushed Layer: $layerId. Blocking ${elementPositions.size} elements.")
    }

    fun popLayer(layerId: String) {
        // Removes the entry wherever it sits in the stack, not only at the top. hasLayers is
        // recomputed from what remains, and layerVersion moves only when something was removed.
        val removed = synchronized(layerStack) {
            layerStack.removeAll { it.id == layerId }.also { _hasLayers.value = layerStack.isNotEmpty() }
        }
        if (removed) {
            _layerVersion.value++
            AppLogger.d(TAG, "   Popped Layer: $layerId")
        }
    }

    fun isNotBlockedByLayer(focusId: String?): Boolean {
        // Null and empty ids are always reported as blocked.
        if (focusId.isNullOrEmpty()) return false

        // Only the top layer's snapshot is checked; with an empty stack, every non-empty id
        // passes.
        val topLayer = synchronized(layerStack) { layerStack.lastOrNull() } ?: return true
        // A layer, dimScreen or not, blocks every ID registered below it; the modal's own IDs,
        // registered after the push, stay allowed.
        return focusId !in topLayer.idsBelow
    }

    // endregion Pro Modality (Layer) endpoints

    fun suspendPositionReporting() {
        positionReportingSuspended = true
    }

    fun resumePositionReporting() {
        positionReportingSuspended = false
    }

    /**
     * The first call for an id runs resolveShape and caches the result, and later calls return the
     * cached shape.
     */
    fun getShape(focusId: String): Shape {
        return shapeCache.getOrPut(focusId) { resolveShape(focusId) }
    }
}
