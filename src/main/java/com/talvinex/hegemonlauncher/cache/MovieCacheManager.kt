package com.talvinex.hegemonlauncher.cache

import android.content.Context

import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.database.genreIdsToJson
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.ImmutableListTypeAdapterFactory

import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Semaphore

import java.util.concurrent.ConcurrentHashMap

class MovieCacheManager(private val context: Context, private val slm: SmartListManager) {
    private val movieDatabase = MovieDatabase.getDatabase(this.context)
    private val movieDao = movieDatabase.movieDao()
    private val movieService: MovieService by lazy {
        MovieService(this.context)
    }

    private val gson = com.google.gson.GsonBuilder()
        .registerTypeAdapter(
            com.talvinex.hegemonlauncher.model.MovieDetail::class.java,
            MovieDetailDeserializer()
        )
        .registerTypeAdapterFactory(ImmutableListTypeAdapterFactory())
        .create()
    /**
     * 30 days is 2,592,000,000 ms.
     */
    private val DETAILS_CACHE_DURATION = java.util.concurrent.TimeUnit.DAYS.toMillis(30)
    private val TAG = "MovieCacheManager"

    /**
     * Both fields are read and written only inside synchronized(entry) in tryAcquireRetry.
     */
    class IncompleteRetry {
        var lastAttemptAt = 0L
        var attempts = 0
    }

    // Exponential backoff per movie id, starting at two minutes and capped at six hours
    private fun tryAcquireRetry(movieId: String, now: Long): Boolean {
        val entry = incompleteRetries.getOrPut(movieId) { IncompleteRetry() }
        // The check and the update run under the entry's own lock. Two callers for the same id
        // therefore can't both pass the same window.
        synchronized(entry) {
            val maxGap = java.util.concurrent.TimeUnit.HOURS.toMillis(6)
            val base = java.util.concurrent.TimeUnit.MINUTES.toMillis(2)
            // The shift is capped at 10 and then the gap at 6 hours. After the first attempt the
            // gap is 2 min shl 1 = 4 min, and after five attempts it is 64 min. From eight
            // attempts on, 512 min or more is cut down to 360 min.
            val exp = entry.attempts.coerceAtMost(10)
            val backoff = minOf(maxGap, base shl exp)

            // A fresh entry has zero attempts, so its first call always passes.
            if (entry.attempts > 0 && (now - entry.lastAttemptAt) < backoff) {
                return false
            }
            entry.lastAttemptAt = now
            entry.attempts++
            return true
        }
    }

    private val incompleteRetries = ConcurrentHashMap<String, IncompleteRetry>()
    private val movieMemoryCache = ConcurrentHashMap<String, Pair<MovieDetail, Long>>()
    private val inflightMovieReads = ConcurrentHashMap<String, Deferred<MovieDetail?>>()
    private val spotlightSourcePrefs by lazy {
        context.profilePrefs("spotlight_source_map")
    }
    private val spotlightSourceMapKey = "map"
    private val logoCache = ConcurrentHashMap<String, String>()
    private val NO_LOGO = ""
    private val metadataPrefs by lazy {
        context.profilePrefs("trakt_list_metadata")
    }
    /**
     * The extra buffer lets the tryEmit calls in this class succeed while up to 64 ids wait for
     * slow collectors.
     */
    private val _movieUpdates = MutableSharedFlow<String>(extraBufferCapacity = 64)
    val movieUpdates: SharedFlow<String> = _movieUpdates

    private val skeletonEnrichInFlight = ConcurrentHashMap.newKeySet<String>()
    private val skeletonEnrichPermits = Semaphore(6)

    // Fills in a skeleton entry from TMDB card data, or from the bundled fallback artwork when TMDB has nothing
    private suspend fun enrichOneSkeleton(entity: MovieEntity): Boolean {
        // A "tv_123" id falls back to 123. A non-numeric id returns false before any network call.
        val tmdbId = entity.tmdbId ?: entity.id.removePrefix("tv_").toIntOrNull()
            ?: return false
        // Any id without the "tv_" prefix is fetched as a movie.
        val isMovie = !entity.id.startsWith("tv_")
        val basics = movieService.fetchCardBasics(tmdbId, isMovie)
        // A blank title counts as no data, so the fallback artwork is tried instead.
        if (basics == null || basics.title.isBlank()) {
            val entry = FallbackArtwork.find(entity.id)?.takeIf { it.title.isNotBlank() }
                ?: return false
            val patched = entity.copy(
                title = entry.title,
                releaseDate = entity.releaseDate ?: entry.releaseDate,
                posterPath = entry.posterPath.takeIf { it.isNotBlank() } ?: entity.posterPath,
                backdropPath = entry.backdropPath.takeIf { it.isNotBlank() } ?: entity.backdropPath,
                thumbnailPath = entity.thumbnailPath?.takeIf { it.isNotBlank() }
                    ?: entry.backdropPath.takeIf { it.isNotBlank() },
                updatedAt = System.currentTimeMillis()
            )
            movieDao.upsertMovie(patched, null)
            // The memory copy is dropped before the update is emitted. A listener that reloads on
            // the event then reads the new row, not the stale pair.
            movieMemoryCache.remove(entity.id)
            try {
                // tryEmit never suspends. It returns false and the id is lost when the 64-slot
                // buffer is full.
                _movieUpdates.tryEmit(entity.id)
            } catch (e: Exception) {
            }
            return true
        }

        // TMDB values overwrite the title, overview, rating and genres. Stored ids, the original
        // title and the thumbnail win over the fetched ones.
        val enriched = entity.copy(
            tmdbId = entity.tmdbId ?: tmdbId,
            imdbId = entity.imdbId ?: basics.imdbId,
            title = basics.title,
            originalTitle = entity.originalTitle ?: basics.originalTitle,
            overview = basics.overview,
            posterPath = basics.posterPath.takeIf { it.isNotBlank() } ?: entity.posterPath,
            backdropPath = basics.backdropPath.takeIf { it.isNotBlank() } ?: entity.backdropPath,
            thumbnailPath = entity.thumbnailPath?.takeIf { it.isNotBlank() } ?: basics.thumbnailPath,
            releaseDate = basics.releaseDate ?: entity.releaseDate,
            voteAverage = basics.voteAverage,
            genreIds = genreIdsToJson(persistentListOf<Int>().addAll(basics.genreIds)),
            originalLanguage = basics.originalLanguage ?: entity.originalLanguage,
            updatedAt = System.currentTimeMillis()
        )
        movieDao.upsertMovie(enriched, null)
        movieMemoryCache.remove(entity.id)
        try {
            _movieUpdates.tryEmit(entity.id)
        } catch (e: Exception) {
        }
        return true
    }

    companion object {
        @Volatile
        private var INSTANCE: MovieCacheManager? = null

        const val LIST_NOW_PLAYING = "now_playing"
        const val LIST_POPULAR_MOVIES = "popular_movies"
        const val LIST_POPULAR_TV = "popular_tv"
        const val LIST_TRENDING_MOVIES = "trending_movies"
        const val LIST_TRENDING_MOVIES_DAY = "trending_movies_day"
        const val LIST_TRENDING_SERIES = "trending_series"
        const val LIST_TRENDING_SERIES_DAY = "trending_series_day"

        const val LIST_SPOTLIGHT = "spotlight"
        const val LIST_SPOTLIGHT_TRAKT = "spotlight_trakt"

        const val LIST_TRENDING_TV_DAY = "trending_tv_day"
        const val LIST_TOP_RATED_MOVIES = "top_rated_movies"
        const val LIST_UPCOMING_MOVIES = "upcoming_movies"
        const val LIST_TOP_RATED_TV = "top_rated_tv"
        const val LIST_ON_THE_AIR_TV = "on_the_air_tv"
        const val LIST_AIRING_TODAY_TV = "airing_today_tv"
        const val LIST_HIDDEN_GEMS = "trakt_hidden_gems"

        const val LIST_USER_LISTS = "user_lists"
        const val LIST_USER_FAVORITES = "user_favorites"
        const val LIST_USER_WATCH_LATER = "user_watch_later"
        const val LIST_TRAKT_USER_LIST_PREFIX = "trakt_"

        const val LIST_TRAKT_WATCHLIST = "trakt_watchlist"
        const val LIST_TRAKT_HISTORY = "trakt_history"
        const val LIST_TRAKT_WATCH_HISTORY_MOVIES = "trakt_watch_history_movies"
        const val LIST_TRAKT_WATCH_HISTORY_SHOWS = "trakt_watch_history_shows"
        const val LIST_TRAKT_TRENDING = "trakt_trending"
        const val LIST_TRAKT_POPULAR = "trakt_popular"
        const val LIST_TRAKT_WATCHED = "trakt_watched"
        const val LIST_TRAKT_ANTICIPATED = "trakt_anticipated"
        const val LIST_TRAKT_SHOWS_PROGRESS = "trakt_shows_progress"
        const val LIST_TRAKT_MOVIES_PROGRESS = "trakt_movies_progress"
        const val LIST_TRAKT_IN_PROGRESS = "trakt_in_progress"

        const val LIST_TRAKT_BECAUSE_YOU_WATCHED = "trakt_because_you_watched"
        const val LIST_TRAKT_COLLECTION = "trakt_collection"

        const val LIST_SYNCLER_WATCH_NEXT = "syncler_watch_next"
        const val LIST_STREMIO_WATCH_NEXT = "stremio_watch_next"

        const val LIST_WATCH_NEXT_HEGEMON = "watch_next_hegemon"

        const val EPISODES_PREFIX = "episodes_"

        const val MAX_LIST_ITEMS = 1000
        const val MIGRATE_LISTS_TO_SLM = true

        fun getInstance(context: Context? = null): MovieCacheManager {
            // INSTANCE is @Volatile, so the double check under the lock builds at most one
            // manager. Later calls may omit the context.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: if (context != null) {
                    // The application context is kept, so the singleton holds no Activity.
                    val instance = MovieCacheManager(context.applicationContext, SmartListManagerProvider.getInstance())
                    INSTANCE = instance
                    instance
                } else {
                    throw IllegalArgumentException("Context is required for first initialization")
                }
            }
        }

        /**
         * Matching ignores case. A null or blank name gives "". For example, "Trending Movies Day"
         * becomes "trending_movies_day".
         */
        fun normalizeListName(rawName: String?): String {
            val name = rawName?.lowercase().orEmpty()
            if (name.isBlank()) return ""

            return when {
                name == LIST_NOW_PLAYING ||
                    name == "now playing" -> "now_playing"
                name == LIST_TRENDING_MOVIES ||
                    name == "trending movies" -> "trending_movies"
                // This branch also catches loose names such as "trending today", because "today"
                // contains "day". Names mentioning tv or series are left to the branches below.
                name == LIST_TRENDING_MOVIES_DAY ||
                    name == "trending movies day" ||
                    (name.startsWith("trending") && name.contains("day") &&
                        !name.contains("tv") && !name.contains("series")) -> "trending_movies_day"
                // "trending_tv_day" is caught here and folded into the series list
                name == LIST_TRENDING_SERIES ||
                    name == "trending series" ||
                    (name == LIST_TRENDING_TV_DAY && name.contains("tv")) -> "trending_series"
                name == LIST_TRENDING_TV_DAY ||
                    name == "tv_trending_day" ||
                    name == "tv trending day" ||
                    name == "tv_trending" -> "trending_tv_day"
                name == LIST_TRENDING_SERIES_DAY ||
                    name == "trending series day" -> "trending_series_day"
                name == LIST_POPULAR_MOVIES ||
                    name == "popular movies" ||
                    name == "popular" -> "popular_movies"
                name == LIST_UPCOMING_MOVIES ||
                    name == "upcoming" -> "upcoming_movies"
                name == LIST_POPULAR_TV ||
                    name == "popular tv" ||
                    name == "tv_popular" -> "popular_tv"
                name == LIST_TOP_RATED_TV ||
                    name == "top rated tv" -> "top_rated_tv"
                name == LIST_ON_THE_AIR_TV ||
                    name == "on the air tv" -> "on_the_air_tv"
                name == LIST_AIRING_TODAY_TV ||
                    name == "airing today tv" -> "airing_today_tv"
                else -> if (name.startsWith("row_meta_") || name.startsWith("row_")) name else name.replace(' ', '_')
            }
        }

        /**
         * Every entry yields a TV-style id. Plain ids gain one "tv_" prefix ("123" becomes
         * "tv_123"), ids that already have it are not doubled, and ids of TV shows are passed
         * through unchanged.
         */
        fun prefixTvIds(ids: List<Movie>): List<String> {
            return ids.map { movie ->
                when {
                    movie.isTvShow -> movie.id
                    movie.id.startsWith("tv_") -> movie.id
                    else -> "tv_${movie.id}"
                }
            }
        }

    }
}
