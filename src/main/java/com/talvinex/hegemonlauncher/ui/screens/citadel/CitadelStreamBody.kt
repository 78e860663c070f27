/*
 * Loads one media server's rows into the shared spec and library lists and signals a sender job
 * through the trigger channel each time the sender should publish to the flow. A cached snapshot,
 * when present, is replayed first. Then the recent, continue-watching, library, collection and
 * watchlist fetches start concurrently, along with the shelf fetches when no local shelves are
 * given. The server is treated as down only when both recent and continue-watching fail; otherwise
 * finalizeStream takes the remaining deferred results. Every path that launches a sender ends by
 * closing the trigger channel and joining that sender.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.mediaserver.CitadelSnapshot
import com.talvinex.hegemonlauncher.mediaserver.MediaServerBranding
import com.talvinex.hegemonlauncher.mediaserver.MediaServerOrigins
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.ResumeItem
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

// Replays the cached snapshot (if any), then loads the server's rows; falls back to the
// cache or the local shelves when the server is unreachable.
internal suspend fun CoroutineScope.streamBody(
        stale: CitadelSnapshot?,
        server: MediaServerEntity,
        local: Map<String, List<CitadelData.Entry>>?,
        trigger: Channel<Unit>,
        app: Context,
        offline: Ref.BooleanRef,
        failed: Ref.BooleanRef,
        flow: ProducerScope<Unit>,
        specs: CopyOnWriteArrayList<CitadelData.Spec>,
        libraries: CopyOnWriteArrayList<RemoteLibrary>,
        rows: HashMap<String, CitadelDataStreamMemo>,
        art: ConcurrentHashMap<String, Movie>,
        dao: MovieCacheManager,
        inFlight: ConcurrentHashMap.KeySetView<String, Boolean>,
        gate: Semaphore,
        source: MediaServerSource
    ) {
        // Stays null when there is no snapshot, so the normal path below launches its own sender.
        var senderJob: Job? = null
        if (stale != null) {
            // Launched with the true flag and started explicitly by start() only after the
            // replayed and local specs have been added.
            senderJob = CitadelDataStream.launchSenderJob(this, trigger, flow, specs, libraries, offline, rows, art, true)
            CitadelDataStream.replaceContents(libraries, stale.libraries)
            val uid = server.serverUid
            // Snapshot specs whose key has no row title resource are dropped. Entries are rebuilt
            // under the current server's uid, and a stored resume becomes a ResumeItem that
            // carries the entry's ids, title, art and year plus the saved season, episode and
            // progress.
            stale.specs.mapNotNull { spec ->
                val titleRes = CitadelData.rowTitleRes(spec.key) ?: return@mapNotNull null
                CitadelData.Spec(spec.key, titleRes, spec.entries.map { e ->
                    CitadelData.Entry(uid, e.kind, e.tmdbId, e.remoteId,
                        e.imdbId, e.title, e.art, e.year, e.resume?.let {
                            ResumeItem(e.remoteId, e.kind, e.tmdbId, e.imdbId, e.title,
                                it.season, it.episode, it.episodeTitle, it.progress,
                                e.art, e.year)
                        })
                }, spec.collections?.map { col -> CitadelData.collectionToMovie(col) })
            }.forEach { spec ->
                CitadelDataStream.addSpec(specs, trigger, app, server, art, dao, inFlight, gate, this, spec)
            }
            // Requires local to hold every shelf key, since getValue throws if one is missing.
            if (local != null) for (s in CitadelData.shelves) {
                CitadelDataStream.addSpec(specs, trigger, app, server, art, dao, inFlight, gate, this,
                    CitadelData.Spec(s.key, s.titleRes, local.getValue(s.key), null))
            }
            senderJob.start()
            // trySend does not suspend, so this single signal is queued without waiting for the
            // network fetches below.
            trigger.trySend(Unit)
        }
        // These fetches run concurrently as children of this scope. Shelves are fetched only when
        // no local shelves were supplied; otherwise shelfDefs is empty.
        val recentDef = async { source.fetchRecent() }
        val watchDef = async { source.fetchContinueWatching() }
        val libraryDef = async { source.fetchLibraries(null) }
        val shelfDefs = if (local != null) emptyMap()
            else CitadelData.shelves.associateWith { s -> async { source.fetchShelf(s) } }
        val collectionsDef = async { source.fetchCollections() }
        val watchlistDef = async { CitadelData.watchlistFromCatalog(app, source, server, local) }
        // Only recent and continue-watching are awaited here; the other deferreds are handed to
        // finalizeStream.
        val recentOutcome = recentDef.await()
        val watchOutcome = watchDef.await()
        // Server-level failure: neither section loaded → serve the cached snapshot, else the
        // local shelves, else flag the failure.
        if (recentOutcome is Net.Err && watchOutcome is Net.Err) {
            AppLogger.w("CitadelRepo",
                "Server ${server.name} down: ${recentOutcome.reason} / ${watchOutcome.reason}")
            ServiceErrorNotifier.report(app, server.name, "SERVER_DOWN",
                brandingRes = MediaServerOrigins.originTypeFor(server.systemType)?.let {
                    MediaServerBranding.nameFor(it)
                })
            // Cancelling the outstanding fetches stops this scope from waiting on them, and cancel
            // does nothing to ones that already completed.
            listOf(recentDef, watchDef, libraryDef, collectionsDef, watchlistDef).plus(shelfDefs.values)
                .forEach { it.cancel() }
            if (stale != null) {
                // Marks the replayed rows as offline and signals once more so the sender can
                // publish with that flag. The channel is closed before join, so no further signals
                // follow.
                offline.element = true
                trigger.trySend(Unit)
                trigger.close()
                senderJob?.join()
                return
            }
            if (local == null) {
                // No cache and no local shelves: only the failure flag is set, and no sender was
                // launched, so nothing is emitted.
                failed.element = true
                return
            }
            offline.element = true
            // Launched with false, unlike the replay sender, and never passed to start().
            val offlineSender = CitadelDataStream.launchSenderJob(this, trigger, flow, specs, libraries, offline, rows,
                art, false)
            // coroutineScope waits for any work addSpec launches in this inner scope before the
            // channel is closed.
            coroutineScope {
                for (s in CitadelData.shelves) {
                    CitadelDataStream.addSpec(specs, trigger, app, server, art, dao, inFlight, gate, this,
                        CitadelData.Spec(s.key, s.titleRes, local.getValue(s.key), null))
                }
            }
            // Closing before join tells the sender that no more signals will come.
            trigger.close()
            offlineSender.join()
            return
        }
        // Launch the sender unless the cached replay already did.
        if (senderJob == null) {
            senderJob = CitadelDataStream.launchSenderJob(this, trigger, flow, specs, libraries, offline, rows, art, false)
        }
        // As on the offline path, every coroutine finalizeStream launches here finishes before the
        // trigger is closed.
        coroutineScope {
            CitadelDataStream.finalizeStream(this, watchOutcome, recentOutcome, local, trigger, specs, libraries,
                server, app, art, dao, inFlight, gate, shelfDefs, libraryDef, collectionsDef, watchlistDef)
        }
        // Waits for the sender to finish after its channel is closed.
        trigger.close(); if (senderJob != null) senderJob.join()
}
