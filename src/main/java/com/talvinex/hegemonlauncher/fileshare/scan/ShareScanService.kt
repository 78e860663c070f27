/*
 * Runs at most one background scan per connection id on a service-owned IO scope and publishes a
 * ScanState per connection id in a map that observers read. start records the job, looks up the
 * provider, loads the stored roots and passes scanner progress into the map, then writes a final
 * state and refreshes the registry rows. cancel removes the job before cancelling it, and the
 * cancellation handler checks that removal to decide whether the entry is still its own.
 */
package com.talvinex.hegemonlauncher.fileshare.scan

import android.content.Context
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.fileshare.db.ShareDatabase
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 扫描服务：管理后台扫描任务。
 *
 * 启动扫描后任务在此 scope 中运行，不依赖 UI 生命周期。
 * UI 通过 [state] 观察扫描进度和结果。
 */
class ShareScanService(context: Context) {

    /**
     * Only the application context is kept, because the single shared instance outlives any
     * caller.
     */
    private val app = context.applicationContext
    /**
     * The SupervisorJob keeps one failing scan from cancelling the scope or the other connections'
     * scans.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val jobs = ConcurrentHashMap<String, Job>()

    data class ScanState(
        val running: Boolean = false,
        val progress: ShareScanner.Progress = ShareScanner.Progress(0, 0, 0),
        val finished: Boolean = false,
        val complete: Boolean = true,
        val failed: Boolean = false
    )

    private val _state = MutableStateFlow<Map<String, ScanState>>(emptyMap())
    val state: StateFlow<Map<String, ScanState>> = _state.asStateFlow()

    /** 开始扫描（如果该 connectionId 已有任务在运行则忽略）。 */
    fun start(connectionId: String) {
        // A completed or cancelled job is no longer active, so a new scan may replace it.
        if (jobs[connectionId]?.isActive == true) return

        // The running entry is published before launch, so observers see the scan start at once
        // and lose any earlier result.
        _state.update { it + (connectionId to ScanState(running = true)) }

        jobs[connectionId] = scope.launch {
            try {
                val provider = ShareRegistry.getOrCreate(app).provider(connectionId) ?: run {
                    _state.update {
                        // A missing provider produces the same state as an unexpected error.
                        it + (connectionId to ScanState(finished = true, complete = true, failed = true))
                    }
                    return@launch
                }

                val db = ShareDatabase.getDatabase(app)
                val scanner = ShareScanner(
                    db.fileDao(),
                    ShareMatcher(MovieServiceSearcher(app))
                )
                val roots = db.rootDao().findRoots(connectionId)
                val result = scanner.scan(connectionId, roots, provider) { progress ->
                    // Each connection keeps only its latest progress while the scan runs.
                    _state.update { it + (connectionId to ScanState(running = true, progress = progress)) }
                }

                _state.update {
                    it + (connectionId to ScanState(
                        progress = result.progress,
                        finished = true,
                        complete = result.complete
                    ))
                }
                ShareRegistry.getOrCreate(app).refreshRows()
            } catch (e: CancellationException) {
                // A cancelled scan leaves no entry, so the UI sees neither a result nor a failure.
                // An entry that belongs to a newer scan for the same connection is kept.
                // Rethrowing lets the coroutine end as cancelled instead of counting as finished.
                val self = coroutineContext[Job]
                _state.update { current ->
                    val owner = jobs[connectionId]
                    // After cancel, owner is null and the entry is dropped; if a later start
                    // already stored another job, owner differs and that scan's entry stays.
                    if (owner == null || owner === self) current - connectionId else current
                }
                throw e
            } catch (e: Throwable) {
                if (AppLogger.DEBUG) AppLogger.e(TAG, "scan failed for $connectionId", e)
                _state.update {
                    it + (connectionId to ScanState(finished = true, complete = true, failed = true))
                }
            }
        }
    }

    /** 取消指定扫描任务。 */
    fun cancel(connectionId: String) {
        jobs.remove(connectionId)?.cancel()
    }

    companion object {
        private const val TAG = "ShareScan"
        /**
         * Volatile plus the second check inside synchronized ensures that concurrent callers share
         * one instance.
         */
        @Volatile private var instance: ShareScanService? = null

        fun getOrCreate(context: Context): ShareScanService =
            instance ?: synchronized(this) {
                instance ?: ShareScanService(context).also { instance = it }
            }
    }
}
