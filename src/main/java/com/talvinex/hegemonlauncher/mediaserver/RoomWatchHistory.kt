package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.database.MovieDao

class RoomWatchHistory(private val dao: MovieDao) : WatchHistory {
    suspend fun getLatestWatch(id: Int) = dao.updateWatchedCount(id)

    /**
     * Sends 500 ids per query and merges the results into one set.
     */
    override suspend fun watchedAmong(ids: ArrayList<Int>) = ids.chunked(500).flatMapTo(HashSet()) { chunk -> dao.getMoviesByTmdbIdsSuspend(chunk) }
}
