/*
 * Answers watch-history questions from MovieDao. filterWatched looks keys up 500 at a time and
 * keeps only those whose watchStatus is exactly "WATCHED".
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.database.MovieDao

class RoomWatchHistory(private val dao: MovieDao) : WatchHistory {
    /** Keys of the [limit] most recently watched titles, newest first. */
    suspend fun getLatestWatch(limit: Int): List<String> = dao.getWatchedMovies().take(limit).map { it.movieId }

    override suspend fun filterWatched(keys: List<String>): Set<String> =
        keys.chunked(500).flatMapTo(HashSet()) { chunk ->
            dao.loadMoviesByMovieIds(chunk).filter { it.watchStatus == "WATCHED" }.map { it.movieId }
        }
}
