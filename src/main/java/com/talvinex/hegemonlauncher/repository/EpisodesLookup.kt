/*
 * Fetches one season's episodes from the TV show service and returns an empty list instead of
 * throwing when the call fails.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Episode

internal suspend fun MovieRepository.getEpisodesBody(tvId: String, seasonNumber: Int): List<Episode> {
    return try {
        movieService.tvShowService.getEpisodes(seasonNumber, tvId)
    } catch (e: Exception) {
        e.message
        emptyList()
    }
}
