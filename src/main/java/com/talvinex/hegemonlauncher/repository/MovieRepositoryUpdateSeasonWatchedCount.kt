/*
 * Recounts how many episodes of one season of a show are marked watched and writes that count onto
 * the stored season row, with a fresh progress timestamp. Every failure is logged and swallowed,
 * so callers are never told that the update failed.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.runSeasonWatchedCount(
    seasonNumber: Int,
    showId: String
) {
    try {
        // Episodes and seasons are queried by the id without its "tv_" prefix.
        val cleanId = if (showId.startsWith("tv_")) showId.substring(3) else showId
        
        val db = com.talvinex.hegemonlauncher.database.MovieDatabase.getDatabase(appContext)
        val episodes = db.episodeDao().getEpisodesByShow(cleanId).filter { it.season == seasonNumber }
        val watchedCount = episodes.count { it.watchStatus == "WATCHED" }
        
        val now = System.currentTimeMillis()
        // If no season row exists for this number and id, nothing is written and the count is only
        // logged. Example: 10 episodes in the season, 4 of them "WATCHED", gives watchedEpisodes =
        // 4.
        db.seasonDao().getSeason(seasonNumber, cleanId)?.let {
            db.seasonDao().upsertSeason(it.copy(watchedEpisodes = watchedCount, progressUpdatedAt = now))
        }
        
        AppLogger.d(
            "PERSIST",
            "update_season_watched_count",
            mapOf("seasonId" to seasonNumber, "showId" to cleanId, "totalCount" to episodes.size, "watchCount" to watchedCount)
        )
    } catch (e: Exception) {
        AppLogger.e(
            "PERSIST",
            "update_season_watched_count_fail",
            mapOf("seasonId" to seasonNumber, "showId" to showId, "message" to e.message)
        )
    }
}
