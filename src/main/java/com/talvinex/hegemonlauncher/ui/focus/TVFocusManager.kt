package com.talvinex.hegemonlauncher.ui.focus

import android.util.SparseLongArray
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackGlobalFocusBorder
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuNavigation
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuRoute
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeGuard
import com.talvinex.hegemonlauncher.util.AppLogger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TVFocusManager private constructor() {

    private val TAG = "TVFocusManager"
    
    val _currentFocusState = MutableStateFlow<String?>(null)
    private val navigationDebounceTime = 45L

    private val MENU_ENTRY_CHECK_MS = 90L
    
    // Anti-double-navigation guard to avoid both registry and callback firing
    private val NAV_THROTTLE_MS = 100L
    private val NAV_DEDUPE_MS = 50L
    val currentFocusState: StateFlow<String?> = _currentFocusState
    
    private val areaManager = TVFocusAreaManager()
    val focusableManager = TVFocusableManager()
    val navigationManager = TVFocusNavigationManager()
    val pendingRequests = TVFocusPendingRequests()

    /** True while an overlay's modal focus layer holds the focus below it frozen. */
    val focusFrozen: StateFlow<Boolean>
        get() = com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayManager.getInstance().hasLayers
    val beaconManager = TVFocusBeaconManager()
    
    private val _currentNavigationDirection = MutableStateFlow<NavigationDirection?>(null)
    val currentNavigationDirection: StateFlow<NavigationDirection?> =
        _currentNavigationDirection

    private val _hostFirstVisibleRow = MutableStateFlow(0)
    val hostFirstVisibleRow: StateFlow<Int> = _hostFirstVisibleRow

    private val _directionalKeyUp = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    val directionalKeyUp: SharedFlow<Unit> = _directionalKeyUp
    
    private val _continuousScrollDirection = MutableStateFlow<Int?>(null)
    val continuousScrollDirection: StateFlow<Int?> = _continuousScrollDirection
    private val continuousScrollPrefixes = mutableSetOf<String>()

    private val focusHistory = mutableMapOf<String, String>()

    var currentRowPrefix = "content_row"
        private set
    private val FOCUS_DEDUPE_MS = 350L
    private val recentHandledKeys = SparseLongArray()

    private var lastUserInputTs: Long = 0L

    private var navigationDirectionResetJob: Job? = null

    private val focusChangeListeners = mutableListOf<(String?) -> Unit>()

    private val elementFocusCallbacks = mutableMapOf<String, (Boolean) -> Unit>()

    private var lastFocusIdSentToLeanback: String? = null
    private var lastScrollRequestFocusId: String? = null
    private var suppressHostScroll: Boolean = false    // set true when an overlay or dialog opens

    private val _closeOverlayTrigger = MutableStateFlow<Boolean>(false)
    val closeOverlayTrigger: StateFlow<Boolean> = _closeOverlayTrigger
    private val elementsWithActiveBorder = mutableSetOf<String>()

    private val scrollableElements = mutableMapOf<String, ScrollableElement>()
    private val directionHandlers = mutableMapOf<String, (NavigationDirection) -> Boolean>()
    // Native views registered per focus ID, held weakly
    private val nativeViews = ConcurrentHashMap<String, WeakReference<View>>()
    /**
     * Neither flow replays. Events emitted with no collector, or with all 8 buffer slots full, are
     * dropped and tryEmit's result is ignored.
     */
    private val _scrollRequests = MutableSharedFlow<ScrollToItemEvent>(extraBufferCapacity = 8)
    val scrollRequests: SharedFlow<ScrollToItemEvent> = _scrollRequests
    private var onLeanbackMovieFocused: ((Movie, String?) -> Unit)? = null
    private var onLeanbackMovieFocusedWithIndex: ((Movie, String, Int, Int) -> Unit)? = null

    private var onFocusChangeListener: ((String) -> Unit)? = null

    private var phantomFocusId: String = ""
    private var currentActivateCallback: (() -> Unit)? = null
    // The focus id of the element that handed in currentActivateCallback: it runs only while that element is focused.
    private var activateCallbackOwner: String? = null
    @get:JvmName("currentFocusedIdValue") var currentFocusedId: String? = null
        private set
    
    companion object {
        private const val NATIVE_VIEWS_PRUNE_THRESHOLD = 256

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance create
         * only one instance.
         */
        private val instanceDelegate: Lazy<TVFocusManager> = lazy { TVFocusManager() }

        fun getInstance(): TVFocusManager = instanceDelegate.value

        /** [focusId] is ready to take the entry focus: it is requested after [delayMs]. */
        fun notifyEntryFocusReady(focusId: String, delayMs: Long) = getInstance().requestFocus(delayMs, focusId)

        /** After [areaId] is hidden, its items drop the focus highlight they may still show. */
        fun syncNativeFocus(areaId: String) {
            val manager = getInstance()
            manager.areaManager.getFocusIds(areaId).forEach { manager.clearBordersWithPrefix(it) }
        }
    }

    fun isBeaconActive(focusId: String): Boolean = beaconManager.isBeaconActive(focusId)
    
    fun removeArea(areaId: String) {
        areaManager.removeArea(areaId)
    }

    // Helper method to invalidate Compose elements
    fun invalidateComposeElements() {
        val currentFocusId = _currentFocusState.value
        // The id is captured before the delay, so it is re-requested even if focus moved
        // meanwhile. The 350 ms request dedupe in requestFocus can drop it if that id is still
        // focused.
        CoroutineScope(Dispatchers.Main).launch {
            delay(50) // Small delay to allow recomposition to settle
            currentFocusId?.let {
                AppLogger.focusTrace(TAG, "Invalidating focus for element: $it")
                requestFocus(0, it)
            }
        }
    }

    
    fun removeAreasWithPrefix(prefix: String) {
        areaManager.removeAreasWithPrefix(prefix)
    }
    
    fun isFocusable(focusId: String): Boolean {
        return focusableManager.hasFocusable(focusId)
    }
    
    fun removeContinuousScrollPrefix(itemPrefix: String) {
        continuousScrollPrefixes.remove(itemPrefix)
    }

    fun unregisterFocusable(focusId: String) {
    focusableManager.removeFocusRequesterMapping(focusId)
}

    fun wasRequestRecent(): Boolean {
        return try {
            val now = System.currentTimeMillis()
            // The window counts from the last request that passed the dedupe, including requests
            // that were only queued.
            now - lastRequestFocusTs <= 600L
        } catch (_: Exception) { false }
    }

    fun removeFocusable(focusId: String) {
    // Preserve the last focused location of the area
    val area = focusableManager.getAreaIdOf(focusId)
    area?.let {
        areaManager.setLastFocusedId(it, focusId)
    }
    focusableManager.removeFocusable(focusId)
}
    
    fun hasRecentUserInput(windowMs: Long): Boolean {
        val now = System.currentTimeMillis()
        return now - lastUserInputTs <= windowMs
    }
    
    fun unregisterScrollable(focusId: String) {
        scrollableElements.remove(focusId)
    }

    fun isFocusReady(focusId: String?): Boolean {
        if (focusId.isNullOrEmpty()) return false
        val registered = focusableManager.isRegistered(focusId)
        val visible = if (registered) focusableManager.isVisible(focusId) else false
        return registered && visible
    }
    
    // Allow updating an existing focusable with additional callbacks and rules
    fun setNavigationRules(focusId: String, navigationRules: Map<NavigationDirection, String>) {
       focusableManager.mergeNavigationRules(focusId, navigationRules)
    }

    fun setFocusableActive(focusId: String, active: Boolean) {
    // Cache the current active state
    focusableManager.setVisible(focusId, active)

    // Activating resumes any pending focus request for this id. Deactivating only suspends the
    // beacon, and the registration is kept.
    if (active) {
        // Reactivate the beacon for this focus
        beaconManager.activateBeacon(focusId)
        pendingRequests.onFocusAvailable(focusId)
    } else {
        // Suspend the beacon but keep registration for later resume
        beaconManager.deactivateBeacon(focusId)
    }
}

    init {
        // Initialize navigation manager integration
        navigationManager.bindManagers(this, areaManager, focusableManager)
        AppLogger.enablePage(TAG)
    }

    fun navigateInternal(direction: NavigationDirection, callerId: String) {
        // Guard against duplicate navigation from overlapping callbacks/keys
        try {
            val now = System.currentTimeMillis()
            val currentFocus = _currentFocusState.value
            // Drops a repeat only when the same caller sends the same direction within 50 ms while
            // focus has not moved. The snapshot fields are updated before the throttle check, so
            // even throttled calls reset this window.
            if (lastNavSource == callerId && lastNavDirection == direction && now - lastNavTs < NAV_DEDUPE_MS && lastNavFocusSnapshot == currentFocus) {
                return
            }
            lastNavSource = callerId
            lastNavDirection = direction
            lastNavTs = now
            lastNavFocusSnapshot = currentFocus

            // Throttles every navigation, whatever its source, to one per 100 ms. The zero check
            // lets the first navigation through. For example, if a move is allowed at t=0, a move
            // at t=60 from another caller is dropped and one at t=110 goes ahead.
            if (lastAllowedNavTs > 0 && now - lastAllowedNavTs < NAV_THROTTLE_MS) {
                return
            }
            lastAllowedNavTs = now
        } catch (_: Exception) {}

        // The scroll target is the caller itself when it is registered as scrollable, or else the
        // caller's area when that area id is registered as scrollable. Otherwise there is none.
        val scrollTargetId =
            when {
                scrollableElements.containsKey(callerId) -> callerId
                focusableManager.getFocusables()[callerId]?.areaId?.let { areaId ->
                    if (scrollableElements.containsKey(areaId)) areaId else null
                } != null -> focusableManager.getFocusables()[callerId]?.areaId
                else -> null
            }

        // The scroll hooks run before the debounce and the direction handlers, so Up/Down scrolls
        // the element and navigation still proceeds afterwards.
        if (scrollTargetId != null) {
            val scrollable = scrollableElements[scrollTargetId]
            if (scrollable != null) {
                when (direction) {
                    NavigationDirection.UP -> {
                        scrollable.onScrollUp?.invoke()
                    }
                    NavigationDirection.DOWN -> {
                        scrollable.onScrollDown?.invoke()
                    }
                    else -> {}
                }
            }
        }
        
        // The direction is published before the debounce, so observers see it even when the move
        // itself is debounced.
        _currentNavigationDirection.value = direction

        val currentTime = System.currentTimeMillis()
        if (currentTime - lastNavigationTime < navigationDebounceTime) return
        lastNavigationTime = currentTime

        val directionHandler = directionHandlers[callerId]
        if (directionHandler != null) {
            // A handled direction bumps navActivity. A delayed menu-entry check started before
            // this sees the change and does not take focus.
            val handled = directionHandler.invoke(direction)
            if (handled) {
                navActivity++
                return
            }
        }
        
        if (direction == NavigationDirection.UP) {
            val focusItem = focusableManager.getFocusables()[callerId]
            if (focusItem?.onNavigateUp != null) {
                val handled = focusItem.onNavigateUp.invoke()
                // onNavigateUp is consulted only for UP. Returning true stops the move before
                // navigationManager sees it.
                if (handled) return // Handled: block navigation
            }
        }
        
        navigationManager.navigate(direction, callerId)
    }

    private var lastNavigationTime = 0L

    /** Counter of navigations handled by direction handlers. Delayed menu entry
     *  checks capture it before navigating and abort if it changed. */
    @Volatile
    private var navActivity = 0L

    /**
     * Signals that a directional key was released.
     */
    fun emitDirectionalKeyUp() {
        try { _directionalKeyUp.tryEmit(Unit) } catch (_: Exception) {}
    }

    fun notifyFocusListeners(focusId: String?) {
        // Listeners run in registration order on the calling thread; one that throws stops the
        // rest.
        focusChangeListeners.forEach { listener ->
            listener(focusId)
        }
    }

    fun notifyFocusChanged(focusId: String, hasFocus: Boolean, previousFocusId: String = "", isEnteringContent: Boolean = false) {
        if (hasFocus) {
            // If we're leaving the Leanback content rows to another section, immediately hide the global border overlay
            if (!focusId.startsWith(currentRowPrefix)) {
                LeanbackGlobalFocusBorder.getInstance()?.hide()
            }
            // Update the phantom id only when we have focus inside the Leanback content rows
            if (focusId.startsWith(currentRowPrefix) && focusId != phantomFocusId) {
                phantomFocusId = focusId
            }
            
            // Notify any general focus change listeners (like the global border)
            onFocusChangeListener?.invoke(focusId)
            
            // Call specific element callback if registered
            elementFocusCallbacks[focusId]?.invoke(true)
            
            // Clear all other active borders
            val elementsToDeactivate = elementsWithActiveBorder.toSet()
            for (element in elementsToDeactivate) {
                if (element != focusId) {
                    val callback = elementFocusCallbacks[element]
                    if (callback != null) {
                        callback.invoke(false)
                        elementsWithActiveBorder.remove(element)
                    }
                }
            }
            elementsWithActiveBorder.add(focusId)

            // Host scroll logic — seamless only for Leanback content rows
            if (focusId.startsWith(currentRowPrefix)) {
                try {
                    // A focus id that fails to parse throws into the empty catch, so no scroll
                    // request is made.
                    val (rowIdx, itemIdx) = FocusIdParser.toIndexPair(focusId)
                    val prevRow = _hostFirstVisibleRow.value
                    val isDupFocus = (focusId == lastScrollRequestFocusId)
                    lastScrollRequestFocusId = focusId
                    // isSeamless: use seamless scroll when transitioning from hero area (spotlight)
                    // OR when entering content from a non-rows section.
                    val isSeamless = previousFocusId.startsWith("spotlight") || previousFocusId.isEmpty()
                    val prevRowIdxForCheck = if (previousFocusId.startsWith(currentRowPrefix)) {
                        FocusIdParser.parse(previousFocusId).rowIndex
                    } else -1
                    // prevRowIdxForCheck is -1 when the previous focus was not a row, so it
                    // differs from any parsed row index and a scroll is requested.
                    val needHostScroll = isSeamless || (prevRowIdxForCheck != rowIdx)
                    // The same id focused twice in a row sends no scroll request; leaving the rows
                    // resets this tracker.
                    if (!isDupFocus && !suppressHostScroll) {
                        if (isSeamless) {
                            // Coming from spotlight or outside content — scroll after a short delay
                            CoroutineScope(Dispatchers.Main).launch {
                                // The delayed scroll is not cancelled if focus moves during the
                                // 320 ms, so it still scrolls to this item.
                                delay(320)
                                scrollToItem(rowIdx, "content_row", itemIdx)
                            }
                        } else if (needHostScroll) {
                            // Row changed within content — standard scroll
                            scrollToItem(rowIdx, "content_row", itemIdx)
                        }
                    }
                } catch (_: Exception) { }
            } else {
                // Non-content focus — reset scroll dedup tracker so re-entry always scrolls
                lastScrollRequestFocusId = null
            }

            // Element callbacks and the scroll logic above run before the state changes, so they
            // still read the previous focus from currentFocusState.
            currentFocusedId = focusId
            _currentFocusState.value = focusId

            if (previousFocusId.startsWith("spotlight") || previousFocusId.isEmpty()) {
                if (!focusId.startsWith(currentRowPrefix)) {
                }
            }
            if (previousFocusId.startsWith(currentRowPrefix)) {
                if (focusId.startsWith("spotlight")) {
                }
            }

            // If previously in Leanback content and now we have focus outside content rows,
            // ensure the native Leanback border overlay is cleared (hide highlight).
            if (previousFocusId.startsWith(currentRowPrefix) && !focusId.startsWith(currentRowPrefix)) {
                try {
                    LeanbackNavigationHandler.clearFocusOverlay()
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Failed to clear native Leanback overlay: ${e.message}")
                    val rowElementsToDeactivate = elementsWithActiveBorder.filter { it.startsWith(currentRowPrefix) }.toSet()
                    for (el in rowElementsToDeactivate) {
                        val callback = elementFocusCallbacks[el]
                        if (callback != null) {
                            callback.invoke(false)
                            elementsWithActiveBorder.remove(el)
                        }
                    }
                }
            }

            beaconManager.activateBeacon(focusId)
            beaconManager.setLastFocusedBeacon(focusId)

            // Notify internal focus listeners (used by remembers elsewhere)
            notifyFocusListeners(focusId)

            // Update area focus history for intelligent restore
            val areaId = focusableManager.getAreaIdOf(focusId)
            if (areaId != null) {
                // Remembered per area for restoreFocusToArea.
                focusHistory[areaId] = focusId
            }
        } else {
            // When losing focus, clear the current focused ID if it matches
            if (currentFocusedId == focusId) {
                currentFocusedId = null
                _currentFocusState.value = null
                
                // Make sure we clean up the active border state
                elementsWithActiveBorder.remove(focusId)
                
                // Notify internal focus listeners
                notifyFocusListeners(null)
            }
        }
    }

    /**
     * Restores focus to an area: its last focused element if still present, else its preferred one
     */
    fun restoreFocusToArea(areaId: String) {
        if (!areaManager.hasArea(areaId)) return
        var targetId = focusHistory[areaId]
        // The remembered id is used only while the area still contains it. Otherwise the area's
        // preferred id is used.
        if (targetId == null || !areaManager.containsFocusId(areaId, targetId)) {
            targetId = areaManager.getPreferredFocusId(areaId)
        }
        if (targetId != null) {
            requestFocus(0, targetId)
        }
    }

    /**
     * Keeps the current focus if it is ready; otherwise registers the default focus
     * in the header area and requests it.
     */
    fun ensureValidFocus(defaultFocusId: String): Boolean {
        // Returns true only if the current focus is registered and visible. Otherwise it clears
        // focus, registers the default in "header_area" with priority 100, queues it, and retries
        // 8 times 60 ms apart, about 480 ms.
        if (isFocusReady(currentFocusedId)) return true
        currentFocusedId = null
        _currentFocusState.value = null
        registerFocusable(defaultFocusId, "header_area", 100)
        try {
            activateBeacon(defaultFocusId)
        } catch (_: Exception) {}
        pendingRequests.requestFocus(defaultFocusId)
        requestFocusWithRetry(60L, 8, defaultFocusId)
        return false
    }

    /**
     * Remote movie focus notifier
     */
    fun notifyMovieFocused(movie: Movie, source: String?) {
        onLeanbackMovieFocused?.invoke(movie, source)
    }

    /**
     * Remote movie focus notifier with precise position
     */
    fun notifyMovieFocusedWithIndex(movie: Movie, source: String, row: Int, column: Int) {
        try {
            val fn = onLeanbackMovieFocusedWithIndex
            fn?.invoke(movie, source, row, column)
        } catch (_: Exception) {}
    }

    /**
     * Registers a focusable in an area, creating the area if needed
     */
    fun registerFocusable(
        focusId: String,
        areaId: String,
        priority: Int = 0,
        navigationRules: Map<NavigationDirection, String> = emptyMap()
    ) {
        // A missing area is created with TVFocusArea's defaults before the focusable is added.
        if (!areaManager.hasArea(areaId)) {
            // Create an area with default settings if it doesn't exist
            val area = TVFocusArea(areaId = areaId)
            areaManager.addArea(area)
        }
        
        // Register with area manager
        areaManager.getOrCreateArea(areaId).addFocusable(priority, focusId)
        focusableManager.addFocusableArea(focusId, areaId, priority, navigationRules)
    }

    // Names other screens use for members of this class.
    val focusedId: StateFlow<String?> get() = currentFocusState
    val focusedKey: StateFlow<String?> get() = currentFocusState
    val focusedItemId: StateFlow<String?> get() = currentFocusState
    fun currentFocusId(): String? = currentFocusState.value
    fun setHostFirstVisibleRow(firstVisibleRow: Int) = updateHostFirstVisibleRow(firstVisibleRow)
    fun requestFocusImmediately(focusId: String, delay: Long = 0L) = requestFocus(delay, focusId)
    fun registerScrollableWithDefaults(focusId: String, scrollState: ScrollState, scrollAmount: Float) =
        registerScrollableElement(focusId, scrollState, scrollAmount)

    /** Makes [focusId] a focus target inside [areaId]; same as [registerFocusable]. */
    fun registerFocusTarget(focusId: String, areaId: String) = registerFocusable(focusId, areaId)

    /** Focus restored to the area of [focusId] lands on [focusId] (see [restoreFocusToArea]). */
    fun setAlternateFocus(focusId: String) {
        val areaId = focusableManager.getAreaIdOf(focusId) ?: return
        focusHistory[areaId] = focusId
    }

    // Guard helpers for dedupe
    fun markKeyHandled(keyCode: Int) {
        try {
            val now = System.currentTimeMillis()
            recentHandledKeys.put(keyCode, now)
        } catch (_: Exception) {}
    }
    fun wasRecentlyHandled(keyCode: Int): Boolean {
        return try {
            // A stored 0 means the key was never marked. Marked keys count as handled for 400 ms.
            val ts = recentHandledKeys.get(keyCode, 0L)
            val now = System.currentTimeMillis()
            ts != 0L && now - ts <= 400L
        } catch (_: Exception) { false }
    }
    fun markUserInput() {
        lastUserInputTs = System.currentTimeMillis()
    }

    /**
     * Register a TV focus area with configuration
     */
    fun registerArea(area: TVFocusArea) {
        areaManager.addArea(area)
    }

    /**
     * Navigates in a direction, routing around the main menu when it is not at the top
     */
    fun navigate(direction: NavigationDirection, currentFocus: String) {
        val side = MainMenu.getMenuSide()
        // Menu routing applies only when the menu is not at the top. Blocked drops the key, and
        // Remap navigates in the remapped direction instead.
        if (side != MenuSide.TOP) {
            when (val route = MenuNavigation.route(side, direction, MainMenu.isFocusableEntry(currentFocus))) {
                MenuRoute.Blocked -> return
                is MenuRoute.Remap -> {
                    navigateInternal(route.direction, currentFocus)
                    return
                }
                // First tries a normal move. If focus did not change synchronously, the menu entry
                // is taken after 90 ms, but only if no direction handler has navigated meanwhile,
                // focus is still unchanged, and the entry is registered.
                MenuRoute.TryEnterMenu -> {
                    val nav = navActivity
                    val before = _currentFocusState.value
                    navigateInternal(direction, currentFocus)
                    if (_currentFocusState.value == before) {
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(MENU_ENTRY_CHECK_MS)
                            val entry = MainMenu.entryFocusId
                            if (navActivity == nav && _currentFocusState.value == before && focusableManager.isRegistered(entry)) requestFocus(0, entry)
                        }
                    }
                    return
                }
                MenuRoute.PassKeepOutOfMenu -> {
                    MainMenu.vetoMenuFocus = true
                    // While the veto is set, requestFocus ignores menu entries. The finally block
                    // clears it even when navigation throws.
                    try { navigateInternal(direction, currentFocus) } finally { MainMenu.vetoMenuFocus = false }
                    return
                }
                MenuRoute.Pass -> {}
            }
        }
        navigateInternal(direction, currentFocus)
    }
      
    fun navigateBetweenAreas(sourceAreaId: String, direction: NavigationDirection, targetAreaId: String) {
        navigationManager.linkAreaTarget(sourceAreaId, direction, targetAreaId)
    }
    
    /**
     * Manually activate a beacon at the given focus
     */
    fun activateBeacon(focusId: String) {
        beaconManager.activateBeacon(focusId)
    }

    /**
     * Register prefixes whose focusables should generate continuous scroll navigation
     */
    fun addContinuousScrollPrefix(itemPrefix: String) {
        continuousScrollPrefixes.add(itemPrefix)
    }

    fun registerElementFocusCallback(focusId: String, callback: (Boolean) -> Unit) {
        // One callback per id; a later registration replaces the earlier one.
        elementFocusCallbacks[focusId] = callback
    }

    fun registerFocusRequester(focusId: String, focusRequester: FocusRequester) {
        focusableManager.registerFocusRequester(focusId, focusRequester)
    }

    /** Registers a focusable with its focus requester and callbacks */
    fun registerFocusableWithRequester(
        focusId: String,
        areaId: String,
        focusRequester: FocusRequester,
        priority: Int = 0,
        navigationRules: Map<NavigationDirection, String>,
        onActivate: (() -> Unit)? = null,
        onNavigateUp: (() -> Boolean)? = null
    ) {
        // Register the focusable
        focusableManager.updateFocusable(focusId, areaId, focusRequester, priority, navigationRules, onActivate, onNavigateUp)
        
        // Add to area, creating it if needed
        areaManager.getOrCreateArea(areaId).addFocusable(priority, focusId)
        
        // Check if we have any pending focus requests for this element
        pendingRequests.onFocusAvailable(focusId)
    }

    /**
     * Register a scrollable element (developer controls scroll amount)
     */
    fun registerScrollableElement(
        focusId: String,
        scrollState: ScrollState,
        scrollAmount: Float,
        onBackPressed: (() -> Unit)? = null,
        // Optional hooks when Up/Down should scroll within the element
        onScrollUp: (() -> Unit)? = null,
        onScrollDown: (() -> Unit)? = null
    ) {
        // Registering the same id again replaces the earlier element.
        scrollableElements[focusId] = ScrollableElement(
            focusId = focusId,
            scrollState = scrollState,
            scrollAmount = scrollAmount,
            onBackPressed = onBackPressed,
            onScrollUp = onScrollUp,
            onScrollDown = onScrollDown
        )
    }

    /**
     * Checks the elements of an area for registered focus requesters
     */
    fun validateArea(areaId: String) {
        if (!areaManager.hasArea(areaId)) return
        
        val focusIds = areaManager.getFocusIds(areaId)
        if (focusIds.isEmpty()) return
        
        // Look up each element's requester
        focusIds.forEach { focusId ->
            try {
                focusableManager.findFocusRequester(focusId)
            } catch (_: Exception) {
                // Ignore invalid requesters
            }
        }
        
        // Look up the area's preferred focus
        areaManager.getPreferredFocusId(areaId)
    }

    /**
     * Remove all Vibecheck-related focusables from the focus registry.
     * This should be invoked when leaving the Vibecheck tab to avoid
     * restoring focus on a non-existent UI.
     */
    fun clearVibecheckRow() {
        focusableManager.removeByPrefix("vibecheck_row")
    }

    fun activateCurrentFocus() {
        val focusId = currentFocusedId ?: return

        // Check for onActivate callback from focusable registration
        if (WelcomeGuard.isActive() && activateFocusable(focusId)) return
        // Special-case: Leanback movie rows should never use the global activate callback
        val isLeanbackMovie = focusId.startsWith("content_row_") || focusId.startsWith("vibecheck_row_") || focusId.startsWith("search_row_") || focusId.startsWith("discovery_row_")
        if (isLeanbackMovie) {
            val handled = try { activateFocusable(focusId) } catch (_: Throwable) { false }
            if (handled) return
            val reference = nativeViews[focusId]
            val view = reference?.get()
            // A collected view's entry is removed as soon as it is looked up.
            if (reference != null && view == null) {
                nativeViews.remove(focusId)
            }
            // A tag that is not a function is ignored silently.
            val onActivate = view?.getTag(R.id.tag_on_activate) as? (() -> Unit)
            if (onActivate != null) {
                try { onActivate.invoke() } catch (e: Exception) { AppLogger.e(TAG, "Error executing movie onActivate: ${e.message}") }
            }
            // Movie row ids always return here and never reach currentActivateCallback.
            return
        }

        // Prefer the dedicated callback for non-movie items
        currentActivateCallback?.takeIf { activateCallbackOwner == focusId }?.let { callback ->
            try {
                callback.invoke()
                // If the callback throws, control falls through to activateFocusable.
                return
            } catch (e: Throwable) {
            }
        }

        // Final fallback: try generic activate
        try { activateFocusable(focusId) } catch (_: Throwable) {}
    }
    
    /**
     * Update navigation rules for an existing focusable
     */
    fun updateFocusableRules(focusId: String, rules: LinkedHashMap<NavigationDirection, String>): Boolean {
        return focusableManager.updateNavigationRules(focusId, rules)
    }
    
    /**
     * Invokes the onActivate callback of a registered focusable.
     */
    fun activateFocusable(focusId: String): Boolean {
        val item = focusableManager.getFocusables()[focusId]
        // Returns true for any registered id, even when it has no onActivate.
        if (item != null) {
            item.onActivate?.invoke()
            return true
        }
        return false
    }

    /**
     * Clear all active borders
     */
    fun clearActiveBorders() {
        val elementsToDeactivate = elementsWithActiveBorder.toSet()
        for (element in elementsToDeactivate) {
            elementFocusCallbacks[element]?.invoke(false)
        }
        // Unlike the other border loops, this clears every entry, including those with no
        // callback.
        elementsWithActiveBorder.clear()
    }

    private var lastRequestFocusId: String? = null
    private var lastRequestFocusTs: Long = 0L   // ms epoch
    private var lastAllowedNavTs: Long = 0L
    private var lastNavSource: String? = null
    private var lastNavDirection: NavigationDirection? = null
	private var lastNavFocusSnapshot: String? = null
    private var lastNavTs: Long = 0L
    /** Requests focus for [focusId] at once (queued like [requestFocus] when it is not ready). */
    fun requestFocus(focusId: String) {
        requestFocus(0, focusId)
    }

    /** Focuses [id]: the preferred item of the area when [id] names a registered area, else [id]. */
    fun requestDefaultFocus(id: String) {
        val target = if (areaManager.hasArea(id)) areaManager.getPreferredFocusId(id) ?: return else id
        requestFocus(0, target)
    }

    /** A dialog or overlay opened: the host stops scrolling to follow focus until [exitDialog]. */
    fun enterDialog() {
        setSuppressHostScroll(true)
    }

    fun exitDialog() {
        setSuppressHostScroll(false)
    }

    /**
     * Focuses [focusId] at once. A registered element with a requester takes the focus even before
     * setFocusableActive has marked it visible (a pending request is dispatched on registration);
     * anything else goes through [requestFocus].
     */
    fun requestFocusNow(focusId: String) {
        val requester = focusableManager.findFocusRequester(focusId)
        if (requester == null || focusableManager.isVisible(focusId) || focusId.startsWith(currentRowPrefix)) {
            requestFocus(0, focusId)
            return
        }
        currentFocusedId = focusId
        _currentFocusState.value = focusId
        notifyFocusListeners(focusId)
        try { requester.requestFocus() } catch (_: Exception) {}
    }

    /** Puts focus back on a saved id; a null id (nothing was saved) does nothing. */
    fun restoreFocus(focusId: String?) {
        if (focusId != null) requestFocus(0, focusId)
    }

    /**
     * Requests focus for a registered element, queueing the request if it is not ready
     */
    fun requestFocus(delay: Long, focusId: String) {
        // Skip menu entries while menu focus is vetoed
        if (MainMenu.vetoMenuFocus && MainMenu.isFocusableEntry(focusId)) {
            return
        }
        // Deduplicate rapid duplicate requests for the same element
        try {
            val now = System.currentTimeMillis()
            // Skips a request only if the id is already focused and was last requested less than
            // 350 ms ago. The timestamp is recorded before the readiness checks, so queued
            // requests also count.
            if (focusId == _currentFocusState.value &&
                lastRequestFocusId == focusId &&
                now - lastRequestFocusTs < FOCUS_DEDUPE_MS) {
                return
            }
            lastRequestFocusId = focusId
            lastRequestFocusTs = now
        } catch (_: Exception) {}

        // Unregistered or hidden ids are queued in pendingRequests rather than focused.
        // setFocusableActive(id, true) and registration later process the queue.
        if (!focusableManager.isRegistered(focusId)) {
            if (beaconManager.isBeaconActive(focusId)) {
                pendingRequests.requestFocus(focusId)
                return
            } else {
                pendingRequests.requestFocus(focusId)
                return
            }
        }

        if (!focusableManager.isVisible(focusId)) {

            pendingRequests.requestFocus(focusId)
            return
        }

        // Leanback path (row:index): declare focus logically without an Android focus request
        if (focusId.startsWith(currentRowPrefix)) {
            val alreadySent = (focusId == lastFocusIdSentToLeanback)
            // Captured before currentFocusedId is overwritten, so notifyFocusChanged receives the
            // real previous focus for its scroll decision.
            val previousFocus = currentFocusedId
            // Single authoritative state
            currentFocusedId = focusId
            _currentFocusState.value = focusId
            notifyFocusListeners(focusId)

            // Drive native Leanback focus state WITHOUT declaring a request to Android
            notifyFocusChanged(
                focusId = focusId,
                hasFocus = true,
                previousFocusId = previousFocus ?: "",
                isEnteringContent = alreadySent
            )
            // Ignore focus moves briefly
            try {
                val now = System.currentTimeMillis()
                LeanbackNavigationHandler.setIgnoreFocusMovesUntil(now + 700L)
            } catch (_: Exception) {}
            return
        }

        // Normal registered focuses
        val requester = focusableManager.findFocusRequester(focusId)
        // The state is set before the Android request, even when that request is delayed. If no
        // requester is found, nothing happens and nothing is queued.
        if (requester != null) {
            currentFocusedId = focusId
            _currentFocusState.value = focusId
            notifyFocusListeners(focusId)

            if (delay > 0) {
                CoroutineScope(Dispatchers.Main).launch {
                    // The parameter named delay shadows the function name, but a Long cannot be
                    // called, so this resolves to the coroutine delay.
                    delay(delay)
                    try {
                        val now = System.currentTimeMillis()
                        // Ignore focus moves briefly after the request
                        LeanbackNavigationHandler.setIgnoreFocusMovesUntil(now + 700L)
                        AppLogger.renderTrace(TAG, "Ignoring focus move for specific duration after focus request")
                    } catch (_: Exception) {

                    }
                    try {
                        requester.requestFocus()

                    } catch (e: Exception) {

                    }
                }
            } else {
                try {
                    val now = System.currentTimeMillis()
                    LeanbackNavigationHandler.setIgnoreFocusMovesUntil(now + 700L)
                } catch (_: Exception) {

                }
                try { requester.requestFocus() } catch (_: Exception) {}
            }
        }
    }
    /**
     * Clear highlight states for items with a prefix (like content_row)
     */
    fun clearBordersWithPrefix(prefix: String) {
        // Disable borders of elements with the prefix
        val contentRowElements = elementsWithActiveBorder.filter { it.startsWith(prefix) }.toSet()
        for (element in contentRowElements) {
            val callback = elementFocusCallbacks[element]
            if (callback != null) {
                callback.invoke(false)
                elementsWithActiveBorder.remove(element)
            }
        }
    }

    /**
     * Clear all pending async focus requests
     */
    fun clearPendingRequests() {
        pendingRequests.clearPending()
    }
    
    /**
     * Request a specific focus with automatic retry
     */
    fun requestFocusWithRetry(delayMs: Long = 50L, maxRetries: Int = 5, focusId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            var success = false
            // Each attempt waits delayMs before the next one. With the defaults that is 5 attempts
            // 50 ms apart, about 250 ms in total.
            for (attempt in 0 until maxRetries) {
                if (!focusableManager.isRegistered(focusId)) {
                    
                    if (beaconManager.isBeaconActive(focusId)) {

                        val requester = focusableManager.findFocusRequester(focusId)
                        if (requester != null) {
                            try {
                                currentFocusedId = focusId
                                _currentFocusState.value = focusId
                                notifyFocusListeners(focusId)
                                requester.requestFocus()
                                success = true
                                AppLogger.focus(TAG, "Successfully restored beacon: $focusId")
                                break
                            } catch (e: Exception) {

                            }
                        }
                    } else {
                        // Try to find the nearest beacon as fallback
                        val nearestBeacon = beaconManager.findNearestBeacon(focusId)
                        // Falling back to the nearest beacon counts as success even if
                        // requestFocus only queues it, so restoreLastFocus is not run afterwards.
                        if (nearestBeacon != null && nearestBeacon != focusId) {

                            // Fall back to the nearest beacon
                            requestFocus(0, nearestBeacon)
                            success = true
                            break
                        }
                    }
                    
                    AppLogger.focus(TAG, "$focusId not ready, attempt ${attempt + 1}/$maxRetries")
                    delay(delayMs)
                    continue
                }

                val requester = focusableManager.findFocusRequester(focusId)
                if (requester == null) {
                    AppLogger.focus(TAG, "$focusId not ready")
                    delay(delayMs)
                    continue
                }

                try {
                    currentFocusedId = focusId
                    _currentFocusState.value = focusId
                    beaconManager.activateBeacon(focusId)
                    beaconManager.setLastFocusedBeacon(focusId)
                    notifyFocusListeners(focusId)
                    requester.requestFocus()
                    success = true
                    break 
                } catch (e: Exception) {

                }
                delay(delayMs)
            }
            // Restoring the last beacon runs only when every attempt failed.
            if (!success) {
                // If specific request failed, try restoring last active beacon as absolute last resort
                beaconManager.restoreLastFocus()
            }
        }
    }

    fun isContinuousScrollActive(): Boolean {
        val currentId = _currentFocusState.value ?: return false
        // True when the current focus id starts with any registered continuous-scroll prefix. It
        // is false when nothing is focused.
        return continuousScrollPrefixes.any { prefix -> currentId.startsWith(prefix) }
    }
    
    /**
     * Emits a request to scroll a row to a specific item.
     *
     * @param rowIndex The index of the row in the UI list
     * @param rowPrefix The prefix for this row (e.g. "content_row", "vibecheck_row")
     * @param itemIndex The index of the item within that row
     */
    fun scrollToItem(rowIndex: Int, rowPrefix: String, itemIndex: Int) {
        try {
            _scrollRequests.tryEmit(ScrollToItemEvent(rowIndex = rowIndex, itemIndex = itemIndex, rowPrefix = rowPrefix))
        } catch (_: Exception) {
            // Nothing else to do; the row will just not scroll
        }
    }

    fun setDirectionHandler(focusId: String, handler: ((NavigationDirection) -> Boolean)?) {
        if (handler == null) {
            // Passing null removes the handler, so that id falls back to onNavigateUp and
            // navigationManager.
            directionHandlers.remove(focusId)
        } else {
            directionHandlers[focusId] = handler
        }
    }

    fun getAreaPosition(areaId: String): Int = areaManager.getAreaPriority(areaId) 

    fun registerNativeView(view: View, focusId: String) {
    // Store with a weak reference to avoid memory leaks
    nativeViews[focusId] = WeakReference(view)
    
    // Prune entries whose views were collected once the map grows large
    if (nativeViews.size > NATIVE_VIEWS_PRUNE_THRESHOLD) {
        nativeViews.entries.removeAll { (_, ref) -> ref.get() == null }
    }
}

    fun setRowNavigationSpec(areaId: String, spec: RowNavigationSpec) {
        areaManager.getOrCreateArea(areaId).rowSpec = spec
    }
    
    fun setFocusChain(areaId: String, chain: List<String>) {
        areaManager.getOrCreateArea(areaId).verticalChain = chain
    }

    fun clearBeacons() = beaconManager.clearBeacons()

    fun hasPendingBeacons(): Boolean {
        // This returns the result of restoreLastFocus, so calling it also runs that restore.
        return beaconManager.restoreLastFocus()
    }

    fun handleBackPressed(): Boolean {
        val focusId = currentFocusedId
        // Back is consumed whenever the current focus is a registered scrollable, even if it has
        // no onBackPressed.
        val scrollableElement = if (focusId != null) scrollableElements[focusId] else null
        if (scrollableElement != null) {
            scrollableElement.onBackPressed?.invoke()
            return true
        }
        return false
    }
    
    fun setOnLeanbackMovieFocused(callback: ((Movie, String?) -> Unit)?) {
    onLeanbackMovieFocused = callback
}

    fun setContinuousScrollDirection(direction: Int?) {
        _continuousScrollDirection.value = direction
    }

    /**
     * Set while a row scrolls itself to the focused item; cleared once the scroll has settled.
     * Scrolls may overlap, so the flag counts them and stays set until the last one clears it.
     */
    private val programmaticScrolls = java.util.concurrent.atomic.AtomicInteger(0)

    fun setProgrammaticScroll(active: Boolean) {
        if (active) programmaticScrolls.incrementAndGet() else programmaticScrolls.updateAndGet { (it - 1).coerceAtLeast(0) }
    }

    fun isProgrammaticScroll(): Boolean = programmaticScrolls.get() > 0

    /** A held direction key (continuous scroll) counts as rapid navigation: rows jump instead of animating. */
    fun isRapidNavigation(): Boolean = _continuousScrollDirection.value != null

    /** Focus hooks for hosts (fragments) whose lifecycle brings them back to the front. */
    inner class FocusController {
        /** A host back in front hands the focus requests parked meanwhile on to elements that are ready. */
        fun handleLifecycleForward() = pendingRequests.dispatchReadyRequests()
    }

    val focusController = FocusController()

    /**
     * Called by host when it has scrolled to bring an item into view.
     * Do NOT update currentFocusedId / state here – preserve logical focus while animation runs.
     */
    fun updateHostFirstVisibleRow(firstVisibleRow: Int) {
        try {
            _hostFirstVisibleRow.value = firstVisibleRow
        } catch (_: Exception) {}
    }

    /**
     * Called by overlays/dialogs to temporarily suppress seamless scroll.
     */
    fun setSuppressHostScroll(suppress: Boolean) {
        try {
            suppressHostScroll = suppress
        } catch (_: Exception) {}
    }

    /**
     * Register which focused element currently expects select/onActivate on press.
     */
    fun setCurrentActivateCallback(callback: (() -> Unit)?, ownerId: String? = currentFocusedId) {
  currentActivateCallback = callback
  activateCallbackOwner = ownerId
}

    fun openCloseOverlay() {
         _closeOverlayTrigger.value = true
    }

    fun resetCloseOverlay() {
         _closeOverlayTrigger.value = false
    }

    fun setOnFocusChangeListener(listener: ((String) -> Unit)?) {
        onFocusChangeListener = listener
    }

    fun getCurrentFocusedId(): String? = currentFocusedId

    /** Visible menu tabs are registered; the selected one becomes the entry when focus moves into the menu. */
    fun registerMenuTabs(keys: List<String>, selectedIndex: Int) {
        if (keys.isNotEmpty()) MainMenu.entryFocusId = "tab_$selectedIndex"
    }

    fun unregisterMenuTabs() {
        MainMenu.entryFocusId = "tab_2"
    }

    /** Leaving the menu area of entry [fromId] downwards goes to [targetAreaId]; no-op for other ids. */
    fun linkFocus(fromId: String?, targetAreaId: String) {
        if (fromId == null || !MainMenu.isFocusableEntry(fromId)) return
        val area = focusableManager.getAreaIdOf(fromId) ?: return
        navigateBetweenAreas(area, NavigationDirection.DOWN, targetAreaId)
    }

    /** The last focus id seen inside the Leanback content rows, or null before any. */
    fun getLastFocusedId(): String? = phantomFocusId.ifEmpty { null }

    /**
     * Only the plain field is set. currentFocusState is left unchanged, so the two can differ
     * until the next focus change.
     */
    fun setCurrentFocusedId(focusId: String?) {
        currentFocusedId = focusId
    }

    data class ScrollToItemEvent(
        val rowIndex: Int,
        val itemIndex: Int,
        val rowPrefix: String
    )

    /**
     * onScrollUp and onScrollDown are invoked by navigateInternal for UP and DOWN only.
     */
    data class ScrollableElement(
        val focusId: String,
        val scrollState: ScrollState,
        val scrollAmount: Float,
        val onBackPressed: (() -> Unit)?,
        val onScrollUp: (() -> Unit)? = null,
        val onScrollDown: (() -> Unit)? = null
    )

}
