/*
 * Keeps the home screen's state in one process-wide instance, which getOrCreate builds lazily, so
 * it survives navigation. It holds Compose state for tabs, the apps tab, the spotlight and content
 * rows, and mirrors the rows into a StateFlow. Tab changes go through requestTabChange, which
 * drops a change that comes too soon, the 1 → 0 move and a change to the current tab, and defers
 * any other while navigation is in progress. Writing false to navigationInProgress then hands the
 * deferred tab to selectTabImmediately. Spotlight data counts as fresh for five minutes after
 * updateSpotlight, and updateWatchStatus patches copies of the loaded movies.
 */
package com.talvinex.hegemonlauncher.ui.cache

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughManager
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughScreen
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.PosterDiag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Singleton cache holding HomeScreen state across navigation
 */
class HomeScreenCompositionCache {

    // Tab navigation state
    private val _selectedTabIndex = mutableStateOf(2) // Start with Home tab
    /**
     * The same state object as the backing field, so a direct write here skips the cooldown, the 1
     * → 0 block and the deferral in requestTabChange, and shows no walkthrough.
     */
    val selectedTabIndex: MutableState<Int> = _selectedTabIndex
    private val _previousTabIndex = mutableStateOf(0)
    val previousTabIndex: MutableState<Int> = _previousTabIndex
    private val _showSettingsDrawer = mutableStateOf(false)
    val showSettingsDrawer: MutableState<Boolean> = _showSettingsDrawer
    private val _isInAppsDetailView = mutableStateOf(false)
    val isInAppsDetailView: MutableState<Boolean> = _isInAppsDetailView
    private val _tabsInitialized = mutableStateOf(false)
    val tabsInitialized: MutableState<Boolean> = _tabsInitialized
    private val _needsFocusOnTab = mutableStateOf(-1)
    val needsFocusOnTab: MutableState<Int> = _needsFocusOnTab

    // Track last tab change time and navigation state for debouncing
    private var lastTabChangeTime = 0L
    /**
     * Both requestTabChange and selectTabImmediately stamp lastTabChangeTime. An immediate
     * selection at t=1000 therefore makes a requestTabChange at t=1200 fail the check, since 200 <
     * 300.
     */
    private val TAB_CHANGE_COOLDOWN_MS = 300L // 300ms cooldown between tab changes
    private val _navigationInProgress = mutableStateOf(false)
    /** Writing false ends the navigation and selects the tab deferred while it ran, if any. */
    val navigationInProgress: MutableState<Boolean> = object : MutableState<Boolean> {
        // The flag is set before the pending tab is flushed, and pending is cleared before
        // selectTabImmediately runs. That call then sees no navigation and selects the tab instead
        // of deferring it again. Writing true, or writing false with nothing pending, only sets
        // the flag.
        override var value: Boolean
            get() = _navigationInProgress.value
            set(inProgress) {
                _navigationInProgress.value = inProgress
                if (!inProgress) _pendingSelectedTab.value?.let { _pendingSelectedTab.value = null; selectTabImmediately(it, "pending") }
            }
        override fun component1() = value
        // The returned setter goes through the value setter, so a destructured write of false also
        // flushes the pending tab.
        override fun component2(): (Boolean) -> Unit = { value = it }
    }
    /**
     * Holds at most one tab index; null means nothing is deferred.
     */
    private val _pendingSelectedTab = mutableStateOf<Int?>(null)

    // Apps tab state
    private val _activeAppIndex = mutableStateOf(0)
    val activeAppIndex: MutableState<Int> = _activeAppIndex
    private val _isMenuVisible = mutableStateOf(true)
    val isMenuVisible: MutableState<Boolean> = _isMenuVisible
    /** The main menu stands as a bar along the bottom edge and is shown: content keeps clear of it. */
    val bottomBarVisible: State<Boolean> = derivedStateOf {
        // True only when both hold. A bottom-side menu that is hidden, or a visible menu on
        // another side, gives false.
        MainMenu.style.value.side == MenuSide.BOTTOM && _isMenuVisible.value
    }
    private val _requestSpotlightFocus = mutableStateOf(false)
    val requestSpotlightFocus: MutableState<Boolean> = _requestSpotlightFocus

    // Navigation protection - prevents accidental HomeScreen recomposition
    private val _keepHomeScreenComposed = mutableStateOf(true)
    private val keepHomeScreenComposed: MutableState<Boolean> = _keepHomeScreenComposed
    private val _homeScreenComposed = mutableStateOf(false)
    val homeScreenComposed: MutableState<Boolean> = _homeScreenComposed

    // Spotlight data
    private val _spotlightData = mutableStateOf<List<Movie>?>(null)
    val spotlightData: MutableState<List<Movie>?> = _spotlightData
    private val _spotlightCurrentIndex = mutableStateOf(0)
    private val spotlightCurrentIndex: MutableState<Int> = _spotlightCurrentIndex
    private val _spotlightIsLoading = mutableStateOf(false)
    private val spotlightIsLoading: MutableState<Boolean> = _spotlightIsLoading
    private val _spotlightLastUpdateTime = mutableStateOf(0L)
    private val spotlightLastUpdateTime: MutableState<Long> = _spotlightLastUpdateTime

    // Content rows data
    private val _contentRowsData = mutableStateOf<Map<String, List<Movie>>>(emptyMap())
    private val contentRowsData: MutableState<Map<String, List<Movie>>> = _contentRowsData
    /**
     * updateContentRow, updateWatchStatus and resetContent each write this flow together with the
     * Compose state, so collectors see the same maps.
     */
    private val _contentRowsDataFlow = MutableStateFlow<Map<String, List<Movie>>>(emptyMap())
    val contentRowsDataFlow: StateFlow<Map<String, List<Movie>>> = _contentRowsDataFlow
    private val _contentRowsLoading = mutableStateOf<Set<String>>(emptySet())
    private val contentRowsLoading: MutableState<Set<String>> = _contentRowsLoading

    fun requestTabChange(newTabIndex: Int) {
        val caller = Thread.currentThread().stackTrace.drop(2).take(10).joinToString("\n") { "  ${it.className}.${it.methodName}:${it.lineNumber}" }
        val currentTime = System.currentTimeMillis()

        // Debounce: ignore if too soon since last tab change
        val timeSinceLastChange = currentTime - lastTabChangeTime
        // The first call passes because lastTabChangeTime starts at 0. A request dropped here is
        // not stored as pending. For example, last change at 1000 and now 1250 gives 250 < 300, so
        // the request is discarded.
        if (timeSinceLastChange < TAB_CHANGE_COOLDOWN_MS) {
            AppLogger.d(TAG, "Tab change debounced: too soon (${timeSinceLastChange}ms < ${TAB_CHANGE_COOLDOWN_MS}ms)")
            return
        }

        // Block the transition from tab 1 to tab 0 before any state changes
        if (_selectedTabIndex.value == 1 && newTabIndex == 0) {
            AppLogger.d(TAG, "BLOCKED tab 1 -> 0 transition at requestTabChange")
            return
        }

        // Never request the tab we're already on
        if (_selectedTabIndex.value == newTabIndex) {
            AppLogger.d(TAG, "Tab change ignored: already on tab $newTabIndex")
            return
        }

        // Only one pending tab is held, so a later deferred request replaces an earlier one. A
        // deferred request does not stamp lastTabChangeTime, so it starts no cooldown until the
        // navigation ends and selects it.
        if (_navigationInProgress.value) {
            // Navigation in progress, store as pending for later
            AppLogger.d(TAG, "Tab change deferred: navigation in progress")
            _pendingSelectedTab.value = newTabIndex
            return
        }

        AppLogger.d(TAG, "Tab change allowed from ${_selectedTabIndex.value} to $newTabIndex")
        // Only an applied change stamps the time, so dropped requests do not extend the cooldown.
        lastTabChangeTime = currentTime
        _selectedTabIndex.value = newTabIndex
        showWalkthroughForTab(newTabIndex)
    }

    /**
     * Select a tab without debouncing, deferring it while navigation is in progress
     */
    fun selectTabImmediately(tabIndex: Int, source: String?) {
        // Unlike requestTabChange, this skips the same-tab and 1 → 0 checks. It also stamps
        // lastTabChangeTime even when it only defers, so a requestTabChange within 300 ms
        // afterwards is dropped.
        val currentTime = System.currentTimeMillis()
        AppLogger.d(TAG, "selectTabImmediately: $tabIndex (source=$source)")
        lastTabChangeTime = currentTime
        if (_navigationInProgress.value) {
            _pendingSelectedTab.value = tabIndex
        } else {
            _selectedTabIndex.value = tabIndex
            showWalkthroughForTab(tabIndex)
        }
    }

    companion object {
        /**
         * Tab indices 3, 4 and any others outside 0, 1, 2 and 5 map to null and cause no
         * walkthrough call.
         */
        fun showWalkthroughForTab(tabIndex: Int) {
            val screen = when (tabIndex) {
                0 -> WalkthroughScreen.SEARCH
                1 -> WalkthroughScreen.DISCOVER
                2 -> WalkthroughScreen.HOME
                5 -> WalkthroughScreen.APPS
                else -> null
            }
            screen?.let { WalkthroughManager.instance.onScreenChanged(it) }
        }

        private const val TAG = "HomeScreenCompositionCache"

        private const val CACHE_DURATION_MS = 5 * 60 * 1000L // 5 minutes

        /**
         * Volatile plus the second null check inside synchronized means concurrent first calls
         * build one instance. Later calls return without taking the lock.
         */
        @Volatile
        private var INSTANCE: HomeScreenCompositionCache? = null

        /**
         * Get the singleton instance, creating it if necessary
         */
        fun getOrCreate(): HomeScreenCompositionCache {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: HomeScreenCompositionCache().also {
                    INSTANCE = it
                }
            }
        }
    }

    val isSpotlightFresh: Boolean
        get() {
            val now = System.currentTimeMillis()
            // Both conditions must hold. After clearSpotlight the time is 0, so the difference is
            // huge and the result is false. After updateSpotlight(emptyList()) the time is recent
            // but the list is empty, so the result is also false.
            val isFresh = now - _spotlightLastUpdateTime.value < CACHE_DURATION_MS &&
                          _spotlightData.value?.isNotEmpty() == true
            AppLogger.d(TAG, "isSpotlightFresh: $isFresh")
            return isFresh
        }

    fun getContentRow(rowId: String): List<Movie>? {
        // Returns null for a row never stored, and an empty list for a row stored empty.
        return _contentRowsData.value[rowId]
    }

    fun setSpotlightLoading(isLoading: Boolean) {
        _spotlightIsLoading.value = isLoading
    }

    fun setContentRowLoading(rowId: String, isLoading: Boolean) {
        // A new set is built and assigned instead of mutating the old one, so the state sees a new
        // value. Adding an id already present leaves the set unchanged.
        val newLoading = _contentRowsLoading.value.toMutableSet()
        if (isLoading) {
            newLoading.add(rowId)
        } else {
            newLoading.remove(rowId)
        }
        _contentRowsLoading.value = newLoading
    }


    /**
     * Replaces the whole row and clears that row's loading flag, so callers need not call
     * setContentRowLoading(false) afterwards.
     */
    fun updateContentRow(rowId: String, data: List<Movie>) {
        AppLogger.d(TAG, "updateContentRow called: rowId=$rowId, size=${data.size}")
        PosterDiag.logIncompleteMovies("homeCache.update", rowId, data)
        val newMap = _contentRowsData.value.toMutableMap()
        newMap[rowId] = data
        _contentRowsData.value = newMap
        // The Compose state is already updated here. If the flow write throws, it is logged and
        // the loading flag is still cleared below.
        try {
            _contentRowsDataFlow.value = newMap
        } catch (e: Exception) {
            AppLogger.e(TAG, "Flow update failed: ${e.message}", e)
        }
        val newLoading = _contentRowsLoading.value.toMutableSet()
        newLoading.remove(rowId)
        _contentRowsLoading.value = newLoading
    }

    fun updateSpotlight(data: List<Movie>) {
        val oldSize = _spotlightData.value?.size ?: 0
        val newSize = data.size
        val firstId = if (data.isNotEmpty()) data.first().tmdbId else "none"
        AppLogger.d(TAG, "updateSpotlight: oldSize=$oldSize, newSize=$newSize, firstId=$firstId")

        // Stamping the time starts the five-minute freshness window, and loading is cleared.
        // spotlightCurrentIndex is left as it was.
        _spotlightData.value = data
        _spotlightLastUpdateTime.value = System.currentTimeMillis()
        _spotlightIsLoading.value = false
    }

    /**
     * Refresh the watch-status overlay on already-loaded data. Only the listed
     * titles are touched.
     */
    fun updateWatchStatus(tmdbIds: Set<String>, status: WatchStatus) {
        // An empty id set returns before any state is read or written.
        if (tmdbIds.isEmpty()) return
        AppLogger.d(TAG, "updateWatchStatus: applying $status to ${tmdbIds.size} titles")

        // Returns the same instance when nothing changes, so a list with no matching title
        // compares equal to the original.
        fun Movie.maybePatched(): Movie =
            if (tmdbId in tmdbIds && watchStatus != status) copy(watchStatus = status) else this

        val currentSpotlight = _spotlightData.value
        if (currentSpotlight != null) {
            val patched = currentSpotlight.map { it.maybePatched() }
            // Structural list equality. For example, ids {A} with status WATCHED on a spotlight
            // where A is already WATCHED yields an equal list, and nothing is written.
            if (patched != currentSpotlight) {
                _spotlightData.value = patched
                AppLogger.d(TAG, "updateWatchStatus: spotlight patched")
            }
        }
        val currentRows = _contentRowsData.value
        if (currentRows.isNotEmpty()) {
            // The rows are reassigned whenever any exist, even if no title matched. The Compose
            // state and contentRowsDataFlow both receive the patched map.
            val patchedRows = currentRows.mapValues { (_, rowMovies) ->
                rowMovies.map { it.maybePatched() }
            }
            _contentRowsData.value = patchedRows
            _contentRowsDataFlow.value = patchedRows
            AppLogger.d(TAG, "updateWatchStatus: patched ${currentRows.size} content rows")
        }
    }

    /**
     * Zeroing the update time makes isSpotlightFresh false until the next updateSpotlight. Content
     * rows are left as they are.
     */
    fun clearSpotlight() {
        val oldSize = _spotlightData.value?.size ?: 0
        AppLogger.d(TAG, "clearSpotlight: clearing $oldSize items")
        _spotlightData.value = null
        _spotlightCurrentIndex.value = 0
        _spotlightIsLoading.value = false
        _spotlightLastUpdateTime.value = 0L
    }

    /**
     * Clears the same spotlight fields as clearSpotlight, and also empties the rows, their flow
     * mirror and the loading set.
     */
    fun resetContent() {
        val spotlightSize = _spotlightData.value?.size ?: 0
        val rowsSize = _contentRowsData.value.size
        AppLogger.d(TAG, "resetContent: clearing spotlight ($spotlightSize items) and $rowsSize content rows")
        _spotlightData.value = null
        _spotlightCurrentIndex.value = 0
        _spotlightIsLoading.value = false
        _spotlightLastUpdateTime.value = 0L
        _contentRowsData.value = emptyMap()
        _contentRowsDataFlow.value = emptyMap()
        _contentRowsLoading.value = emptySet()
        // Note: Tab states are preserved (selectedTabIndex, showSettingsDrawer, etc.)
    }

    /**
     * Hold HomeScreen in composition
     */
    fun holdHomeScreen() {
        // Only writes the private flag; this class reads it nowhere else. It starts as true.
        _keepHomeScreenComposed.value = true
        AppLogger.d(TAG, "holdHomeScreen: keeping HomeScreen composed")
    }

    /**
     * Release HomeScreen from forced composition
     */
    fun releaseHomeScreen() {
        _keepHomeScreenComposed.value = false
        AppLogger.d(TAG, "releaseHomeScreen: allowing normal navigation")
    }
}
