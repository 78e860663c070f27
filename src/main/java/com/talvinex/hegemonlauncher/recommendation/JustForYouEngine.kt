package com.talvinex.hegemonlauncher.recommendation

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDao
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import kotlin.random.Random

/**
 * Orchestrates the Just For You section: candidate pool (DB + Discover) → score → diversify →
 * resolve the picks to displayable movies.
 */
class JustForYouEngine(context: Context) {
    private val appContext = context.applicationContext
    /**
     * lazy defers opening the database until first use; the application context outlives any
     * Activity.
     */
    internal val movieDao: MovieDao by lazy { MovieDatabase.getDatabase(appContext).movieDao() }
    private val cacheManager: MovieCacheManager by lazy { MovieCacheManager.getInstance(appContext) }
    private val movieRepository: MovieRepository by lazy { MovieRepository(appContext) }

    /**
     * Generates the Just For You shelf list: builds candidates (DB + Discover), scores and
     * diversifies them, and resolves the top [count] picks to [Movie]s in pick order. Picks not among
     * the discovered movies are loaded through the cache manager; picks that resolve to nothing are
     * dropped. No candidates → empty list.
     */
    suspend fun generate(profile: TasteProfile, count: Int): List<Movie> = withContext(Dispatchers.IO) {
        val pool = CandidatePool(movieDao, LocalCandidateSource(appContext, movieDao), DiscoverCandidateSource(movieRepository, cacheManager))
        val built = pool.build(profile)

        if (built.candidates.isEmpty()) return@withContext emptyList()

        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val scored = RecommendationScorer(currentYear).scoreAll(built.candidates, profile)
        // The shared Random enables the jitter, so near-equal picks can change order between
        // calls.
        val picked = Diversifier(Random).diversify(count, scored)

        // Discovered movies are used as they are; only the other picks are fetched from Room, in
        // one batched call.
        val missingIds = picked.map { it.candidate.movieId }
            .filterNot { built.discoveredMovies.containsKey(it) }
        val rowById = cacheManager.getMoviesByIdFromRoom(missingIds, false)

        // This keeps pick order and drops ids that resolve to nothing, so the shelf can be shorter
        // than count.
        val ordered = picked.mapNotNull { sc ->
            built.discoveredMovies[sc.candidate.movieId] ?: rowById[sc.candidate.movieId]
        }
        // The source label goes on copies, so the entries in discoveredMovies keep their own
        // sourceList.
        val shelfMovies = ordered.map { it.copy(sourceList = SOURCE_LIST) }
        AppLogger.d(
            TAG,
            "${shelfMovies.size} resolved from ${picked.size} diversified, candidates=${built.candidates.size}, " +
                "top=${picked.take(3).joinToString { it.candidate.movieId }}"
        )
        shelfMovies
    }

    companion object {
        const val RESULT_SIZE = 24

        /** Source name stamped on Just-For-You movies. */
        const val SOURCE_LIST = "Just For You"
        private const val TAG = "JustForYouEngine"
    }
}
