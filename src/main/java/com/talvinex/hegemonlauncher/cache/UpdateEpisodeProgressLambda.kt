package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * updateEpisodeProgress: update watch progress for a single episode in the cached season list.
 */
internal suspend fun updateEpisodeProgressLambda(
    manager: MovieCacheManager,
    seriesId: String,
    seasonNumber: Int,
    progress: Float,
    episodeNumber: Int
) {
        // Failures here, including from the save, are logged and never thrown to the caller.
        try {
            // Get current episodes for this season
            val currentEpisodes = manager.getSeasonEpisodes(seasonNumber, seriesId)
                ?: run {
                    val logoCacheTag0 = manager.logTag
                    AppLogger.d(logoCacheTag0, "No cached episodes for season $seasonNumber")
                    // If the season has nothing cached there is nothing to update, and the
                    // progress is dropped.
                    return
                }

            // Find and update the specific episode
            val mutableEpisodes = currentEpisodes.toMutableList()
            // Only the first episode with a matching number is updated.
            val episodeIndex = mutableEpisodes.indexOfFirst { episode ->
                episode.episodeNumber == episodeNumber
            }

            if (episodeIndex < 0) {
                val logoCacheTag = manager.logTag
                AppLogger.d(logoCacheTag, "Episode $episodeNumber not found in season $seasonNumber")
                return
            }

            val currentEpisode = mutableEpisodes[episodeIndex]
            // copy keeps every other field. Progress is a fraction, so 0.42 is logged as 42%.
            mutableEpisodes[episodeIndex] = currentEpisode.copy(traktProgress = progress)
            // The whole season list is written back, including the one changed entry.
            manager.saveSeasonEpisodes(seriesId, seasonNumber, mutableEpisodes, true)

            val logoCacheTag2 = manager.logTag
            AppLogger.d(logoCacheTag2, "✓ Updated S${seasonNumber}E${episodeNumber} progress to ${(progress * 100).toInt()}%")
        } catch (e: Exception) {
            val logoCacheTag3 = manager.logTag
            AppLogger.e(logoCacheTag3, "Failed to update episode progress: ${e.message}")
        }
}
