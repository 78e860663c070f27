/*
 * Fetches the watchlist movies and shows, finds which TMDB ids are missing from the local media
 * table, and inserts new entities only for those. It returns how many watchlist items are now
 * present, and on any exception it logs and returns 0.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun TraktSyncManager.syncWatchlistToDatabase(): Int {
    return try {
        val watchlistMovies = getWatchlistMovies()
        val watchlistShows = getWatchlistShows()
        val dao = MovieDatabase.getDatabase(context).movieDao()

        val movieIds = watchlistMovies.mapNotNull { it.movie?.ids?.tmdb?.toString() }
        // Show ids get a "tv_" prefix so they share one id column with movies: show 1399 becomes
        // "tv_1399", and the prefix is stripped again before building the entity.
        val tvIds = watchlistShows.mapNotNull { it.show?.ids?.tmdb?.let { id -> "tv_$id" } }
        val allMediaIds = movieIds + tvIds
        // If no item has a TMDB id, this returns before any database lookup.
        if (allMediaIds.isEmpty()) return 0

        val existingInDb = dao.getMoviesByMovieIds(allMediaIds)
        val existingIds = existingInDb.map { it.movieId }.toSet()

        val newMovieIds = movieIds.filter { it !in existingIds }
        val newTvIds = tvIds.filter { it !in existingIds }

        if (newMovieIds.isNotEmpty()) {
            dao.upsertMovies(ArrayList(newMovieIds.map {
                createMediaEntity(it, isMovie = true)
            }))
        }
        if (newTvIds.isNotEmpty()) {
            dao.upsertMovies(ArrayList(newTvIds.map {
                createMediaEntity(it.removePrefix("tv_"), isMovie = false)
            }))
        }

        // Items whose TMDB id was null are skipped, so they are not counted here.
        existingInDb.size + newMovieIds.size + newTvIds.size
    } catch (e: Exception) {
        AppLogger.e(this.TAG, "syncWatchlistToDatabase failed: ${e.message}")
        0
    }
}
