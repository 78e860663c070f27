package com.talvinex.hegemonlauncher.spotlight

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.backgroundjobs.jobs.TraktPreferencesJob
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.kids.KidsContent
import com.talvinex.hegemonlauncher.mediaserver.CatalogShelves
import com.talvinex.hegemonlauncher.mediaserver.RoomCatalogQueries
import com.talvinex.hegemonlauncher.mediaserver.RoomWatchHistory
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.getMoviesInProgress as getMoviesInProgressAsMovies
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Generates spotlight recommendations from multiple sources
 * with configurable priorities
 */
class SpotlightGenerator(internal val context: Context) {

    companion object {
        /** Number of cached "just for you" picks sampled into the rail. */
        private const val JUST_FOR_YOU_POOL = 12

        @Volatile
        private var instance: SpotlightGenerator? = null

        /**
         * Get the spotlight generator instance (may be null if not initialized)
         */
        fun getInstance(): SpotlightGenerator? = instance

        /**
         * Set the spotlight generator instance (called from Application)
         */
        fun setInstance(generator: SpotlightGenerator) {
            instance = generator
        }
    }

    internal val TAG = "SpotlightGenerator"

    /** Items taken per server row. */
    private val SERVER_TAKE = 6

    /** Items fetched per server row before shuffling. */
    private val SERVER_POOL = 30

    /** Kids ids that may be resolved when they are missing from the cache. */
    private val KIDS_SPOTLIGHT_FETCH = 12

    val cacheManager: MovieCacheManager by lazy { MovieCacheManager.getInstance(context) }
    val movieRepository: MovieRepository by lazy { MovieRepository(context) }
    private val calendarRepository by lazy { TraktCalendarRepository.getInstance(context) }

    // Set through setServices()
    private var traktService: TraktService? = null
    private var traktPreferencesJob: TraktPreferencesJob? = null

    /**
     * Collects the movies of one source, at least the source's base count
     * (scaled by [multiplier]), wrapped as spotlight items with the
     * source's priority.
     */
    private suspend fun collectFromSource(
        type: SpotlightSourceType,
        multiplier: Float
    ): List<SpotlightItem> {
        // The multiplier can raise a source's count but never lower it. With baseCount 4, a
        // multiplier of 1.6 gives 6 (6.4 truncated), and 0.5 gives 2, which is raised back to 4.
        val count = (type.baseCount * multiplier).toInt().coerceAtLeast(type.baseCount)
        val movies = when (type) {
            SpotlightSourceType.WATCH_NEXT_HEGEMON -> collectWatchNextHegemon()
            SpotlightSourceType.WATCH_NEXT_STREMIO -> collectWatchNextStremio()
            SpotlightSourceType.WATCH_NEXT_SYNCLER -> collectWatchNextSyncler()
            SpotlightSourceType.TRENDING -> collectTrending()
            SpotlightSourceType.NOW_PLAYING -> collectNowPlaying()
            SpotlightSourceType.NEW_SERIES -> collectNewSeries()
            SpotlightSourceType.TRAKT_IN_PROGRESS -> collectTraktInProgress()
            SpotlightSourceType.FOLLOWED_UPCOMING -> collectFollowedUpcoming()
            SpotlightSourceType.WATCHLIST -> collectWatchlist()
            SpotlightSourceType.JUST_FOR_YOU -> collectJustForYou()
            SpotlightSourceType.HIDDEN_GEMS -> collectHiddenGems()
            SpotlightSourceType.FRIENDS_RECOMMENDATIONS -> collectFriendsRecommendations()
            SpotlightSourceType.SERVER_RECENT ->
                collectFromServers(arrayOf("recent_movies", "recent_shows"), false)
            SpotlightSourceType.SERVER_TOP_RATED -> collectFromServers(arrayOf("top_rated"), true)
            SpotlightSourceType.SERVER_RANDOM -> collectFromServers(arrayOf("random"), false)
            SpotlightSourceType.KIDS_CURATED -> collectKidsCurated()
        }
        // The priority is fixed per source. Every card from one source carries the same value.
        return movies.take(count).map { movie ->
            SpotlightItem(movie, type, sourcePriority(type), null, null)
        }
    }

    /** Cards kept per source before dedup and the cap: one default carousel. */
    private val SpotlightSourceType.baseCount: Int get() = SpotlightConfig.DEFAULT_MAX_ITEMS

    /** Every active source's cards, collected concurrently, each sized to the configured cap. */
    internal suspend fun collectFromSources(config: SpotlightConfig, sources: Set<SpotlightSourceType>): List<SpotlightItem> =
        coroutineScope {
            sources.map { type -> async { collectFromSource(type, config.maxItems.toFloat() / SpotlightConfig.DEFAULT_MAX_ITEMS) } }
                .awaitAll().flatten()
        }

    /**
     * Used only when generate sorts by priority, with higher values first. In-progress Trakt items
     * rank highest (100) and new series lowest (30).
     */
    private fun sourcePriority(type: SpotlightSourceType): Int = when (type) {
        SpotlightSourceType.WATCH_NEXT_HEGEMON -> 95
        SpotlightSourceType.WATCH_NEXT_STREMIO,
        SpotlightSourceType.WATCH_NEXT_SYNCLER -> 90
        SpotlightSourceType.TRENDING -> 40
        SpotlightSourceType.NOW_PLAYING -> 35
        SpotlightSourceType.NEW_SERIES -> 30
        SpotlightSourceType.TRAKT_IN_PROGRESS -> 100
        SpotlightSourceType.FOLLOWED_UPCOMING -> 85
        SpotlightSourceType.WATCHLIST -> 50
        SpotlightSourceType.JUST_FOR_YOU -> 70
        SpotlightSourceType.HIDDEN_GEMS -> 65
        SpotlightSourceType.FRIENDS_RECOMMENDATIONS -> 88
        SpotlightSourceType.SERVER_RECENT -> 55
        SpotlightSourceType.SERVER_TOP_RATED -> 66
        SpotlightSourceType.SERVER_RANDOM -> 45
        SpotlightSourceType.KIDS_CURATED -> 60
    }

    /**
     * Upcoming episodes shelf — one card per followed show with an upcoming episode.
     *
     * Each card represents a SHOW (not an episode). The metadata the user sees is
     * the show's. The card's sort value is the EARLIEST upcoming episode for that
     * show, so the shelf reads as "things airing soon, in order".
     */
    private suspend fun collectFollowedUpcoming(): List<Movie> {
        return try {
            val upcoming = calendarRepository.getUpcomingEpisodes()

            if (upcoming.isEmpty()) {
                return emptyList()
            }

            // Earliest episode per show → one card per show in soonest-first order.
            val perShow = upcoming
                .sortedBy { it.airDateMillis }
                .groupBy { it.showTmdbId }
                .mapValues { (_, eps) -> eps.first() }

            // Orders the cards by each show's earliest air date, soonest first. The "tv_" id lets
            // the cache lookup find the show's full entry.
            val cards = perShow.entries.sortedBy { it.value.airDateMillis }.map { (showTmdbId, ep) ->
                Movie(
                    id = "tv_$showTmdbId",
                    title = ep.showTitle ?: "Loading...",
                    overview = "",
                    rating = 0.0,
                    source = MovieSource.TRAKT,
                    sourceList = "Upcoming Episodes"
                )
            }
            // Enrich cards from the movie cache
            enrichMoviesFromCache(cards)
        } catch (e: Exception) {
            emptyList()
        }
    }

    private suspend fun collectFriendsRecommendations(): List<Movie> {
        // Recommendations come from RecsGlue's rec runtime.
        val runtime = RecsGlue.getRuntimeIfEnabled(context) ?: return emptyList()
        return try {
            // One week is 604,800,000 ms.
            val weekMs = 7L * 24 * 60 * 60 * 1000
            val cutoff = System.currentTimeMillis() - weekMs
            val cap = 12
            // The age filter runs before the cap, so the cap counts only recent recommendations.
            // Fewer than 12 may come out when watched or unresolvable ones are dropped.
            runtime.receivedRecommendations()
                .filter { it.receivedAtMillis >= cutoff }
                .take(cap)
                .mapNotNull { rec ->
                    val m = RecsGlue.movieOf(context, rec.movie)
                        ?: return@mapNotNull null
                    // Skip if already watched
                    if (m.watchStatus == WatchStatus.WATCHED) return@mapNotNull null
                    // The category becomes a localized label naming the sender.
                    m.copy(
                        sourceList = context.getString(
                            R.string.spotlight_friends_recs_label, rec.fromName
                        )
                    )
                }
        } catch (_: Exception) {
            // A failed read must not blank the whole Spotlight, so return empty.
            emptyList()
        }
    }

    /**
     * Pull a fraction of movies from each row in the configured media
     * servers based on [sources]. For each ready server, builds the
     * requested row buckets via [CatalogShelves.build] and emits up to
     * [SERVER_TAKE] items per row (interleaved across rows so a single
     * row doesn't dominate the slot).
     *
     * Items with zero TMDB id are dropped.
     */
    private suspend fun collectFromServers(
        sources: Array<String>,
        shuffle: Boolean
    ): List<Movie> {
        val out = mutableListOf<Movie>()
        try {
            val db = MediaServerDatabase.getOrCreate(context)
            val catalog = RoomCatalogQueries(db)
            val watch = RoomWatchHistory(MovieDatabase.getDatabase(context).movieDao())
            // MediaServerEntity + its items grouped by requested row.
            val perServer: List<Pair<MediaServerEntity, List<List<MediaServerItemEntity>>>> =
                db.mediaServerDao().getServers()
                    .filter { catalog.ready(it.serverUid) }
                    .map { s ->
                        val rows = sources.map { src ->
                            CatalogShelves.build(
                                key = src,
                                serverUid = s.serverUid,
                                catalog = catalog,
                                history = watch,
                                limit = if (shuffle) SERVER_POOL else SERVER_TAKE
                            )
                                .filter { it.tmdbId > 0 }
                                .let { if (shuffle) it.shuffled() else it }
                                .take(SERVER_TAKE)
                        }
                        // Rows stay in the order of sources, which sets the interleave order.
                        s to rows
                    }
            // Interleave across rows per server
            val items = perServer.flatMap { (s, rows) ->
                val maxRow = rows.maxOfOrNull { it.size } ?: 0
                // Rows [a1, a2, a3] and [b1] give a1, b1, a2, a3. Servers are concatenated, not
                // interleaved with each other.
                val interleaved = mutableListOf<MediaServerItemEntity>()
                for (i in 0 until maxRow) {
                    for (row in rows) {
                        if (i < row.size) interleaved.add(row[i])
                    }
                }
                interleaved.map { s to it }
            }
            for ((serverEntity, item) in items) {
                // valueOf throws on an unknown kind. The outer catch then empties the whole server
                // rail, not just that item.
                val key = if (item.kind == "SHOW") "tv_${item.tmdbId}" else item.tmdbId.toString()
                // Items whose key fails to parse or whose movie can't be resolved are skipped one
                // at a time.
                val ref = MovieRef.parse(key) ?: continue
                val movie = RecsGlue.movieOf(context, ref) ?: continue
                out += movie.copy(sourceList = serverEntity.name)
            }
        } catch (_: Exception) {
            // Any failure drops the whole server rail.
            return emptyList()
        }
        return out
    }

    /**
     * Collect Hidden Gems, from the cached list when present, else via MovieRepository.
     * Cached entries the Trakt preferences job lists as watched are filtered out.
     */
    private suspend fun collectHiddenGems(): List<Movie> {
        return try {
            val cached = traktPreferencesJob
            val slmCached = cacheManager.getMovieListFromSlm("trakt_hidden_gems")
            if (!slmCached.isNullOrEmpty()) {
                // Filter out already-watched movies
                val watchedIds = cached?.getWatchedMovieIds()?.toSet() ?: emptySet()
                val filtered = if (watchedIds.isNotEmpty()) {
                    slmCached.filter { movie ->
                        val tid = movie.externalIds?.tmdbId ?: movie.id
                        tid !in watchedIds
                    }
                } else {
                    slmCached
                }

                return filtered.map { it.copy(sourceList = "Hidden Gems") }.shuffled()
            }

            // prefs is null when setServices hasn't run, and empty when no genres are stored.
            // Tokens that aren't plain integers are dropped.
            val prefs = cached?.let { job ->
                val genres = job.prefs.getString("preferred_genres", "") ?: ""
                (if (genres.isNotEmpty()) genres.split(",") else emptyList())
                    .mapNotNull { it.toIntOrNull() }
            }

            // This fallback path applies no watched-movie filter.
            val gems = movieRepository.getHiddenGems(
                limit = 20,
                userGenreIds = prefs
            )
            gems.map { it.copy(sourceList = "Hidden Gems") }.shuffled()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Collect movies from the cached "Just For You" list, sampled and shuffled.
     */
    private suspend fun collectJustForYou(): List<Movie> {
        return try {
            val pool = cacheManager.getMovieListFromSlm("just_for_you") ?: emptyList()
            // The sample is always the first JUST_FOR_YOU_POOL entries of the cached list. Only
            // their order is random.
            pool.take(JUST_FOR_YOU_POOL).shuffled()
                .map { it.copy(sourceList = "Just For You") }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * "Kids Curated" rail. Collapses the Kids curation rows into one rail by
     * round-robin-interleaving the row content (row 0 item 0, row 1 item 0,
     * row 0 item 1, …). Skipped outside Kids mode.
     *
     * Movies come from the cache; the first [KIDS_SPOTLIGHT_FETCH] ids missing
     * there are resolved, then the cache is read again.
     */
    private suspend fun collectKidsCurated(): List<Movie> {
        if (!Profiles.isActiveKids(context)) return emptyList()
        return try {
            // 1. Load curation rows once; interleave for an A,B,C,A,B,C… rail.
            val rows = KidsContent
                .createCurationStore(context).load().rows
            // The loop runs to the longest row. Shorter rows are skipped once they run out.
            val row0Size = rows.maxOfOrNull { it.items.size } ?: 0
            // LinkedHashSet keeps an id at its first interleaved position when it appears in
            // several rows.
            val interleavedIds = LinkedHashSet<String>()
            for (i in 0 until row0Size) {
                for (r in rows) r.items.getOrNull(i)?.let { interleavedIds.add(it) }
            }
            val flatIds = interleavedIds.toList()
            // 2. Cache-first; resolve the missing top-K, three at a time.
            var ready = cacheManager
                .getMoviesByIdFromRoom(flatIds)
            // Only ids among the first KIDS_SPOTLIGHT_FETCH in interleaved order are fetched.
            // Missing ids further down are never resolved and drop out of the rail.
            val missing = flatIds.take(KIDS_SPOTLIGHT_FETCH)
                .filter { !ready.containsKey(it) }
            if (missing.isNotEmpty()) {
                // At most three refresh fetches run at once.
                val gate = Semaphore(3)
                coroutineScope {
                    missing.map { id ->
                        async {
                            gate.withPermit {
                                // Each id has its own try, so one failed fetch does not cancel its
                                // siblings inside coroutineScope.
                                try {
                                    movieRepository.fetchMovieDetail(id)
                                } catch (_: Exception) {
                                }
                            }
                        }
                    }.awaitAll()
                }
                // Re-pull from cache so the freshly-fetched Movies are visible.
                ready = cacheManager.getMoviesByIdFromRoom(flatIds)
            }
            // Keeps the interleaved order. Ids still absent from the cache are dropped.
            flatIds.mapNotNull { ready[it] }
                .map { it.copy(sourceList = "Kids") }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Collect new TV series from on-the-air TV shelf
     */
    private suspend fun collectNewSeries(): List<Movie> {
        return try {
            val cached = cacheManager.getMovieListFromSlm("on_the_air_tv")
            if (!cached.isNullOrEmpty()) {
                return cached.map { it.copy(sourceList = "New Series") }.shuffled()
            }

            // Fallback to direct fetch
            val movies = movieRepository.getOnTheAirTvSeries(1, 20)
            movies.map { it.copy(sourceList = "New Series") }.shuffled()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Collect now playing movies
     */
    private suspend fun collectNowPlaying(): List<Movie> {
        return try {
            val cached = cacheManager.getMovieListFromSlm("now_playing")
            if (!cached.isNullOrEmpty()) {
                return cached.map { it.copy(sourceList = "Now Playing") }.shuffled()
            }

            // Fallback to direct fetch
            val movies = movieRepository.getNowPlayingMovies(20)
            movies.map { it.copy(sourceList = "Now Playing") }.shuffled()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Collect in-progress movies and shows from Trakt
     */
    private suspend fun collectTraktInProgress(): List<Movie> {
        val cached = cacheManager.getMovieListFromSlm("trakt_movies_progress")
        if (!cached.isNullOrEmpty()) {
            return cached.map { it.copy(sourceList = "In Progress") }
        }
        // Fallback: direct Trakt calls
        val service = traktService ?: return emptyList()
        return try {
            val result = mutableListOf<Movie>()
            // In-progress movies
            val inProgressMovies = service.syncManager.getMoviesInProgressAsMovies(500)
            result.addAll(inProgressMovies.map { it.copy(sourceList = "In Progress") })
            // In-progress shows (fetch and convert)
            val upNextShows = service.syncManager.getShowsInProgress().getOrDefault(emptyList())
            result.addAll(upNextShows.mapNotNull { show ->
                val tmdbId = show.ids.tmdb ?: return@mapNotNull null
                Movie(
                    id = "tv_${tmdbId}",
                    title = show.title ?: "Unknown",
                    overview = show.overview ?: "",
                    releaseDate = show.year?.toString() ?: "",
                    rating = show.rating?.toDouble() ?: 0.0,
                    source = MovieSource.TRAKT,
                    progress = 0f,
                    sourceList = "In Progress"
                )
            })
            // Gives show cards their cached posters and details where present.
            enrichMoviesFromCache(result)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Collect trending movies
     */
    private suspend fun collectTrending(): List<Movie> {
        return try {
            val cached = cacheManager.getMovieListFromSlm("trending_movies")
            if (!cached.isNullOrEmpty()) {
                return cached.map { it.copy(sourceList = "Trending") }.shuffled()
            }

            // Fallback to direct fetch
            val movies = movieRepository.getTrendingMovies(20)
            movies.map { it.copy(sourceList = "Trending") }.shuffled()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Collect hegemon Watch Next recommendations from SLM.
     * Category is set to "Watch Next" for spotlight slot mapping.
     */
    private suspend fun collectWatchNextHegemon(): List<Movie> {
        return try {
            val movies = cacheManager.getMovieListFromSlm("watch_next_hegemon") ?: emptyList()
            movies.map { it.copy(sourceList = "Watch Next") }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Collect Stremio Watch Next recommendations from SLM.
     * Category is set to "Stremio Watch Next" for spotlight slot mapping.
     */
    private suspend fun collectWatchNextStremio(): List<Movie> {
        return try {
            val movies = cacheManager.getMovieListFromSlm("stremio_watch_next") ?: emptyList()
            movies.map { it.copy(sourceList = "Stremio Watch Next") }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Collect Syncler Watch Next recommendations from SLM.
     * Category is set to "Syncler Watch Next" for spotlight slot mapping.
     */
    private suspend fun collectWatchNextSyncler(): List<Movie> {
        return try {
            val movies = cacheManager.getMovieListFromSlm("syncler_watch_next") ?: emptyList()
            movies.map { it.copy(sourceList = "Syncler Watch Next") }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Collect watchlist from Trakt
     */
    private suspend fun collectWatchlist(): List<Movie> {
        val cached = cacheManager.getMovieListFromSlm("trakt_watchlist")
        if (!cached.isNullOrEmpty()) {
            return cached.map { it.copy(sourceList = "Watchlist") }.shuffled()
        }

        // Fallback to direct Trakt API call
        val service = traktService ?: return emptyList()
        return try {
            val movies = mutableListOf<Movie>()

            // Watchlist shows (fetch and convert)
            val watchlistShows = service.syncManager.getWatchlistShows()
            movies.addAll(watchlistShows.mapNotNull { item ->
                val show = item.show ?: return@mapNotNull null
                // Items without a show or a TMDB id are skipped. Movies below follow the same
                // rule.
                val tmdbId = show.ids.tmdb ?: return@mapNotNull null
                Movie(
                    id = "tv_${tmdbId}",
                    title = show.title ?: "Unknown",
                    overview = show.overview ?: "",
                    releaseDate = show.year?.toString() ?: "",
                    rating = show.rating?.toDouble() ?: 0.0,
                    source = MovieSource.TRAKT,
                    sourceList = "Watchlist"
                )
            })

            // Watchlist movies
            val watchlistMovies = service.syncManager.getWatchlistMovies()
            movies.addAll(watchlistMovies.mapNotNull { item ->
                val movie = item.movie ?: return@mapNotNull null
                val id = movie.ids.tmdb ?: return@mapNotNull null
                Movie(
                    id = id.toString(),
                    title = movie.title ?: "Unknown",
                    overview = movie.overview ?: "",
                    releaseDate = movie.year?.toString() ?: "",
                    rating = movie.rating?.toDouble() ?: 0.0,
                    source = MovieSource.TRAKT,
                    sourceList = "Watchlist"
                )
            })

            // Enrich Trakt-only items from the movie cache
            enrichMoviesFromCache(movies).shuffled()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Replaces movies with their cached version where one exists, keeping
     * the category they were collected under.
     */
    private suspend fun enrichMoviesFromCache(movies: List<Movie>): List<Movie> = coroutineScope {
        val cachedById = cacheManager.getMoviesByIdFromRoom(movies.map { it.id })
        // A cached entry replaces the whole card, and only the category survives. Ids not in the
        // cache keep the card built here.
        movies.map { movie ->
            cachedById[movie.id]?.copy(sourceList = movie.sourceList) ?: movie
        }
    }

    /**
     * Generate personalized spotlight based on configuration.
     * Every eligible source is collected; the streams are merged either
     * round-robin or by priority, and each movie is kept once. With
     * [categoryCoverageCheck] one item of every source leads the list.
     */
    suspend fun generate(
        config: SpotlightConfig,
        roundRobin: Boolean,
        categoryCoverageCheck: Boolean
    ): List<SpotlightItem> = withContext(AppDispatchers.IO) {
        // Sources are collected one after another in eligibleSources order, not concurrently. Each
        // collector returns an empty list on its own failure.
        val streams = config.enabledSources.map { type ->
            collectFromSource(type, 1f)
        }
        val merged = if (roundRobin) {
            // Streams [A1, A2] and [B1] merge as A1, B1, A2. A short stream simply stops
            // contributing.
            val longest = streams.maxOfOrNull { it.size } ?: 0
            (0 until longest).flatMap { i -> streams.mapNotNull { it.getOrNull(i) } }
        } else {
            // sortedByDescending is stable. Sources with equal priority, such as Stremio and
            // Syncler at 90, stay in eligibleSources order, and each keeps its own internal order.
            streams.flatten().sortedByDescending { it.priorityScore }
        }
        // Keep the first card per movie across sources.
        val unique = merged.distinctBy { it.movie.id }
        if (categoryCoverageCheck) {
            // The first surviving card of each source type leads the list. For example, [A1, A2,
            // B1, C1, B2] becomes [A1, B1, C1, A2, B2]. A source whose cards were all removed as
            // duplicates gets no lead.
            val leads = unique.distinctBy { it.source }
            leads + unique.filter { it !in leads }
        } else {
            unique
        }
    }

    /**
     * Until this runs, the Trakt fallbacks return empty lists and hidden gems skip both the
     * watched filter and the genre preferences.
     */
    fun setServices(traktService: TraktService, preferencesJob: TraktPreferencesJob) {
        this.traktService = traktService
        this.traktPreferencesJob = preferencesJob
    }
}
