/*
 * Streams the Citadel home rows for one media server into a producer channel. A cached load
 * younger than the TTL is replayed. Otherwise live watch and recent lists are fetched and merged
 * with the stored snapshot and the local catalog. addSpec writes specs and resolved movies into
 * shared concurrent state and signals a conflated channel. A single sender coroutine turns each
 * signal into a rebuilt rows snapshot. The updates channel must be closed after the last spec so
 * the sender ends; then the final rows are sent and the load is cached.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.mediaserver.CitadelSnapshot
import com.talvinex.hegemonlauncher.mediaserver.MediaServerBranding
import com.talvinex.hegemonlauncher.mediaserver.MediaServerCatalogSync
import com.talvinex.hegemonlauncher.mediaserver.MediaServerOrigins
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.LibraryKind
import com.talvinex.hegemonlauncher.mediaserver.RecentItem
import com.talvinex.hegemonlauncher.mediaserver.RecentKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.WatchNext
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** How long a cached load is served instead of a fresh snapshot. */
private const val CACHE_TTL_MS = 120_000L

/** Last row built for a spec, reused while the spec and its resolved entry count are unchanged. */
private class Memo(
    val spec: CitadelData.Spec,
    val resolvedCount: Int,
    val row: CitadelRow?,
)

/**
 * Channel stream for the Citadel source. Serves a recent cached load when one exists,
 * otherwise loads a fresh snapshot; row snapshots are published as specs are added and
 * their movies resolve.
 */
internal suspend fun CitadelDataStream(
    server: MediaServerEntity,
    registry: MediaServerRegistry,
    appContext: Context,
    producer: ProducerScope<CitadelLoad>,
) {
    /**
     * The hit pairs a timestamp with a load. A load cached 100 s ago qualifies, while one cached
     * 130 s ago is ignored.
     */
    val hit = CitadelData.cache()[server.id]
        ?.takeIf { System.currentTimeMillis() - it.first < CACHE_TTL_MS }
    /**
     * A null source fails the whole load, even when a fresh cache hit exists.
     */
    val source: MediaServerSource = registry.createSource(server) ?: run {
        producer.send(CitadelLoad.Failed)
        return
    }

    /**
     * Copy-on-write lets the sender iterate specs while addSpec replaces or appends entries.
     * resolved is concurrent because background resolve coroutines write into it.
     */
    val specs = CopyOnWriteArrayList<CitadelData.Spec>()
    val resolved = ConcurrentHashMap<String, Movie>()
    val inFlight = ConcurrentHashMap.newKeySet<String>()
    // At most six movies are resolved at once.
    val semaphore = Semaphore(6)
    /**
     * Conflated, so signals that arrive while the sender is busy collapse into one rebuild.
     * trySend never suspends the caller.
     */
    val updates = Channel<Unit>(Channel.CONFLATED)
    val manager = MovieCacheManager.getInstance(appContext)
    val memo = HashMap<String, Memo>()
    val featured = CopyOnWriteArrayList<RemoteLibrary>()
    /**
     * Only the live path sets this, so replayed cache loads always report not degraded.
     */
    var degraded = false

    /**
     * The lock pairs with the synchronized copy in buildRows, so that copy never sees the list
     * between clear and addAll.
     */
    fun replaceAll(target: CopyOnWriteArrayList<RemoteLibrary>, items: List<RemoteLibrary>) {
        synchronized(target) {
            target.clear()
            target.addAll(items)
        }
    }

    fun buildRows(): CitadelLoad.Rows {
        val rows = ArrayList<CitadelRow>()
        for (spec in specs) {
            // Duplicate ids count once per entry. The count only grows as resolves land.
            val resolvedCount = spec.entries.count { resolved.containsKey(it.id) }
            val cachedMemo = memo[spec.key]
            // A memo is reused only for the identical Spec instance with an unchanged count. For
            // example, a row built with 3 of 5 entries resolved is rebuilt once the fourth
            // resolves, and a replaced spec is always rebuilt.
            val row = if (cachedMemo != null && cachedMemo.spec === spec && cachedMemo.resolvedCount == resolvedCount) {
                cachedMemo.row
            } else {
                val built = buildRow(spec, resolved)
                memo[spec.key] = Memo(spec, resolvedCount, built)
                built
            }
            // Rows that buildRow left empty are dropped, but their null result stays memoized.
            if (row != null) rows.add(row)
        }
        val featuredSnapshot = synchronized(featured) { featured.toList() }
        return CitadelLoad.Rows(rows, featuredSnapshot, degraded)
    }

    // Single sender: publishes an ordered rows snapshot after each update signal.
    fun CoroutineScope.launchSender(lazy: Boolean): Job =
        launch(start = if (lazy) CoroutineStart.LAZY else CoroutineStart.DEFAULT) {
            for (signal in updates) {
                producer.send(buildRows())
            }
        }

    suspend fun CoroutineScope.addSpec(
        spec: CitadelData.Spec,
        removeIfEmpty: Boolean = true,
        skipPrefetch: Boolean = false,
    ) {
        // A spec with no entries and no cards is never added. Any earlier spec with its key is
        // removed, and the removal is signalled.
        if (spec.entries.isEmpty() && spec.cards.isNullOrEmpty()) {
            if (removeIfEmpty && specs.removeAll { it.key == spec.key }) {
                updates.trySend(Unit)
            }
            return
        }
        if (!skipPrefetch) {
            CitadelData.indexForPlayback(appContext, server.serverUid, spec.entries)
        }
        // Only entries with a TMDB id are looked up. The Room results land before the spec becomes
        // visible, so its first row already shows cached movies.
        val keys = spec.entries.filter { it.hasTmdbId }.map { it.id }.distinct()
        resolved.putAll(manager.getMoviesByIdFromRoom(keys, false))
        // An existing key is replaced in place, and a new key is appended, so row order follows
        // the order of addSpec calls.
        val index = specs.indexOfFirst { it.key == spec.key }
        if (index >= 0) {
            specs[index] = spec
        } else {
            specs.add(spec)
        }
        updates.trySend(Unit)
        // Movies missing from the cache are resolved in the background, once per key.
        for (key in keys) {
            // inFlight.add is false for a key already launched. A key whose fetch returns null is
            // not retried during this load.
            if (!resolved.containsKey(key) && inFlight.add(key)) {
                // These children belong to the caller's coroutineScope, which waits for them even
                // after updates closes. Their trySend then fails silently, and the final buildRows
                // picks up their results.
                launch {
                    semaphore.withPermit {
                        MovieRepository(appContext).getMovieById(key)?.let { movie ->
                            resolved[key] = movie
                            updates.trySend(Unit)
                        }
                    }
                }
            }
        }
    }

    if (hit != null) {
        val cachedAt = hit.first
        val cachedLoad = hit.second
        coroutineScope {
            val sender = launchSender(lazy = false)
            replaceAll(featured, cachedLoad.libraries)
            // Cached specs skip the playback prefetch.
            for (spec in cachedLoad.specs) addSpec(spec, skipPrefetch = true)
            updates.close()
            sender.join()
        }
        producer.send(buildRows())
        // The original cachedAt is kept, so replaying never extends the TTL. Specs that came back
        // empty are not re-stored.
        CitadelData.cache()[server.id] = Pair(cachedAt, CitadelData.CachedLoad(specs.toList(), featured.toList()))
        return
    }

    val snapshot: CitadelSnapshot? = CitadelData.loadSnapshot(appContext, source, server.serverUid)
    val catalog = CitadelData.catalogEntries(appContext, source, server.serverUid).orEmpty()
    MediaServerCatalogSync.kick(appContext)
    // The server's own lists come first. A server that answers neither the watch nor the recent
    // list is down: the stored rows are then shown as offline and the load is not cached.
    val watch = (source.watchNext(20) as? Net.Ok<WatchNext>)?.value
    val recent = (source.recentlyAdded(40) as? Net.Ok<List<RecentItem>>)?.value
    /**
     * Libraries of kind OTHER are dropped. The value is null when the listing call fails, so the
     * snapshot's libraries are used instead.
     */
    val liveLibraries = (source.listLibraries() as? Net.Ok<List<RemoteLibrary>>)?.value?.filter { it.kind != LibraryKind.OTHER }
    degraded = watch == null && recent == null
    // A server down is reported once in the notifications, with its brand's logo.
    if (degraded) {
        AppLogger.w("CitadelRepo", "Server ${server.name} down")
        ServiceErrorNotifier.report(appContext, server.name, "SERVER_DOWN",
            iconRes = MediaServerOrigins.parseServerType(server.type)?.let { MediaServerBranding.logoFor(it) })
    }
    val uid = server.serverUid
    /**
     * A degraded server contributes no live rows, so only stored rows appear.
     */
    val live = if (degraded) emptyList() else listOf(
        CitadelData.Spec("continue", R.string.citadel_row_continue, CitadelData.resumeEntries(uid, watch?.continueWatching.orEmpty()), null),
        CitadelData.Spec("next_up", R.string.citadel_row_next_up, CitadelData.resumeEntries(uid, watch?.nextUp.orEmpty()), null),
        CitadelData.Spec("recent_movies", R.string.citadel_row_recent_movies, CitadelData.recentEntries(uid, recent.orEmpty().filter { it.kind == RecentKind.MOVIE }), null),
        CitadelData.Spec("recent_shows", R.string.citadel_row_recent_shows, CitadelData.recentEntries(uid, recent.orEmpty().filter { it.kind == RecentKind.SHOW }), null),
    )
    var failed = false
    coroutineScope {
        val sender = launchSender(lazy = true)
        // Live rows come first. Stored specs follow unless a live spec has the same key, so a
        // degraded load shows every stored spec.
        val rails = live + CitadelData.specsOf(server.serverUid, snapshot).filter { stored -> live.none { it.key == stored.key } }
        // With nothing to show, the never-started sender is cancelled and the load fails without
        // emitting rows.
        if (rails.isEmpty() && catalog.isEmpty()) {
            failed = true
            sender.cancel()
            return@coroutineScope
        }
        sender.start()
        for (spec in rails) addSpec(spec)
        // The libraries come from the server, else from the snapshot; the local catalog adds one
        // row per shelf.
        replaceAll(featured, liveLibraries ?: snapshot?.libraries.orEmpty())
        // Catalog shelves without a title resource are skipped.
        for ((key, entries) in catalog) addSpec(CitadelData.Spec(key, CitadelData.rowTitleRes(key) ?: continue, entries, null))
        updates.close()
        sender.join()
    }
    if (failed) {
        producer.send(CitadelLoad.Failed)
        return
    }
    /**
     * This send follows all background resolves, so it carries every movie found.
     */
    producer.send(buildRows())
    /**
     * A degraded load is neither cached nor saved, so the next open tries the server again.
     */
    if (!degraded) {
        CitadelData.cache()[server.id] = Pair(
            System.currentTimeMillis(),
            CitadelData.CachedLoad(specs.toList(), featured.toList()),
        )
        CitadelData.saveSnapshot(appContext, server.serverUid, specs.toList(), synchronized(featured) { featured.toList() })
    }
}

private fun buildRow(spec: CitadelData.Spec, resolved: Map<String, Movie>): CitadelRow? {
    // Prebuilt cards take precedence over entries. An empty card list yields no row.
    val movies = spec.cards
    if (movies != null) {
        if (movies.isEmpty()) return null
        return CitadelRow(spec.key, spec.titleRes, movies, movies.associateBy { it.id })
    }
    // Entries resolving to the same movie are shown once.
    val byId = LinkedHashMap<String, Movie>()
    val shown = ArrayList<Movie>()
    for (entry in spec.entries) {
        // The display movie is what the row shows, while the unique movie decides duplicates. If
        // two entries share one unique id, only the first entry's display is kept.
        val (display, unique) = CitadelData.toMoviePair(entry, resolved)
        if (!byId.containsKey(unique.id)) {
            byId[unique.id] = unique
            shown.add(display)
        }
    }
    return if (shown.isEmpty()) null else CitadelRow(spec.key, spec.titleRes, shown, byId)
}

/**
 * One Citadel load for [server]: runs [CitadelData.stream] to its end and gives its last result,
 * or [CitadelLoad.Failed] when it produced none.
 */
internal suspend fun loadCitadel(context: Context, registry: MediaServerRegistry, server: MediaServerEntity): CitadelLoad =
    CitadelData.stream(context, registry, server).flowOn(AppDispatchers.IO).lastOrNull() ?: CitadelLoad.Failed
