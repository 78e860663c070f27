/*
 * Keeps the launcher's app list, together with its loading, error, sort and reorder state, as
 * StateFlows for the UI, and turns each public action into a coroutine on viewModelScope. Most
 * work goes to same-package extension functions imported under Body aliases, reached through
 * private wrappers that first switch to the Default or IO dispatcher. Each load gets a higher
 * generation number, so partial results from a load that was cancelled or replaced can be dropped.
 * The stored sort order drives reloading: each value it emits updates sortType and starts
 * loadApps.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.viewmodel.moveApp as moveAppBody
import com.talvinex.hegemonlauncher.viewmodel.recordAppUsage as recordAppUsageBody
import com.talvinex.hegemonlauncher.viewmodel.loadIconsForApps as loadIconsForAppsBody
import com.talvinex.hegemonlauncher.viewmodel.recoverMissingBanners as recoverMissingBannersBody
import com.talvinex.hegemonlauncher.viewmodel.reloadIconsForStyle as reloadIconsForStyleBody
import com.talvinex.hegemonlauncher.viewmodel.removeAppFromDb as removeAppFromDbBody
import com.talvinex.hegemonlauncher.viewmodel.scheduleReload as scheduleReloadBody
import com.talvinex.hegemonlauncher.viewmodel.observePackageChanges as observePackageChangesBody
import com.talvinex.hegemonlauncher.cache.AppDbHelper
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection
import com.talvinex.hegemonlauncher.kids.KidsAppGate
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.IconManager
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AppsViewModel(application: android.app.Application) :
    AndroidViewModel(application) {

    internal val TAG = "AppsViewModel"
    internal val appDbHelper = AppDbHelper(application)
    internal val iconManager = IconManager(application)
    internal val settingsDataStore = SettingsDataStore.getInstance(application)

    /**
     * Internal, like the other mutable state here, so the same-package extension functions can
     * read and write it.
     */
    internal val _apps = MutableStateFlow<List<AppInfo>>(emptyList())
    val apps: StateFlow<List<AppInfo>> = _apps.asStateFlow()

    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    internal val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    internal val _orderChanged = MutableStateFlow(false)
    val orderChanged: StateFlow<Boolean> = _orderChanged.asStateFlow()


    /**
     * Dropped by invalidateAndReload, so the next load cannot reuse it.
     */
    internal var memoryCache: List<AppInfo>? = null
    internal var lastCacheTime = 0L

    /**
     * 30 seconds, in milliseconds.
     */
    internal val memoryCacheValidityMs = 30_000L
    internal var staleCandidates: Set<String> = emptySet()

    internal var lastReconcileTime = 0L
    internal val reconcileMinIntervalMs = 3_000L
    /**
     * 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. The Long suffixes matter,
     * because that product is larger than Int can hold.
     */
    internal val invalidRetentionMs = 30L * 24L * 60L * 60L * 1000L
    /**
     * 400 milliseconds.
     */
    internal val packageEventDebounceMs = 400L

    internal val _sortType = MutableStateFlow("alpha")
    val sortType: StateFlow<String> = _sortType.asStateFlow()

    private var loadJob: Job? = null
    private var reloadDebounceJob: Job? = null
    private var styleReloadJob: Job? = null
    /**
     * Incremented by every loadApps call. Work tagged with an older value counts as stale; see
     * publishPartialIcons.
     */
    internal val loadGeneration = AtomicInteger(0)
    internal var orderDirty = false
    /**
     * Written by the selection collector in init and read by style reloads, which may run on
     * another thread.
     */
    @Volatile internal var styleSelection: IconStyleSelection = IconStyleSelection()

    internal var packageVersions: Map<String, Long> = emptyMap()

    internal val moveMutex = Mutex()

    init {
        // Reload icons whenever the icon style selection changes.
        viewModelScope.launch {
            // The collector publishes the selection to AppImageUi and stores it before it triggers
            // the reload. The field is @Volatile because the reload may run on another thread.
            settingsDataStore.iconStyleSelection
                .catch { AppsViewModelCatchHandler(this@AppsViewModel).handle(it) }
                .collect(AppsViewModelSelectionCollector(this@AppsViewModel))
        }

        // Each emitted sort order is stored in _sortType before loadApps runs, because sortApps
        // reads it during the load.
        viewModelScope.launch {
            try {
                settingsDataStore.appsSortOrder
                    .onEach { sortType -> _sortType.value = sortType }
                    .collect { loadApps() }
            } catch (e: Exception) {
                // If the flow fails, collection stops for good: the list falls back to alpha once,
                // and later changes to the stored order no longer reach this view model.
                AppLogger.e(TAG, "Error getting sort order, defaulting to alpha: ${e.message}")
                // Fall back to alphabetical sorting
                _sortType.value = "alpha"
                loadApps()
            }
        }

        // Started here so package install and remove events are handled for the whole life of the
        // view model.
        observePackageChanges()

        viewModelScope.launch {
            // The first reconcile waits 1.5 seconds so it does not compete with the first load
            // started by the sort-order collector.
            delay(1_500L)
            reconcileWithSystem()
        }
    }

    private suspend fun loadIconsForApps(apps: List<AppInfo>, generation: Int) =
        withContext(AppDispatchers.Default) {
            loadIconsForAppsInternal(apps, generation)
        }

    private suspend fun loadIconsForAppsInternal(apps: List<AppInfo>, generation: Int): List<AppInfo> {
        return loadIconsForAppsBody(apps, generation)
    }

    /** Shows the icons loaded so far, unless a newer load has started meanwhile. */
    internal fun publishPartialIcons(generation: Int, apps: List<AppInfo>) {
        // Example: loadApps runs twice and the counter reaches 2. A batch still tagged 1 is
        // ignored and does not overwrite the newer list.
        if (loadGeneration.get() == generation) _apps.value = apps.toList()
    }

    /**
     * Fills missing drawables from an earlier list. Example: app has icon null and banner B,
     * cached has icon I. The result is copy(icon = I, banner = B).
     */
    internal fun mergeIconsFromCache(apps: List<AppInfo>, cachedApps: List<AppInfo>): List<AppInfo> {
        // Even with no cache, a new list instance is returned, not the caller's list.
        if (cachedApps.isEmpty()) return apps.toList()
        val cachedByPackage = cachedApps.associateBy { it.packageName }
        return apps.map { app ->
            val cached = cachedByPackage[app.packageName]
            // Entries that already have both drawables, or have no cached match, are returned
            // unchanged as the same objects.
            if (cached != null &&
                ((app.icon == null && cached.icon != null) || (app.banner == null && cached.banner != null))
            ) {
                // Take whichever drawable is still missing from the cached entry
                app.copy(icon = app.icon ?: cached.icon, banner = app.banner ?: cached.banner)
            } else {
                app
            }
        }
    }

    private suspend fun recoverMissingBanners(targets: ArrayList<AppInfo>, generation: Int) =
        withContext(AppDispatchers.Default) {
            recoverMissingBannersInternal(targets, generation)
        }

    private suspend fun recoverMissingBannersInternal(targets: ArrayList<AppInfo>, generation: Int): List<AppInfo> {
        return recoverMissingBannersBody(targets, generation)
    }

    internal fun reloadIconsForStyle() {
        // Cancelling first means only the most recent style change keeps reloading icons.
        styleReloadJob?.cancel()
        styleReloadJob = viewModelScope.launch {
            reloadIconsForStyleInternal()
        }
    }

    private suspend fun reloadIconsForStyleInternal() {
        reloadIconsForStyleBody()
    }

    internal suspend fun removeAppFromDb(packageName: String) {
        withContext(AppDispatchers.IO) {
            removeAppFromDbInternal(packageName)
        }
    }

    private suspend fun removeAppFromDbInternal(packageName: String) {
        removeAppFromDbBody(packageName)
    }

    internal fun scheduleReload() {
        // Each call cancels the pending job. If the body waits before reloading, a burst of calls
        // ends in one reload.
        reloadDebounceJob?.cancel()
        reloadDebounceJob = viewModelScope.launch {
            scheduleReloadInternal()
        }
    }

    private suspend fun scheduleReloadInternal() {
        scheduleReloadBody()
    }

    internal fun sortApps(apps: List<AppInfo>): List<AppInfo> {
        // An unknown sort type keeps the incoming order.
        return when (_sortType.value) {
            "usage" -> apps.sortedByDescending { it.usageCount }
            "alpha" -> apps.sortedBy { it.name }
            "custom" -> applyCustomOrder(apps)
            else -> apps
        }
    }

    internal fun applyCustomOrder(unordered: List<AppInfo>): List<AppInfo> {
        return sortByCustomOrder(unordered)
    }

    private fun observePackageChanges() {
        viewModelScope.launch {
            observePackageChangesInternal()
        }
    }

    private suspend fun observePackageChangesInternal() {
        observePackageChangesBody()
    }

    private fun reconcileWithSystem(force: Boolean = false) {
        viewModelScope.launch {
            reconcileWithSystemInternal(force)
        }
    }

    private suspend fun reconcileWithSystemInternal(force: Boolean) {
        reconcileWithSystemIfDue(force)
    }

    internal suspend fun addAppToDb(packageName: String) {
        withContext(AppDispatchers.IO) {
            addAppToDbInternal(packageName)
        }
    }

    private suspend fun addAppToDbInternal(packageName: String) {
        AppsViewModelAppAdder(this, packageName).add()
    }

    private fun sortByCustomOrder(unordered: List<AppInfo>): List<AppInfo> {
        // Sorts by orderIndex and breaks ties by name, so apps with equal indices still come out
        // in a fixed order.
        return unordered.sortedWith(compareBy({ it.orderIndex }, { it.name }))
    }


    fun launchApp(packageName: String) {
        // A package the kids gate refuses is neither launched nor recorded, and the caller gets no
        // signal.
        if (!KidsAppGate.isPackageAllowed(getApplication(), packageName)) {
            return
        }
        viewModelScope.launch {
            launchAppInternal(packageName)
        }
    }

    private suspend fun launchAppInternal(packageName: String) {
        startAndRecordLaunch(packageName)
    }

    fun loadApps() {
        loadJob?.cancel()
        // The generation is taken here, before the launch, so it matches the job that was just
        // started.
        val generation = loadGeneration.incrementAndGet()
        loadJob = viewModelScope.launch {
            loadAppsInternal(force = true, generation = generation)
        }
    }

    /**
     * Calls the two-argument loadApps extension, not the public no-argument overload, and always
     * passes force = true.
     */
    private suspend fun loadAppsInternal(force: Boolean, generation: Int) = loadApps(force, generation)

    fun moveApp(fromPackage: String, toPackage: String) {
        viewModelScope.launch {
            moveAppInternal(fromPackage, toPackage)
        }
    }

    private suspend fun moveAppInternal(fromPackage: String, toPackage: String) = moveAppBody(fromPackage, toPackage)

    fun recordAppUsage(packageName: String) {
        viewModelScope.launch {
            recordAppUsageInternal(packageName)
        }
    }

    private suspend fun recordAppUsageInternal(packageName: String) = recordAppUsageBody(packageName)

    fun invalidateAndReload() {
        // Clearing the cache first makes the following load rebuild from scratch instead of
        // reusing up to 30 seconds of cached entries.
        memoryCache = null
        loadApps()
    }


    suspend fun refreshOrderFromDB() {
        // Holds moveMutex so an order refresh never runs at the same time as other code that holds
        // the same lock.
        moveMutex.withLock {
            refreshOrderFromDBLocked()
        }
    }

    private suspend fun refreshOrderFromDBLocked() {
        val list = _apps.value.toMutableList()
        // Nothing is loaded yet, so there is nothing to reorder. orderChanged also keeps its
        // current value.
        if (list.isEmpty()) return
        val orderMap = withContext(AppDispatchers.IO) { loadOrderMap() }
        for (app in list) {
            val idx = orderMap[app.packageName]
            // orderIndex is changed in place on the AppInfo objects already held by _apps.
            // Packages missing from the map keep their index.
            if (idx != null && idx != app.orderIndex) {
                app.orderIndex = idx
            }
        }
        // Repeats the rules of sortApps, but sortByCustomOrder is called directly.
        val sorted = when (_sortType.value) {
            "usage" -> list.sortedByDescending { it.usageCount }
            "alpha" -> list.sortedBy { it.name }
            "custom" -> sortByCustomOrder(list)
            else -> list
        }
        _apps.value = sorted
        // Clears the pending-reorder flag once the list matches the stored order.
        _orderChanged.value = false
        val preview = sorted.take(5).map { "${it.name}(${it.orderIndex})" }
        AppLogger.d(TAG, "refreshOrderFromDB from DB: $preview")
    }

    private suspend fun loadOrderMap(): Map<String, Int> {
        return refreshOrderMap()
    }

    fun setSortType(type: String) {
        viewModelScope.launch {
            setSortTypeInternal(type)
        }
    }

    private suspend fun setSortTypeInternal(sortType: String) {
        // Only saves the value. The appsSortOrder collector in init then updates _sortType and
        // reloads.
        settingsDataStore.setAppsSortOrder(sortType)
    }

    fun toggleAppHidden(packageName: String) {
        // A package not in the current list counts as visible, so toggling it hides it.
        val current = _apps.value.firstOrNull { it.packageName == packageName }?.isHidden ?: false
        val newValue = !current
        viewModelScope.launch {
            setAppHiddenInternal(packageName, newValue)
        }
    }

    private suspend fun setAppHiddenInternal(packageName: String, hidden: Boolean) {
        setAppHidden(packageName, hidden)
    }

}
