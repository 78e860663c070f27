/*
 * Makes sure a player-state record is present for the current title, then loads the stored state
 * for playerContentId into Compose state that other code observes.
 */
package com.talvinex.hegemonlauncher.ui.player

internal suspend fun loadPersistedPlayerState(
    playerContentId: String,
    playerStateRepository: com.talvinex.hegemonlauncher.repository.PlayerStateRepository,
    cleanTmdbId: String,
    movieId: String,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    persistedPlayerState: androidx.compose.runtime.MutableState<com.talvinex.hegemonlauncher.database.PlayerStateEntity?>,
) {
    // A blank id returns early and leaves persistedPlayerState as it was.
    if (playerContentId.isBlank()) return
    // A blank movieId is passed as null, and a movie passes null for both season and episode.
    playerStateRepository.insertIfAbsent(
        cleanTmdbId,
        movieId.takeUnless { it.isBlank() },
        isMovie,
        if (isMovie) null else season,
        if (isMovie) null else episode,
    )
    // The load runs only after insertIfAbsent has finished.
    persistedPlayerState.value = playerStateRepository.loadState(playerContentId)
}
