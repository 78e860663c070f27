package com.talvinex.hegemonlauncher.recommendation

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Turns a taste profile into [DiscoverQuery] plans and fetches/caches their results.
 *
 * 1. **Fresh cache** — SLM timestamp younger than [CACHE_TTL_MS]: read directly,
 *    no network.
 * 2. **Network** — parallel queries (semaphore-limited); non-empty results are cached
 *    by key. A failed query yields no candidates.
 */
class DiscoverCandidateSource(
    private val movieRepository: MovieRepository,
    private val cacheManager: MovieCacheManager,
) {
    /** A recommendation candidate paired with its full [Movie] payload. */
    data class Discovered(val candidate: RecommendationCandidate, val movie: Movie)

    /**
     * Returns candidates for the engine, read from the fresh cache or the network.
     * A cold-start profile yields no candidates.
     */
    suspend fun load(profile: TasteProfile, nowMs: Long): List<Discovered> = withContext(Dispatchers.IO) {
        // Plan up to three queries: movie genres, tv genres and favourite actors.
        val queries = if (profile.isColdStart) {
            emptyList()
        } else {
            val planned = ArrayList<DiscoverQuery>(3)
            val liked = ArrayList(profile.topGenres())
            val disliked = ArrayList(TasteProfile.dislikedGenreIds(profile))
            DiscoverQueryPlanner.buildQuery("movie", GenreSpaces.toMovieGenres(liked), GenreSpaces.toMovieGenres(disliked))
                ?.let { planned.add(it) }
            DiscoverQueryPlanner.buildQuery("tv", GenreSpaces.toTvGenres(liked), GenreSpaces.toTvGenres(disliked))
                ?.let { planned.add(it) }
            val actors = profile.predominantActors(4)
            if (actors.isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                val params = (DiscoverQueryPlanner.baseParams(100, 6.0f) as Map<String, String>) +
                    ("with_cast" to actors.joinToString("|") { it.id.toString() })
                // Only the actor with the highest score is credited on every result. The list is
                // non-empty here, so the !! cannot throw.
                val lead = actors.maxByOrNull { it.weight }!!
                planned.add(DiscoverQuery("movie", params, listOf(lead.id)))
            }
            planned.take(3)
        }
        if (queries.isEmpty()) return@withContext emptyList()

        /**
         * At most two of the up to three queries run at once.
         */
        val gate = Semaphore(CONCURRENCY)
        val result = coroutineScope {
            queries.map { query -> async { gate.withPermit { runQuery(query, nowMs) } } }
                .awaitAll()
                .flatten()
        }
        AppLogger.d(TAG, "queries=${queries.size} candidates=${result.size}")
        result
    }

    private suspend fun runQuery(query: DiscoverQuery, nowMs: Long): List<Discovered> {
        // Errors are caught per query so one failure yields no items for that query instead of
        // cancelling its siblings inside coroutineScope.
        val items = try {
            val cacheKey = query.buildCacheKey()
            // 1. Fresh cache: avoid the network entirely.
            readFresh(cacheKey, nowMs)
                // 2. Network; any error yields no candidates.
                ?: fetchAndCache(query)
        } catch (e: Exception) {
            AppLogger.d(TAG, "query ${query.contentType} failed: ${e.message}")
            emptyList()
        }

        val creditedActors = query.creditedActorIds
        return items.map { movie ->
            val typedId = if (movie.isMovie || movie.id.startsWith("tv_")) movie.id else "tv_${movie.id}"
            val candidate = typedId.let {
                RecommendationCandidate(
                    movieId = it,
                    genreIds = movie.genreIds.orEmpty().toList(),
                    castIds = creditedActors,
                    director = null,
                    originalLanguage = movie.originalLanguage,
                    releaseYear = movie.releaseDate.take(4).toIntOrNull(),
                    rating = movie.rating,
                    voteCount = movie.voteCount ?: 0,
                    popularity = movie.popularity ?: 0.0,
                    availableOnServer = false,
                    castPopularity = 0.0,
                )
            }
            Discovered(candidate, movie)
        }
    }

    /** Fresh cache: SLM timestamp present and within [CACHE_TTL_MS]. */
    private suspend fun readFresh(cacheKey: String, nowMs: Long): List<Movie>? {
        // An uninitialized provider counts as a cache miss, so the query goes to the network.
        if (!SmartListManagerProvider.isInitialized) return null
        val ts = SmartListManagerProvider.getInstance().getLastUpdated(cacheKey)
        // A timestamp of 0 means none was stored. An entry saved 25 h before nowMs exceeds the 24
        // h TTL and is refetched.
        if (ts == 0L || nowMs - ts > CACHE_TTL_MS) return null
        // An empty cached list also counts as a miss.
        return cacheManager.getMovieListFromSlm(cacheKey)?.takeIf { it.isNotEmpty() }
    }

    private suspend fun fetchAndCache(query: DiscoverQuery): List<Movie> {
        val page = movieRepository.discoverContent(query.contentType, query.params, 1)
        val items = page.results
        // Empty results are not cached, so the next load queries the network again.
        if (items.isNotEmpty()) {
            // Cache by key so later reads within the TTL skip the network.
            cacheManager.saveListReplaceById(query.buildCacheKey(), items, query.contentType)
        }
        return items
    }

    companion object {
        private const val TAG = "DiscoverCandidateSource"
        /** Fresh-cache TTL (24 h). */
        const val CACHE_TTL_MS = 24L * 60 * 60 * 1000
        private const val CONCURRENCY = 2
    }
}
