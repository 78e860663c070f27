package com.talvinex.hegemonlauncher.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.withContext

class MovieCacheManager(private val context: Context, val slm: SmartListManager) {

    companion object {
        @Volatile
        private var INSTANCE: MovieCacheManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once set, and the second null
         * check inside the lock stops two racing callers from each building an instance.
         */
        fun getInstance(context: Context? = null): MovieCacheManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    // Only the first call needs a context; later calls may pass null and get the
                    // existing instance.
                    if (context == null) {
                        throw IllegalArgumentException("Context is required for first initialization")
                    }
                    // Keeps the application context rather than the caller's, so a singleton that
                    // outlives an Activity never holds onto it.
                    val applicationContext = context.applicationContext
                    val slm = SmartListManagerProvider
                        .getInstance()
                    MovieCacheManager(applicationContext, slm).also { INSTANCE = it }
                }
            }
        }
    }

    /**
     * Tries Room first and returns from it only when some rows have TMDB metadata loaded.
     * Otherwise, including on any database exception, it falls through to the list cache, and
     * returns null if that has nothing either.
     */
    suspend fun getSeasonEpisodes(
        seasonNumber: Int,
        showTmdbId: String
    ): List<Episode>? {
        try {
            val episodeEntities = MovieDatabase.
                getDatabase(this.context)
                .episodeDao()
                .getEpisodeByNumber(
                    seasonNumber,
                    showTmdbId
                )
            try {
                if (episodeEntities.isNotEmpty()) {
                    AppLogger.d(
                        this.TAG, "📺 DATABASE HIT: Found " +
                        episodeEntities.size +
                        " episodes for seriesId=" +
                        showTmdbId +
                        ", season=" +
                        seasonNumber
                    )
                    // Used only for logging; an episode with zero progress is still returned.
                    val episodesWithProgress = episodeEntities.filter { it.progress > 0.0 }
                    if (episodesWithProgress.isNotEmpty()) {
                        AppLogger.d(
                            this.TAG, "✅ FOUND " +
                            episodesWithProgress.size +
                            " episodes with progress data for seriesId=" +
                            showTmdbId +
                            ", season=" +
                            seasonNumber
                        )
                        for (entity in episodesWithProgress) {
                            // Progress is a fraction, so 0.456 logs as 45% because toInt
                            // truncates.
                            AppLogger.d(
                                this.TAG, "   ⏯️ Episode " +
                                entity.episode +
                                ": progress=" +
                                (entity.progress * 100.0f).toInt() +
                                "%, status=" +
                                entity.watchStatus
                            )
                        }
                    } else {
                        AppLogger.d(
                            this.TAG, "⚠️ NO PROGRESS FOUND in " +
                            episodeEntities.size +
                            " episodes for seriesId=" +
                            showTmdbId +
                            ", season=" +
                            seasonNumber
                        )
                    }
                    // Logs the first three rows whatever their progress.
                    for (entity in episodeEntities.take(3)) {
                        AppLogger.d(
                            this.TAG, "🔍 Episode " +
                            entity.episode +
                            ":" +
                            " progress=" +
                            (entity.progress * 100.0f).toInt() +
                            "%, watchStatus=" +
                            entity.watchStatus
                        )
                    }
                    // Rows without TMDB metadata are left out of the returned list even when other
                    // rows in the same season have it.
                    val tmdbEpisodes = episodeEntities.filter { it.tmdbMetadataLoaded }
                    if (tmdbEpisodes.isNotEmpty()) {
                        AppLogger.d(
                            this.TAG, "✅ TMDB METADATA found for " +
                            tmdbEpisodes.size +
                            " episodes"
                        )
                        val episodes = ArrayList<Episode>(
                            tmdbEpisodes.size
                        )
                        // The id falls back from TMDB id to Trakt id to "season_episode", so
                        // season 2 episode 5 with neither id becomes "2_5".
                        for (entity in tmdbEpisodes) {
                            // Use actual TMDB episode ID as primary key
                            val episodeId = entity.episodeTmdbId?.toString()
                                ?: entity.episodeTraktId?.toString()
                                ?: "${entity.seasonNumber}_${entity.episode}"
                            episodes.add(
                                Episode(
                                    episodeId,
                                    entity.title ?: "Episode ${entity.episode}",
                                    entity.overview ?: "",
                                    entity.stillPath ?: "",
                                    entity.airDate ?: "",
                                    entity.episode,
                                    entity.seasonNumber,
                                    entity.rating,
                                    showTmdbId,
                                    MovieSource.TMDB,
                                    entity.progress.toFloat(),
                                    entity.watchStatus
                                )
                            )
                        }
                        // Log result summary
                        val watchedCount = episodes.count { ep -> ep.watchStatus == "WATCHED" }
                        if (watchedCount > 0) {
                            AppLogger.d(this.TAG, "🎯 DATABASE HIT returning $watchedCount watched episodes!")
                        }
                        return episodes
                    }
                    // Episodes without TMDB metadata are only logged; the list cache is used instead
                    if (episodeEntities.isNotEmpty()) {
                        AppLogger.d(
                            this.TAG, "📊 DATABASE HIT: Found " +
                            episodeEntities.size +
                            " episodes with progress")
                        val watchedCount = episodeEntities.count { entity -> entity.watchStatus == "WATCHED" }
                        if (watchedCount > 0) {
                            AppLogger.d(this.TAG, "   👁️ Episodes marked watched: $watchedCount")
                        }
                    }
                }
            } catch (e2: Exception) {
                AppLogger.e(
                    this.TAG,
                    "Exception in season episodes processing: " + e2.message
                )
            }
        } catch (e3: Exception) {
            AppLogger.e(
                this.TAG,
                "Exception in Room query or season episodes: " + e3.message
            )
        }
        // Key format is "episodes_<showTmdbId>_<season>", e.g. "episodes_1399_3".
        val str = "episodes_" + showTmdbId + "_" + seasonNumber
        val movieResults = getMovieListFromSlm(str)
        try {
            val cacheKeys = movieResults?.map { it.episodeNumber }
            AppLogger.d(this.TAG, "Movie cache keys: $cacheKeys")
        } catch (e4: Exception) {
            AppLogger.e(
                this.TAG,
                "Exception listing movie cache keys: " + e4.message
            )
        }
        // A missing episode number becomes 0, and a missing season takes the season that was
        // requested.
        return movieResults?.map { movie ->
            Episode(
                episodeId = movie.id,
                name = movie.title,
                overview = movie.overview,
                stillPath = movie.stillPath,
                airDate = movie.airDate,
                episodeNumber = movie.episodeNumber ?: 0,
                seasonNumber = movie.seasonNumber ?: seasonNumber,
                voteAverage = movie.rating,
                showTmdbId = showTmdbId,
                source = movie.source,
                traktProgress = movie.traktProgress,
                watchStatus = movie.watchStatus.name
            )
        }
    }
    /**
     * Returns null when no spotlight list is cached. Otherwise a stored id-to-source map overrides
     * each movie's spotlightSource, and blank values in that map are ignored.
     */
    suspend fun getSpotlightMovies(): List<Movie>? {
        val movies = getMovieListFromSlm("spotlight") ?: return null
        val targetMap: Map<String, String> = loadSpotlightSourceMap()
        if (targetMap.isEmpty()) {
            return movies
        }
        return movies.map { movie ->
            val targetTraktId = targetMap[movie.id]
            if (targetTraktId != null && targetTraktId.isNotEmpty() && movie.spotlightSource != targetTraktId) {
                // A copy is made only when the source actually differs, so unchanged movies keep
                // their instance.
                movie.copy(spotlightSource = targetTraktId)
            } else movie
        }
    }
    /**
     * Missing, unparsable or JSON "null" data all yield an empty map, so callers never see an
     * exception.
     */
    private fun loadSpotlightSourceMap(): Map<String, String> {
        return try {
            val json = spotlightSourcePrefs.getString(spotlightSourceMapKey, null)
            if (json != null) {
                val type = object : TypeToken<Map<String, String>>() {}.type
                gson.fromJson<Map<String, String>>(json, type) ?: emptyMap()
            } else {
                emptyMap()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to deserialize spotlight source map: ${e.message}")
            emptyMap()
        }
    }
    /**
     * Keys not present are skipped silently; the logged count is the number requested, not the
     * number removed.
     */
    fun evictMemoryCacheKeys(keys: Set<String>) {
        if (keys.isEmpty()) {
            return
        }
        for (key in keys) {
            this.movieMemoryCache.remove(key)
        }
        AppLogger.d(this.TAG, "🧹 Evicted ${keys.size} stale memory cache entries")
    }

    /**
     * Passes a null key to the list cache; an exception reads as not cached.
     */
    suspend fun isListCached(): Boolean {
        return try {
            !getMovieListFromSlm(null).isNullOrEmpty()
        } catch (e: Exception) {
            AppLogger.e(this.TAG, "Error checking if list is cached: ${e.message}")
            false
        }
    }

    suspend fun isListInCache(): Boolean {
        return try {
            val list = getMovieListFromSlm(null)
            list?.isNotEmpty() == true
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error checking if list is in cache: ${e.message}")
            false
        }
    }

    /**
     * Checks the in-memory details map before querying Room on the IO dispatcher.
     */
    suspend fun isMovieDetailsCached(cacheKey: String): Boolean = withContext(AppDispatchers.io) {
        return@withContext try {
            val full = movieDetailsCache[cacheKey]
            if (full != null) {
                true
            } else {
                val dbEntity = MovieDatabase.getDatabase(context).movieDao().getMovieById(cacheKey)
                dbEntity != null
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error checking movie details cache: ${e.message}")
            false
        }
    }

    fun isSpotlightCached(): Boolean {
        return try {
            slm.exists("spotlight")
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Writes the existing fanart fields back unchanged so only fanartFetchedAt moves. A movie with
     * no row gets nothing inserted.
     */
    suspend fun markFanartAttempted(cacheKey: String, timestamp: Long) {
        withContext(AppDispatchers.io) {
            try {
                val movieDao = MovieDatabase.getDatabase(context).movieDao()
                val entity = movieDao.getMovieById(cacheKey)
                if (entity != null) {
                    movieDao.updateMovieMetadata(
                        id = cacheKey,
                        fanartClearArt = entity.fanartClearArt,
                        fanartPoster = entity.fanartPoster,
                        fanartLogo = entity.fanartLogo,
                        fanartFetchedAt = timestamp)
                    AppLogger.d(TAG, "✅ Marked fanart attempted for $cacheKey")
                } else {
                    AppLogger.w(TAG, "Movie $cacheKey not found for fanart attempt marking")
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error marking fanart attempted: ${e.message}")
            }
        }
    }

    suspend fun optimizeCacheUsage(analytics: CacheAnalytics? = null) {
        // If analytics were not passed in and collecting them fails, the method returns without
        // doing anything.
        val liveAnalytics = analytics ?: try {
            getCacheAnalytics()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to collect analytics: ${e.message}")
            return
        }
        try {
            // 30 * 60 * 1000 = 1,800,000 ms, i.e. entries idle for 30 minutes.
            val idleCacheIds = liveAnalytics.getIdleCacheIds(30 * 60 * 1000L)
            // Idle and expired entries are only counted and logged here; nothing is evicted.
            if (idleCacheIds.isNotEmpty()) {
                AppLogger.d(TAG, "🧹 Found ${idleCacheIds.size} idle cache entries")
            }
            val expiredIds = liveAnalytics.getExpiredCacheIds()
            if (expiredIds.isNotEmpty()) {
                AppLogger.d(TAG, "🧹 Found ${expiredIds.size} expired cache entries")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error optimizing cache usage: ${e.message}")
        }
    }

    private val TAG = "MovieCacheManager"
    /**
     * Concurrent map so that evictions can run alongside readers without external locking.
     */
    private val movieMemoryCache = ConcurrentHashMap<String, Pair<Long, Movie>>()
    private val gson = Gson()
    /**
     * Lazy, so the preferences file is opened only on the first spotlight-map read.
     */
    private val spotlightSourcePrefs by lazy {
        context.getSharedPreferences(
            "movie_cache_prefs",
            Context.MODE_PRIVATE
        )
    }
    private val spotlightSourceMapKey = "spotlight_source_map_v1"
}
