/*
 * Holds the latest movie and episode info per package name in two in-memory maps, where each put
 * replaces that package's previous entry. getMovie and getEpisode check an entry's age against
 * CACHE_TIMEOUT_MS, removing it and returning null once it is too old; expiry happens only on
 * these reads.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Temporary per-package cache of movie and episode info.
 *
 * Timeout: Entries older than 10 minutes are purged on access.
 */
object ScreenContentCache {

    private const val TAG = "ScreenContentCache"
    /**
     * 600,000 ms; an entry exactly this old is still returned because the age check uses strict
     * greater-than.
     */
    internal const val CACHE_TIMEOUT_MS = 10 * 60 * 1000L // 10 minutes

    /**
     * timestamp defaults to when the object is built, not when it is put, so age counts from
     * construction.
     */
    data class MovieInfo(
        val fullTitle: String,
        val movieTitle: String,
        val year: Int?,
        val timestamp: Long = System.currentTimeMillis()
    )

    data class EpisodeInfo(
        val fullTitle: String,
        val showTitle: String,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val episodeName: String? = null,
        val timestamp: Long = System.currentTimeMillis()
    )

    private val movieCache = mutableMapOf<String, MovieInfo>()
    private val episodeCache = mutableMapOf<String, EpisodeInfo>()

    fun putEpisode(packageName: String, info: EpisodeInfo) {
        episodeCache[packageName] = info
        AppLogger.d(TAG, "Cached episode: ${info.fullTitle}")
    }

    fun putMovie(packageName: String, info: MovieInfo) {
        movieCache[packageName] = info
        AppLogger.d(TAG, "Cached movie: ${info.fullTitle}")
    }

    fun getMovie(packageName: String): MovieInfo? {
        val info = movieCache[packageName] ?: return null
        if (System.currentTimeMillis() - info.timestamp > CACHE_TIMEOUT_MS) {
            AppLogger.d(TAG, "Movie info expired for $packageName")
            movieCache.remove(packageName)
            return null
        }
        return info
    }

    fun getEpisode(packageName: String): EpisodeInfo? {
        val info = episodeCache[packageName] ?: return null
        if (System.currentTimeMillis() - info.timestamp > CACHE_TIMEOUT_MS) {
            AppLogger.d(TAG, "Episode info expired for $packageName")
            // After removal, later calls return null at the earlier lookup without logging again.
            episodeCache.remove(packageName)
            return null
        }
        return info
    }
}
