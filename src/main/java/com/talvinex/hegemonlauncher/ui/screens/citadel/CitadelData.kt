/*
 * Turns media-server results, stored snapshots and local catalog rows into Citadel row entries,
 * then into movie cards. Every source is first mapped to an Entry, and toMoviePair turns each
 * Entry into a display card plus a card without the entry's art. Snapshots round-trip through
 * saveSnapshot and specsOf, and indexForPlayback writes TMDB-backed entries to the item table.
 * pageStream loads one library page and shows Room-cached cards first. It then fetches the missing
 * movies in parallel and republishes throttled pages, pausing while listScrolling is set.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.mediaserver.CatalogShelves
import com.talvinex.hegemonlauncher.mediaserver.CitadelSnapshot
import com.talvinex.hegemonlauncher.mediaserver.CitadelSnapshotCodec
import com.talvinex.hegemonlauncher.mediaserver.LibraryFilter
import com.talvinex.hegemonlauncher.mediaserver.LibraryGenre
import com.talvinex.hegemonlauncher.mediaserver.LibraryPage
import com.talvinex.hegemonlauncher.mediaserver.LibrarySort
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRows
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.RecentItem
import com.talvinex.hegemonlauncher.mediaserver.RecentKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteArt
import com.talvinex.hegemonlauncher.mediaserver.RemoteCollection
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.ResumeItem
import com.talvinex.hegemonlauncher.mediaserver.RoomCatalogQueries
import com.talvinex.hegemonlauncher.mediaserver.RoomWatchHistory
import com.talvinex.hegemonlauncher.mediaserver.ServerTechSummary
import com.talvinex.hegemonlauncher.mediaserver.Shelf
import com.talvinex.hegemonlauncher.mediaserver.SnapshotEntry
import com.talvinex.hegemonlauncher.mediaserver.SnapshotResume
import com.talvinex.hegemonlauncher.mediaserver.SnapshotSpec
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.UrlRedactor
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerSnapshotEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Singleton, so the cache maps and the listScrolling flag are shared by every caller in the
 * process.
 */
object CitadelData {

    /**
     * One item in a Citadel row, from a recent item, a resume item, a catalog row or a snapshot;
     * resume is non-null only for resume-backed rows.
     */
    class Entry(
        val serverUid: String,
        val kind: RecentKind,
        val tmdbId: Int,
        val remoteId: String,
        val imdbId: String?,
        val title: String,
        val art: RemoteArt?,
        val year: Int?,
        val resume: ResumeItem?,
    ) {
        /**
         * Items without a TMDB id get a local id, e.g. serverUid "a1" and remoteId "42" give
         * "ms~a1~42". parseLocalId splits at the first '~', so this only round-trips when
         * serverUid has no '~'.
         */
        val id: String = if (tmdbId > 0) MediaServerRows.itemId(kind, tmdbId) else "$LOCAL_PREFIX$serverUid~$remoteId"
        /**
         * Zero and negative ids both count as missing; indexForPlayback and pageStream skip such
         * entries.
         */
        val hasTmdbId: Boolean get() = tmdbId > 0
    }

    /**
     * cards holds ready-made collection cards; saveSnapshot stores them as the snapshot's
     * collections and specsOf rebuilds them, and null stays null both ways.
     */
    class Spec(
        val key: String,
        val titleRes: Int,
        val entries: List<Entry>,
        val cards: List<Movie>?,
    )

    class CachedLoad(val specs: List<Spec>, val libraries: List<RemoteLibrary>)

    /**
     * movies are the display cards with the entry's art applied; originals maps each card id to
     * the matching movie before that art was applied.
     */
    class Cards(val movies: List<Movie>, val originals: Map<String, Movie>)

    private const val TAG = "CitadelData"

    /**
     * Prefix of ids for entries without a TMDB id; parseLocalId relies on it.
     */
    const val LOCAL_PREFIX = "ms~"
    /**
     * saveSnapshot strips this prefix and toCollectionCard adds it back, so collection card ids
     * survive a snapshot round trip.
     */
    const val COLLECTION_PREFIX = "citadel_col_"
    const val COLLECTIONS_ROW_KEY = "collections"

    /**
     * Minimum pause after each republished grid page in pageStream.
     */
    private const val PUBLISH_INTERVAL_MS = 400L
    private const val CACHE_TTL_MS = 120000L
    private const val TECH_TTL_MS = 300000L
    private const val TECH_TIMEOUT_MS = 6000L

    /**
     * Volatile so the pageStream sender coroutine sees writes from other threads; while it is
     * true, the sender checks it every 100 ms before publishing.
     */
    @kotlin.concurrent.Volatile
    var listScrolling: Boolean = false

    private val cache = ConcurrentHashMap<String, Pair<Long, CachedLoad>>()

    /** Recent loads per server id, each with the time it was cached. */
    internal fun cache(): ConcurrentHashMap<String, Pair<Long, CachedLoad>> = cache

    /** The Citadel rows of [server] as they load: see [CitadelDataStream]. */
    fun stream(context: Context, registry: MediaServerRegistry, server: MediaServerEntity): Flow<CitadelLoad> =
        channelFlow { CitadelDataStream(server, registry, context.applicationContext, this) }

    /**
     * The row specs a stored snapshot holds, undoing saveSnapshot: resume data becomes a resume
     * item again and collections become collection cards. Specs with no row title are dropped.
     */
    internal fun specsOf(serverUid: String, snapshot: CitadelSnapshot?): List<Spec> =
        snapshot?.specs.orEmpty().mapNotNull { spec ->
            val titleRes = rowTitleRes(spec.key) ?: return@mapNotNull null
            // A stored resume keeps only season, episode, episode title and progress. The other
            // ResumeItem fields are refilled from the entry, matching what saveSnapshot dropped.
            val entries = spec.entries.map { e ->
                val resume = e.resume?.let { r ->
                    ResumeItem(e.remoteId, e.kind, e.tmdbId, e.imdbId, e.title, r.season, r.episode, r.episodeTitle, r.progress, e.art, e.year)
                }
                Entry(serverUid, e.kind, e.tmdbId, e.remoteId, e.imdbId, e.title, e.art, e.year, resume)
            }
            // A spec with no stored collections gets null cards, not an empty list.
            Spec(spec.key, titleRes, entries, spec.collections?.map(::toCollectionCard))
        }

    private val WATCH_KEYS = setOf("continue", "next_up")

    private const val LIMIT = 40
    private const val WATCH_LIMIT = 20
    /**
     * Number of items requested per library page in pageStream.
     */
    const val PAGE_SIZE = 60
    private const val SHELF_LIMIT = 30
    private const val COLLECTION_LIMIT = 30
    /**
     * Cap on concurrent getMovieById calls while pageStream fills in missing movies.
     */
    private const val TMDB_PARALLELISM = 6
    /**
     * Maximum number of watchlist refs loaded by either watchlist function.
     */
    private const val WATCHLIST_LOOKUPS = 40
    /**
     * Cap on concurrent findForRow calls in watchlistEntries.
     */
    private const val WATCHLIST_PARALLELISM = 4

    data class ShelfDef(val shelf: Shelf, val key: String, val titleRes: Int)

    /**
     * rowTitleRes falls back to these keys after the fixed row keys.
     */
    private val SHELVES = listOf(
        ShelfDef(Shelf.UNWATCHED, "unwatched", R.string.citadel_row_unwatched),
        ShelfDef(Shelf.TOP_RATED, "top_rated", R.string.citadel_row_top_rated),
        ShelfDef(Shelf.RANDOM_MOVIES, "random", R.string.citadel_row_random),
        ShelfDef(Shelf.UHD_MOVIES, "uhd", R.string.citadel_row_uhd),
        ShelfDef(Shelf.RECENTLY_WATCHED, "recently_watched", R.string.citadel_row_recently_watched),
    )

    /**
     * Keyed by string with a timestamp; a cached null summary is a stored value, distinct from an
     * absent key.
     */
    internal val techCache = ConcurrentHashMap<String, Pair<Long, ServerTechSummary?>>()

    /**
     * Entries without resume data, so toMoviePair leaves progress and watch status untouched.
     */
    internal fun recentEntries(serverUid: String, source: List<RecentItem>): List<Entry> =
        source.map {
            Entry(serverUid, it.kind, it.tmdbId, it.remoteId, it.imdbId, it.title, it.art, it.year, null)
        }

    /**
     * Each item is kept as the entry's resume, so toMoviePair applies its season, episode and
     * progress.
     */
    internal fun resumeEntries(serverUid: String, source: List<ResumeItem>): List<Entry> =
        source.map {
            Entry(serverUid, it.kind, it.tmdbId, it.remoteId, it.imdbId, it.title, it.art, it.year, it)
        }

    /**
     * Any failure, whether database or decode, gives null, and so does a snapshot with no specs.
     * Stored image paths are rebuilt into URLs with the source, and a null path stays null.
     */
    internal suspend fun loadSnapshot(
        ctx: Context, source: MediaServerSource, serverUid: String,
    ): CitadelSnapshot? = runCatching {
        val dao = MediaServerDatabase.getOrCreate(ctx).mediaServerSnapshotDao()
        // Returns null from the whole function when the server has no stored snapshot.
        val entity = dao.loadSnapshot(serverUid) ?: return null
        CitadelSnapshotCodec.decode({ it?.let(source::buildImageUrl) }, entity.json)
            ?.takeIf { it.specs.isNotEmpty() }
    }.getOrNull()

    /**
     * Failures are logged and swallowed, so a failed save never reaches the caller.
     */
    internal suspend fun saveSnapshot(
        ctx: Context, serverUid: String,
        specs: List<Spec>, libraries: List<RemoteLibrary>,
    ) {
        runCatching {
            // Resume data is cut to four fields and collection cards go back to RemoteCollection,
            // with the id prefix removed and a blank poster stored as null. specsOf and
            // toCollectionCard reverse both steps.
            val wirePacket = CitadelSnapshot(
                specs = specs.map { spec ->
                    SnapshotSpec(
                        key = spec.key,
                        entries = spec.entries.map { entry ->
                            SnapshotEntry(
                                kind = entry.kind,
                                tmdbId = entry.tmdbId,
                                remoteId = entry.remoteId,
                                imdbId = entry.imdbId,
                                title = entry.title,
                                art = entry.art,
                                year = entry.year,
                                resume = entry.resume?.let { r ->
                                    SnapshotResume(r.season, r.episode, r.episodeTitle, r.progress)
                                },
                            )
                        },
                        collections = spec.cards?.map { card ->
                            RemoteCollection(
                                id = card.id.removePrefix(COLLECTION_PREFIX),
                                title = card.title,
                                poster = card.posterUrl.ifBlank { null },
                            )
                        },
                    )
                },
                libraries = libraries,
            )
            // The JSON is stored with the current wall-clock time in milliseconds.
            MediaServerDatabase.getOrCreate(ctx).mediaServerSnapshotDao().saveSnapshot(
                MediaServerSnapshotEntity(
                    serverUid = serverUid,
                    json = CitadelSnapshotCodec.encode(wirePacket),
                    savedAt = System.currentTimeMillis(),
                ),
            )
        }.onFailure { AppLogger.w(TAG, "saveSnapshot failed: ${it.message}") }
    }

    internal suspend fun indexForPlayback(ctx: Context, serverUid: String, entries: List<Entry>) {
        val now = System.currentTimeMillis()
        // Only TMDB-backed entries are stored, and only the first per remoteId: two entries with
        // remoteId "7" give one row. Art URLs pass through UrlRedactor.stripAuthParams before
        // storage.
        val rows = entries.asSequence()
            .filter { it.hasTmdbId }
            .distinctBy { it.remoteId }
            .map { entry ->
                MediaServerItemEntity(
                    serverUid = serverUid,
                    remoteId = entry.remoteId,
                    kind = entry.kind.name,
                    tmdbId = entry.tmdbId,
                    imdbId = entry.imdbId,
                    title = entry.title,
                    updatedAt = now,
                    year = entry.year,
                    poster = UrlRedactor.stripAuthParams(entry.art?.poster),
                    backdrop = UrlRedactor.stripAuthParams(entry.art?.backdrop),
                    logo = UrlRedactor.stripAuthParams(entry.art?.logo),
                )
            }
            .toList()
        // Skips the database entirely when nothing qualifies.
        if (rows.isNotEmpty()) {
            // A failed index write must not break playback.
            runCatching {
                MediaServerDatabase.getOrCreate(ctx).mediaServerItemDao()
                    .upsertPreservingCatalog(rows)
            }
        }
    }

    /**
     * Returns null both on failure and when the catalog has no movie or show for the server.
     * Callers can therefore tell "no catalog" apart from empty shelves.
     */
    internal suspend fun catalogEntries(
        ctx: Context,
        source: MediaServerSource,
        serverUid: String,
    ): Map<String, List<Entry>>? = runCatching {
        val queries = RoomCatalogQueries(MediaServerDatabase.getOrCreate(ctx))
        // Probe query for one title at offset 0, just to test whether any catalog rows exist.
        if (queries.queryTitles(serverUid, listOf("MOVIE", "SHOW"), 1, 0).isEmpty()) return@runCatching null
        val history = RoomWatchHistory(MovieDatabase.getDatabase(ctx).movieDao())
        // The map has one list for every key in CatalogShelves.KEYS, each built with SHELF_LIMIT.
        CatalogShelves.KEYS.associateWith { key ->
            CatalogShelves.build(key, serverUid, queries, history, SHELF_LIMIT).map { toEntry(it, source) }
        }
    }.onFailure { AppLogger.w(TAG, "catalogEntries failed: ${it.message}") }.getOrNull()

    /**
     * Looks each watchlist ref up on the server, at most WATCHLIST_PARALLELISM at once. Non-Ok
     * results and null items are dropped, and the refs' order is kept because awaitAll returns
     * results in launch order.
     */
    internal suspend fun watchlistEntries(
        ctx: Context,
        source: MediaServerSource,
        serverUid: String,
    ): List<Entry> {
        val refs = TrackerWatchlist.load(ctx, WATCHLIST_LOOKUPS)
        if (refs.isEmpty()) return emptyList()
        val gate = Semaphore(WATCHLIST_PARALLELISM)
        val items = coroutineScope {
            refs.map { ref ->
                async { gate.withPermit { (source.findForRow(ref.kind, ref.tmdbId) as? Net.Ok<RecentItem?>)?.value } }
            }.awaitAll()
        }
        return recentEntries(serverUid, items.filterNotNull())
    }

    /**
     * Same watchlist lookup as watchlistEntries, but against the local catalog only, with no
     * network calls.
     */
    internal suspend fun watchlistFromCatalog(
        ctx: Context,
        source: MediaServerSource,
        serverUid: String,
    ): List<Entry> {
        val wanted = TrackerWatchlist.load(ctx, WATCHLIST_LOOKUPS).map { it.kind to it.tmdbId }
        if (wanted.isEmpty()) return emptyList()
        val queries = RoomCatalogQueries(MediaServerDatabase.getOrCreate(ctx))
        return findByTmdb(serverUid, queries, wanted).map { toEntry(it, source) }
    }

    /**
     * Returns the display card first and the card before the entry's art second. Both start from
     * the stored movie with the entry's id, or from a placeholder built from the entry.
     */
    fun toMoviePair(entry: Entry, store: Map<String, Movie>): Pair<Movie, Movie> {
        // Only the year is known here, so 2019 becomes the release date "2019-01-01"; a null year
        // gives an empty date.
        val base = store[entry.id] ?: Movie(
            id = entry.id,
            title = entry.title,
            overview = "",
            posterPath = "",
            backdropPath = "",
            landscapePoster = "",
            logoPath = "",
            releaseDate = entry.year?.let { "$it-01-01" } ?: "",
            rating = 0.0,
            source = MovieSource.TMDB,
            isMovie = entry.kind == RecentKind.MOVIE,
        )
        // The watch status becomes IN_PROGRESS only when the resume has a progress value. Season
        // and episode are copied even when they are null.
        val resumed = entry.resume?.let { r ->
            base.copy(
                seasonNumber = r.season,
                episodeNumber = r.episode,
                progress = r.progress ?: base.progress,
                watchStatus = if (r.progress != null) WatchStatus.IN_PROGRESS else base.watchStatus,
            )
        } ?: base
        // Each art field overrides only when non-null. A backdrop fills both backdropPath and
        // landscapePoster and marks the landscape poster as real.
        val final = entry.art?.let { a ->
            resumed.copy(
                posterPath = a.poster ?: resumed.posterPath,
                backdropPath = a.backdrop ?: resumed.backdropPath,
                landscapePoster = a.backdrop ?: resumed.landscapePoster,
                hasRealLandscapePoster = a.backdrop != null || resumed.hasRealLandscapePoster,
                logoPath = a.logo ?: resumed.logoPath,
            )
        } ?: resumed
        return final to resumed
    }

    /**
     * The store starts empty, so every card is built only from entry data. When two entries share
     * an id, the later one wins in originals.
     */
    fun cardsStream(context: Context, serverUid: String, entries: List<Entry>): Flow<Cards> =
        flow {
            val store = ConcurrentHashMap<String, Movie>()
            val pairs = entries.map { toMoviePair(it, store) }
            emit(Cards(pairs.map { it.first }, pairs.associate { it.first.id to it.second }))
        }.flowOn(AppDispatchers.IO)

    /**
     * Blank fields stand in for data a collection lacks; a null poster becomes an empty path,
     * which saveSnapshot turns back into null.
     */
    fun toCollectionCard(collection: RemoteCollection): Movie = Movie(
        id = COLLECTION_PREFIX + collection.id,
        title = collection.title,
        overview = "",
        posterPath = collection.poster ?: "",
        backdropPath = "",
        landscapePoster = "",
        logoPath = "",
        releaseDate = "",
        rating = 0.0,
        source = MovieSource.TMDB,
    )

    /**
     * Stored image paths become URLs through the source. Art is null when all three are missing,
     * and entity.kind must name a RecentKind or valueOf throws.
     */
    private fun toEntry(entity: MediaServerItemEntity, source: MediaServerSource): Entry {
        val art = RemoteArt(
            entity.poster?.let { source.buildImageUrl(it) },
            entity.backdrop?.let { source.buildImageUrl(it) },
            entity.logo?.let { source.buildImageUrl(it) },
        )
        return Entry(
            entity.serverUid,
            RecentKind.valueOf(entity.kind),
            entity.tmdbId,
            entity.remoteId,
            entity.imdbId,
            entity.title,
            art.takeIf { it.poster != null || it.backdrop != null || it.logo != null },
            entity.year,
            null,
        )
    }

    /**
     * Empty when no source can be created for the server or the genre request is not Ok.
     */
    suspend fun genresOf(
        registry: MediaServerRegistry,
        server: MediaServerEntity,
        library: RemoteLibrary,
    ): List<String> {
        val result = registry.createSource(server)?.libraryGenres(library)
        val genres = if (result is Net.Ok<List<LibraryGenre>>) result.value.map { it.name } else null
        return genres ?: emptyList()
    }

    // Splits a local id of the form "ms~<serverUid>~<remoteId>" into its two parts.
    fun parseLocalId(id: String): Pair<String, String>? {
        // Examples: "ms~a1~x~y" gives ("a1", "x~y"), while "ms~a1~" and "ms~a1" give null.
        if (!id.startsWith(LOCAL_PREFIX)) return null
        val parts = id.removePrefix(LOCAL_PREFIX).split('~', limit = 2)
        return if (parts.size == 2 && parts[0].isNotEmpty() && parts[1].isNotEmpty()) {
            parts[0] to parts[1]
        } else {
            null
        }
    }

    /**
     * Returns null for unknown keys; specsOf uses that to drop rows it cannot title.
     */
    fun rowTitleRes(key: String): Int? = when (key) {
        "continue" -> R.string.citadel_row_continue
        "watchlist" -> R.string.citadel_row_watchlist
        "recent_movies" -> R.string.citadel_row_recent_movies
        "recent_shows" -> R.string.citadel_row_recent_shows
        "next_up" -> R.string.citadel_row_next_up
        COLLECTIONS_ROW_KEY -> R.string.citadel_row_collections
        else -> SHELVES.firstOrNull { it.key == key }?.titleRes
    }



    /**
     * Emits a Failed page when no source exists or the page request fails. Otherwise it emits a
     * page from Room-cached movies, throttled updates as network lookups finish, and one final
     * page.
     */
    fun pageStream(
        context: Context,
        registry: MediaServerRegistry,
        server: MediaServerEntity,
        library: RemoteLibrary,
        sort: LibrarySort,
        filter: LibraryFilter,
        start: Int,
    ): Flow<CitadelGridPage> = channelFlow {
        val source = registry.createSource(server) ?: run {
            send(CitadelGridPage.Failed.INSTANCE); return@channelFlow
        }
        val page = (source.libraryItems(library, sort, start, PAGE_SIZE, filter) as? Net.Ok<LibraryPage>)
            ?.value ?: run {
                send(CitadelGridPage.Failed.INSTANCE); return@channelFlow
            }

        // Indexing runs before any card is built, so items on the page are in the item table
        // before they are shown.
        val entries = recentEntries(server.serverUid, page.items)

        indexForPlayback(context, server.serverUid, entries)

        // Only TMDB-backed ids are looked up; duplicates are removed so each movie is fetched
        // once.
        val ids = entries.filter { it.hasTmdbId }.map { it.id }.distinct()
        val hydrated = ConcurrentHashMap<String, Movie>()

        // One card per distinct movie id, in entry order
        fun snap(): CitadelGridPage.Items {
            // When two entries map to the same movie id, only the first card is kept. byId holds
            // the movie without the entry's art, for the page's lookup map.
            val byId = LinkedHashMap<String, Movie>()
            val cards = ArrayList<Movie>()
            for (entry in entries) {
                val (card, movie) = toMoviePair(entry, hydrated)
                if (!byId.containsKey(movie.id)) {
                    byId[movie.id] = movie
                    cards.add(card)
                }
            }
            return CitadelGridPage.Items(cards, byId, page.fetched, page.total)
        }

        // Cache only, no network
        val mcm = MovieCacheManager.getInstance(context)
        // The second argument is passed as false to this cache-only read. The first page shows
        // whatever Room already holds.
        hydrated.putAll(mcm.getMoviesByIdFromRoom(ids, false))
        send(snap())

        // Conflated, so any number of finished lookups between publishes collapse into one pending
        // republish.
        val trigger = Channel<Unit>(Channel.CONFLATED)
        val gate = Semaphore(TMDB_PARALLELISM)
        coroutineScope {
            // Republishes at most once per PUBLISH_INTERVAL_MS, and waits first while
            // listScrolling is set.
            val sender = launch {
                for (unit in trigger) {
                    while (listScrolling) delay(100)
                    send(snap())
                    delay(PUBLISH_INTERVAL_MS)
                }
            }
            // The inner scope returns only after every lookup has finished, so closing the trigger
            // cannot cut one short.
            coroutineScope {
                for (id in ids) {
                    // Ids already loaded from Room are not fetched again.
                    if (!hydrated.containsKey(id)) {
                        launch {
                            gate.withPermit {
                                // A null result leaves the placeholder card in place and sends no
                                // republish.
                                MovieRepository(context)
                                    .getMovieById(id)
                                    ?.let { m ->
                                        hydrated[id] = m
                                        trigger.trySend(Unit)
                                    }
                            }
                        }
                    }
                }
            }
            // Closing ends the sender's loop after any pending signal is handled; joining first
            // keeps its last send ahead of the final page.
            trigger.close()
            sender.join()
        }
        // The final page includes every lookup that finished, even if the throttled sender skipped
        // some.
        send(snap())
    }

    private suspend fun fetchFromSource(isShow: Boolean, source: MediaServerSource, remoteId: String, season: Int?, episode: Int?) =
        if (isShow) source.findEpisodeIn(season!!, episode!!, remoteId)
        else source.getItem(remoteId)

    /**
     * The catalog items of [serverUid] for the wanted (kind, TMDB id) pairs, in the order wanted;
     * pairs the server lacks are skipped and the first item found for a pair wins.
     */
    private suspend fun findByTmdb(
        serverUid: String, queries: RoomCatalogQueries, wanted: List<Pair<RecentKind, Int>>,
    ): List<MediaServerItemEntity> {
        // Queries each kind separately in batches of 500 ids, so 1200 movie ids take three
        // queries. putIfAbsent keeps the first row returned for a pair.
        val byKey = HashMap<Pair<RecentKind, Int>, MediaServerItemEntity>()
        wanted.groupBy { it.first }.forEach { (kind, pairs) ->
            pairs.map { it.second }.distinct().chunked(500).forEach { ids ->
                queries.lookupCatalogItem(serverUid, kind.name, ids).forEach { byKey.putIfAbsent(kind to it.tmdbId, it) }
            }
        }
        return wanted.mapNotNull { byKey[it] }
    }
}
