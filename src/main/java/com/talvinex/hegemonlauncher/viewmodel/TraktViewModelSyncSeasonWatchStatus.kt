package com.talvinex.hegemonlauncher.viewmodel

/**
 * Syncs watch status for all episodes in a season.
 * 
 * @param showTmdbId TMDB ID of the show
 * @param seasonNumber The season number
 * @param markAsWatched Whether the episodes should be marked as watched (true) or unwatched (false)
 */
suspend fun TraktViewModel.syncSeasonWatchStatus(showTmdbId: String, seasonNumber: Int, markAsWatched: Boolean) {
    syncManager.syncSeasonWatchStatus(showTmdbId, seasonNumber, markAsWatched)
}
