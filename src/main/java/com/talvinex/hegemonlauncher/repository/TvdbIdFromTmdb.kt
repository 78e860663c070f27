package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Resolves a TMDB TV-show id to its TVDB series id, or null. Best-effort:
 * null on any failure or when the id is missing.
 */
internal suspend fun MovieRepository.tvdbIdFromTmdb(tmdbTvId: Int): String? = try {
    AppLogger.d("TmdbMovie", "Resolving TVDB id for tmdbTv=$tmdbTvId")
    // The service takes the id as a string. A null response or an absent tvdbId both give null.
    movieService.getTvExternalIds(tmdbTvId.toString())?.tvdbId
} catch (e: Exception) {
    AppLogger.d("TmdbMovie", "TVDB id resolve failed: ${e.message}")
    null
}
