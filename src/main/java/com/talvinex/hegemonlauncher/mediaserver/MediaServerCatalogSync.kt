package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.imagepreloader.PreloadThreadFactory
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.Executors

/**
 * Periodically walks every active source's libraries into the catalog.
 *
 * Runs on its own single-thread executor so walks queue rather than race.
 */
object MediaServerCatalogSync {
    private const val TAG = "MediaServerCatalogSync"
    private const val STARTUP_DELAY_MS = 90L * 1000L

    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms.
     */
    private const val INTERVAL_MS = 6L * 60L * 60L * 1000L

    private val dispatcher = Executors.newSingleThreadExecutor(PreloadThreadFactory(1)).asCoroutineDispatcher()
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val mutex = Mutex()

    /**
     * Walk every active source's libraries into the catalog. Serialized by [mutex].
     */
    private suspend fun crawlAll(context: Context) {
        // kick and the periodic loop both launch here; the single thread still lets walks
        // interleave at suspension points, so the lock keeps them one at a time.
        mutex.withLock {
            val registry = MediaServerRegistry.getOrCreate(context)
            val handles = registry.activeSources()
            // With no active sources this returns before the availability refresh below.
            if (handles.isEmpty()) return
            val store = RoomCatalogStore(MediaServerDatabase.getOrCreate(context))
            val crawler = CatalogCrawler(store)
            for (handle in handles) {
                val source = handle.source
                // A source whose ping does not return Ok is skipped for this cycle.
                val libraries = (source.listLibraries() as? Net.Ok)?.value ?: continue
                for (library in libraries.filter { it.kind != LibraryKind.OTHER && !it.isCollection }) {
                    // A failing library gives a null outcome and the walk moves to the next one.
                    val outcome = runCatching { crawler.crawlLibrary(handle.uid, handle.source, library) }.getOrNull()
                    AppLogger.d(TAG, "crawl ${handle.uid} $library -> $outcome")
                    // An interrupted walk skips this source's remaining libraries.
                    if (outcome is CatalogCrawler.Outcome.Interrupted) break
                }
            }
            CatalogAvailability.refresh(context)
        }
    }

    /** Fire-and-forget crawl. Does nothing if no sources are configured. */
    fun kick(context: Context) {
        val appCtx = context.applicationContext
        scope.launch {
            runCatching { crawlAll(appCtx) }
                .onFailure { AppLogger.w(TAG, "crawl failed: ${it.message}") }
        }
    }

    /**
     * Begin the periodic crawl loop in [appScope].
     */
    fun start(application: HegemonApplication, appScope: CoroutineScope) {
        appScope.launch {
            // Initial pass: refresh availability from the rows already stored.
            delay(2_000L)
            CatalogAvailability.refresh(application)

            // Wait out the rest of STARTUP_DELAY_MS before the first crawl cycle.
            delay(STARTUP_DELAY_MS - 2_000L)
            while (isActive) {
                // The crawl runs in this object's scope, not appScope, so cancelling appScope ends
                // the loop but not a walk already started.
                scope.launch {
                    runCatching { crawlAll(application) }
                        .onFailure { AppLogger.w(TAG, "crawl failed: ${it.message}") }
                }.join()
                // Timed from the end of each crawl, so cycles start six hours plus crawl time
                // apart.
                delay(INTERVAL_MS)
            }
        }
    }
}
