/*
 * Decides when home rows load, based on which row indices are visible. Rows register by id and
 * index with start and stop callbacks, and activateIndex or deactivateIndex mark an index visible
 * or hidden. Activating schedules a dwell-delayed load, emits the row id on rowBecameVisible and
 * notifies that row's listeners. Deactivating cancels pending or running work, calls stopLoad and
 * notifies listeners. Loads run on one supervisor scope, so a failing row does not cancel the
 * others, and getOrCreate returns one shared instance.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class RowVisibilityTracker {
    private val TAG = "RowVisibilityTracker"

    /**
     * Starts at 250 ms; nothing in this class changes it.
     */
    private var dwellMs: Long = DEFAULT_DWELL_MS

    data class RowEntry(
        val rowId: String,
        val rowIndex: Int,
        val startLoad: suspend () -> Unit,
        val stopLoad: () -> Unit,
        var dwellJob: Job? = null,
        var loadJob: Job? = null,
        var isLoading: Boolean = false,
    )

    data class VisibilityListener(
        val rowId: String,
        val onVisible: () -> Unit,
        val onInvisible: () -> Unit,
    )

    /**
     * byId and byIndex hold the same RowEntry objects. Visibility is kept by index in
     * visibleIndices, so it outlives a row being unregistered or moved.
     */
    private val byId = ConcurrentHashMap<String, RowEntry>()
    private val byIndex = ConcurrentHashMap<Int, RowEntry>()
    private val visibleIndices = Collections.newSetFromMap<Int>(ConcurrentHashMap())
    private val listenersByRowId = ConcurrentHashMap<String, MutableList<VisibilityListener>>()

    /**
     * With no replay, tryEmit never suspends; beyond the 32 buffered ids it returns false and the
     * id is lost.
     */
    private val _rowBecameVisible = MutableSharedFlow<String>(extraBufferCapacity = 32)
    val rowBecameVisible: SharedFlow<String> = _rowBecameVisible.asSharedFlow()

    private val scope = CoroutineScope(SupervisorJob() + AppDispatchers.Default)

    fun getDwellMs(): Long = dwellMs

    fun registerRow(
        rowId: String,
        rowIndex: Int,
        startLoad: suspend () -> Unit,
        stopLoad: () -> Unit,
    ) {
        val existing = byId[rowId]
        // Re-registering at the same index keeps the old entry, so the new startLoad and stopLoad
        // are ignored.
        if (existing != null && existing.rowIndex == rowIndex) {
            return
        }

        if (existing != null) {
            cancelJobs(existing)
            // The two-argument remove only clears the index if it still maps to this entry, so a
            // row that has taken that index since keeps it.
            byIndex.remove(existing.rowIndex, existing)
        }

        val entry = RowEntry(
            rowId = rowId,
            rowIndex = rowIndex,
            startLoad = startLoad,
            stopLoad = stopLoad,
        )
        byId[rowId] = entry
        byIndex[rowIndex] = entry

        // Covers an index shown before its row registered: activateIndex(3), then registerRow("x",
        // 3), schedules the load and emits "x". Listeners are not called here.
        if (visibleIndices.contains(rowIndex)) {
            scheduleLoad(entry)
            _rowBecameVisible.tryEmit(rowId)
        }
    }

    fun unregisterRow(rowId: String) {
        val entry = byId.remove(rowId) ?: return
        byIndex.remove(entry.rowIndex, entry)
        cancelJobs(entry)
        listenersByRowId.remove(rowId)
    }

    fun activateIndex(index: Int) {
        // add returns false for an index already visible, so a repeated activation does not
        // reschedule or re-notify.
        if (!visibleIndices.add(index)) return

        val entry = byIndex[index] ?: return
        scheduleLoad(entry)
        _rowBecameVisible.tryEmit(entry.rowId)
        listenersByRowId[entry.rowId]?.forEach { listener ->
            try {
                listener.onVisible()
            } catch (e: Exception) {
                // A failing listener must not stop the others.
            }
        }
    }

    fun deactivateIndex(index: Int) {
        if (!visibleIndices.remove(index)) return

        val entry = byIndex[index] ?: return
        cancelJobs(entry)
        listenersByRowId[entry.rowId]?.forEach { listener ->
            try {
                listener.onInvisible()
            } catch (e: Exception) {
                // A failing listener must not stop the others.
            }
        }
    }

    fun addVisibilityListener(rowId: String, onVisible: () -> Unit, onInvisible: () -> Unit) {
        val listener = VisibilityListener(rowId, onVisible, onInvisible)
        // Listeners that get replaced are told their row is no longer visible to them.
        listenersByRowId.put(rowId, Collections.synchronizedList(mutableListOf(listener)))?.forEach {
            try {
                it.onInvisible()
            } catch (e: Exception) {
                // A failing listener must not stop the others.
            }
        }
        // A listener added to a row that is already visible gets onVisible at once.
        val entry = byId[rowId]
        if (entry != null && visibleIndices.contains(entry.rowIndex)) {
            try {
                onVisible()
            } catch (e: Exception) {
                // Ignored so registration still succeeds.
            }
        }
    }

    fun removeListeners(rowId: String) {
        listenersByRowId.remove(rowId)
    }

    fun activateRow(rowId: String) {
        val entry = byId[rowId] ?: return
        activateIndex(entry.rowIndex)
    }

    fun deactivateRow(rowId: String) {
        val entry = byId[rowId] ?: return
        deactivateIndex(entry.rowIndex)
    }

    fun markRowVisible(rowId: String) {
        val entry = byId[rowId] ?: return
        // Skips the dwell delay, the flow emission and the listeners.
        visibleIndices.add(entry.rowIndex)
        startLoadImmediate(entry)
    }

    fun isRowVisible(rowId: String): Boolean {
        val entry = byId[rowId] ?: return false
        return visibleIndices.contains(entry.rowIndex)
    }

    // Waits for the dwell time first, so rows that are only scrolled past are not loaded.
    private fun scheduleLoad(entry: RowEntry) {
        // At most one dwell job per entry, and none while a load is active.
        if (entry.isLoading) return
        if (entry.dwellJob?.isActive == true) return

        entry.dwellJob = scope.launch {
            try {
                delay(dwellMs)
                // Shares the entry lock with cancelJobs. ensureActive throws if the job was
                // cancelled during the delay, so a late deactivation still prevents the load.
                synchronized(entry) {
                    ensureActive()
                    startLoadImmediate(entry)
                }
            } catch (e: Exception) {
                // Cancelled or failed before loading started.
            }
        }
    }

    private fun startLoadImmediate(entry: RowEntry) {
        if (entry.isLoading) return
        // Stays true after startLoad returns; only cancelJobs clears it, so a row loads once per
        // visible period.
        entry.isLoading = true
        entry.loadJob = scope.launch {
            try {
                entry.startLoad()
            } catch (e: Exception) {
                // Load failures are swallowed so other rows keep loading.
            }
        }
    }

    private fun cancelJobs(entry: RowEntry) {
        synchronized(entry) {
            entry.dwellJob?.cancel()
            entry.dwellJob = null

            // stopLoad runs only if a load was started.
            if (entry.isLoading) {
                entry.loadJob?.cancel()
                entry.loadJob = null
                try {
                    entry.stopLoad()
                } catch (e: Exception) {
                    // Ignored so the entry is still reset.
                }
                entry.isLoading = false
            }
        }
    }

    companion object {
        const val DEFAULT_DWELL_MS = 250L

        @Volatile
        private var INSTANCE: RowVisibilityTracker? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists.
         */
        fun getOrCreate(): RowVisibilityTracker {
            INSTANCE?.let { return it }
            return synchronized(this) {
                INSTANCE ?: RowVisibilityTracker().also { INSTANCE = it }
            }
        }
    }
}
