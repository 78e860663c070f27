/*
 * Caches today's airing TV ids as TMDB stubs under "airing_today_tv"; a throw in the fetch or the
 * save is logged and swallowed.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.populateAiringTodayTvToSlm(limit: Int) {
    val ids = try {
        movieService.getAiringTodayTvIds(limit)
    } catch (e: Exception) {
        AppLogger.d("TmdbMovie", "Airing today TV slot skipped: ${e.message}")
        return
    }
    try {
        // An empty result saves nothing rather than writing an empty list.
        if (ids.isEmpty()) return
        // Stubs hold only the id and an empty title; take(limit) trims any surplus.
        val movies = ids.map { tmdbId ->
            Movie(id = tmdbId, title = "", source = MovieSource.TMDB)
        }.take(limit)
        cacheManager.saveListCanonical("airing_today_tv", "TV", movies)
    } catch (e: Exception) {
        AppLogger.d("TmdbMovie", "Airing today TV slot populate skipped: ${e.message}")
    }
}
