package com.talvinex.hegemonlauncher.pager

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Pager for one attached row at a time. It keeps the loaded count, declared total and loading flag
 * in state, and asks for the next page through onRequestPage or, when that is null, an OnNearEnd
 * event.
 */
class DefaultRowPagerController(
    private val movieRepository: MovieRepository,
    private val cacheManager: MovieCacheManager? = null,
    private val onRequestPage: (suspend (rowKey: String, pageIndex: Int) -> Unit)? = null
) : RowPagerController {

    private val scope = CoroutineScope(AppDispatchers.Default + SupervisorJob())
    // track active collector jobs so they can be cancelled on remove
        private val activeJobs: MutableList<Job> = java.util.concurrent.CopyOnWriteArrayList()
    private val tag = "pager debug"

    private val _state = MutableStateFlow(RowPagerState(rowKey = ""))
    val state: StateFlow<RowPagerState> = _state.asStateFlow()

    /**
     * With replay 0, late collectors never see earlier events, and events emitted while nobody
     * collects are dropped. The buffer lets up to four emits go through without suspending on slow
     * collectors.
     */
    private val _events = MutableSharedFlow<RowPagerEvent>(replay = 0, extraBufferCapacity = 4)
    override val dispatcher: SharedFlow<RowPagerEvent> = _events.asSharedFlow()

    private var config: RowPagerConfig = RowPagerConfig()
    private var attachedRow: String? = null
    // currentPollKey is either the rowKey or the first entry of the row's "row_meta_" list
    private var currentPollKey: String? = null
    private var lastPrefetchMillis: Long = 0L
    private var lastPrefetchLoaded: Int = -1
    private var prefetchPending: Boolean = false
    private var lastInteractionMillis: Long = 0L

    private val slm: SmartListManager = SmartListManagerProvider.getInstance()

    override fun configure(rowKey: String, config: RowPagerConfig) {
        attach(rowKey, config, -1, forceAttach = false)
    }

    override fun remove(rowKey: String) {
        // Poll key, jobs and state are reset even when rowKey is not the attached row.
        if (attachedRow == rowKey) attachedRow = null
        currentPollKey = null
        try { activeJobs.forEach { it.cancel() } } catch (_: Exception) {}
        activeJobs.clear()
        _state.value = RowPagerState(rowKey = "")
    }

    fun attach(rowKey: String, config: RowPagerConfig, index: Int, forceAttach: Boolean) {
        // record interaction time so prefetch gating can use it
        lastInteractionMillis = System.currentTimeMillis()
        // Already attached to this row with the same config and poll key: only re-emit the snap
        if (!forceAttach && attachedRow == rowKey && this.config == config) {
            // Same row and config still fall through to a full re-attach if the meta list's first
            // entry changed. If resolving throws, rowKey itself is compared.
            if (currentPollKey == (try { resolveRowKeyForRow(rowKey) } catch (_: Exception) { rowKey })) {
                try { scope.launch { _events.emit(RowPagerEvent.OnSnap(rowKey, _state.value.firstVisibleIndex)) } } catch (_: Exception) {}
                return
            }
            // Clearing the throttle lets the re-attached row prefetch at once.
            lastPrefetchMillis = 0L
            lastInteractionMillis = System.currentTimeMillis()
        }
        attachedRow = rowKey
        this.config = config
        // Determine poll key: first entry of the row's meta list, else the row key itself
        val resolved = try {
            // Only "row_" keys map to a meta list. For example, "row_top" reads "row_meta_top" and
            // polls its first entry.
            if (rowKey.startsWith("row_")) {
                val metaKey = "row_meta_${rowKey.removePrefix("row_")}"
                val meta = try { SmartListManagerProvider.getInstance().getItems(metaKey) } catch (_: Exception) { null }
                if (meta != null && meta.isNotEmpty()) meta.first() else rowKey
            } else {
                rowKey
            }
        } catch (_: Exception) { rowKey }
        currentPollKey = resolved

        // Initialize state from current SLM snapshot (if present) instead of forcing reset to 0
        val currentItems = slm.getItems(resolved)
        val loaded = currentItems?.size ?: 0
        // Also initialize total availability from repository smart-list count when available
        val effectiveKeyForSize: String = currentPollKey ?: resolved
        val totalFromRepo = try { movieRepository.getSmartListSize(effectiveKeyForSize) } catch (_: Exception) { -1 }
        // A positive index takes precedence over the repository size as the declared total; -1
        // means the total is unknown.
        val initialTotal = when {
            index > 0 -> index
            totalFromRepo > 0 -> totalFromRepo
            else -> -1
        }
        _state.value = RowPagerState(rowKey = rowKey, loadedCount = loaded, totalAvailable = initialTotal)

        config.toString()
    }

    /**
     * Handle adapter count changes: update the loaded count and declared total on the main
     * thread and request the next page when the user recently interacted near the end.
     */
    override fun setCurrentPage(count: Int) {
        // Try to resolve the poll key. If resolution fails, bail out quietly.
        val pollKey: String = currentPollKey ?: try { resolveRowKeyForRow(attachedRow) } catch (_: Exception) { return }

        try {
            val repoCount = try { movieRepository.getSmartListSize(pollKey) } catch (_: Exception) { -1 }
            CoroutineScope(Dispatchers.Main).launch {
                _state.value = _state.value.copy(
                    loadedCount = count,
                    totalAvailable = if (repoCount > 0) repoCount else _state.value.totalAvailable
                )
                currentPollKey = pollKey

                // If we've loaded more items since the last prefetch attempt, allow future prefetches
                if (count != lastPrefetchLoaded) {
                    prefetchPending = false
                    lastPrefetchLoaded = -1
                }

                try {
                    // Prefer snappedIndex, fall back to firstVisibleIndex when no snap is set yet
                    val snapIdx = _state.value.snappedIndex
                    val firstVis = _state.value.firstVisibleIndex
                    // A snappedIndex of 0 counts as "no snap yet".
                    val effectiveSnap = if (snapIdx > 0) snapIdx else firstVis

                    val loadedCount = _state.value.loadedCount
                    val totalAvailable = _state.value.totalAvailable

                    // Items loaded after the snapped position, and items left up to the declared end
                    val backlog = loadedCount - effectiveSnap
                    // An unknown total gives MAX_VALUE, so only the loaded backlog can allow a
                    // prefetch. Example: threshold 10, loaded 40, snap 32 gives backlog 8, so it
                    // is allowed. With total 100 and snap 85, backlogToEnd is 15, so the total
                    // alone does not allow it.
                    val backlogToEnd = if (totalAvailable > 0) totalAvailable - effectiveSnap else Int.MAX_VALUE

                    val allowedByBacklog = backlog <= config.prefetchThreshold || (totalAvailable > 0 && backlogToEnd <= config.prefetchThreshold)

                    val now = System.currentTimeMillis()
                    // Require the last user interaction to be recent — avoids background-triggered loads
                    val recentInteractionWindowMs = 3000L
                    val recentInteraction = lastInteractionMillis > 0 && (now - lastInteractionMillis) <= recentInteractionWindowMs
                    // Prefetch needs all four: an interaction within 3 s, no load in progress, at
                    // least 500 ms since the last prefetch, and a backlog within the threshold.
                    if (recentInteraction && !_state.value.isLoading && (now - lastPrefetchMillis) >= 500L && allowedByBacklog) {
                        lastPrefetchMillis = now
                        prefetchPending = true
                        // mark that we attempted a prefetch for this loadedCount
                        lastPrefetchLoaded = loadedCount
                        CoroutineScope(Dispatchers.Main).launch { awaitReady() }
                    }
                } catch (_: Exception) {}
            }
        } catch (_: Exception) {}
    }

    val eventStream: SharedFlow<RowPagerEvent> = _events.asSharedFlow()

    /**
     * Return the poll key to use for a given row key.
     * If the rowKey refers to an actual cache row (starts with "row_"), prefer the
     * first entry of its "row_meta_" list when available. Otherwise return rowKey.
     */
    fun resolveRowKeyForRow(rowKey: String?): String {
        // With no attached row the poll key is the empty string.
        if (rowKey == null) return ""
        try {
            if (rowKey.startsWith("row_")) {
                val metaKey = "row_meta_${rowKey.removePrefix("row_")}"
                val meta = try { slm.getItems(metaKey) } catch (_: Exception) { null }
                if (meta != null && meta.isNotEmpty()) return meta.first()
            }
        } catch (_: Exception) {}
        return rowKey
    }

    override suspend fun scrollTo(index: Int) {
        val row = attachedRow ?: return
        _state.value = _state.value.copy(firstVisibleIndex = index)
        _events.emit(RowPagerEvent.OnSnap(row, index))
        try {
            // Treat manual UI scrolls as interactions so background-triggered linger doesn't consume prefetches
            lastInteractionMillis = System.currentTimeMillis()
            // Immediately evaluate prefetch when user scrolls near the end
            maybePrefetchForIndex(index)
        } catch (_: Exception) {}
    }

    /**
     * If the caller knows the user's current index and the row has more items to fetch,
     * request the onRequestPage callback (or emit OnNearEnd if none attached).
     */
    fun maybePrefetchForIndex(index: Int) {
        val attached = attachedRow ?: return
        val pollKey = resolveRowKeyForRow(attached)
        val loadedCount = _state.value.loadedCount

        val now = System.currentTimeMillis()
        if (_state.value.isLoading) return
        // If prefetch already pending for this loadedCount, skip unless loadedCount changed
        if (prefetchPending && loadedCount == lastPrefetchLoaded) return

        // Simple time-based throttle only when we have items; allow immediate prefetch when loadedCount==0
        if (loadedCount > 0 && now - lastPrefetchMillis < 200L) return
        // if no loaded items, ensure we can prefetch immediately
        if (loadedCount == 0) lastPrefetchMillis = 0L

        // When the index is within the prefetch threshold of the loaded end, request the next page
        if (index >= loadedCount - config.prefetchThreshold && (_state.value.totalAvailable <= 0 || loadedCount < _state.value.totalAvailable)) {
            lastPrefetchMillis = now
            prefetchPending = true
            lastPrefetchLoaded = loadedCount
            activeJobs += scope.launch {
                // A throw clears the pending flag so a later call can retry.
                try { awaitReady() } catch (_: Exception) { prefetchPending = false }
            }
        }
    }

    /** Request the next page for the attached row via the host hook, or emit OnNearEnd if none is set. */
    override suspend fun awaitReady() {
        val row = attachedRow ?: return
        // A load already in progress makes this a no-op; isLoading is cleared on both the success
        // and error paths below.
        if (_state.value.isLoading) return  // prevent double-triggers

        withContext(Dispatchers.Main) { _state.value = _state.value.copy(isLoading = true) }

        try {
            resolveRowKeyForRow(attachedRow)

            val requester = onRequestPage
            if (requester != null) {
                // The second argument is the loaded item count, not a page number.
                requester(row, _state.value.loadedCount)
            } else {
                // No host requester: emit OnNearEnd so the UI can request a page.
                withContext(Dispatchers.Main) { _events.emit(RowPagerEvent.OnNearEnd(row, _state.value.loadedCount)) }
            }

            withContext(Dispatchers.Main) { _state.value = _state.value.copy(isLoading = false) }
        } catch (t: Throwable) {
            withContext(Dispatchers.Main) {
                _state.value = _state.value.copy(isLoading = false)
                // Failures are reported as OnError events and not rethrown.
                _events.emit(RowPagerEvent.OnError(row, t))
            }
        }
    }

    suspend fun refresh() {
        val row = attachedRow ?: return
        _state.value = _state.value.copy(isLoading = true)
        try {
            if (cacheManager != null) {
                cacheManager.createOrReplaceListByIds(row, config.pageSize, movieRepository)
            } else {
                CoroutineScope(Dispatchers.Main).launch { _events.emit(RowPagerEvent.OnNearEnd(row, _state.value.loadedCount)) }
            }
            val rowToPoll = resolveRowKeyForRow(row)
            val current = _state.value
            // loadedCount comes from the list under the poll key, not the row key; a missing list
            // counts as 0.
            val viewCount = slm.getItems(rowToPoll)?.size ?: 0
            _state.value = current.copy(loadedCount = viewCount, isLoading = false)
        } catch (t: Throwable) {
            _state.value = _state.value.copy(isLoading = false)
            _events.emit(RowPagerEvent.OnError(row, t))
        }
    }

    // Switch the poll key to the observed list and reset the state to that list's current size.
    override fun select(observedListId: String) {
        val attached = attachedRow ?: return
        if (observedListId.isBlank()) return
        // Re-selecting the current key is ignored so scroll positions are kept.
        if (observedListId == currentPollKey) return
        // set current poll key (our single source of truth)
        currentPollKey = observedListId

        // Update state: reset loadedCount to adapter view size, and determine repository total (declared size)
        val adapterCount = slm.getItems(observedListId)?.size ?: 0
        val total = try { movieRepository.getSmartListSize(observedListId) } catch (_: Exception) { -1 }
        _state.value = RowPagerState(
            rowKey = attached,
            firstVisibleIndex = 0,
            snappedIndex = 0,
            loadedCount = adapterCount,
            isLoading = false,
            totalAvailable = if (total > 0) total else _state.value.totalAvailable
        )

        // Reset prefetch bookkeeping for new selection
        lastPrefetchMillis = 0L
        // A zero interaction time blocks the setCurrentPage prefetch until scrollTo or
        // attach records a new interaction.
        lastInteractionMillis = 0L
    }

}
