/*
 * Saves which stream is playing for the current content, making sure the player-state record for
 * the title is present before insertState writes the stream fields.
 */
package com.talvinex.hegemonlauncher.ui.player

internal suspend fun saveStreamState(
    playerContentId: String,
    streamUrl: String,
    playerStateRepository: com.talvinex.hegemonlauncher.repository.PlayerStateRepository,
    cleanTmdbId: String,
    movieId: String,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    streamAddonId: String?,
    streamAddonName: String,
    streamIsCached: Boolean,
) {
    // A blank content id or a blank stream URL writes nothing.
    if (playerContentId.isBlank() || streamUrl.isBlank()) return
    // Uses the same arguments as loadPersistedPlayerState: null season and episode for a movie,
    // and null for a blank movieId.
    playerStateRepository.insertIfAbsent(cleanTmdbId, movieId.takeUnless { it.isBlank() }, isMovie, if (isMovie) null else season, if (isMovie) null else episode)
    // Streams from a media server addon are saved without their URL
    playerStateRepository.insertState(playerContentId, streamUrl.takeUnless { streamAddonId?.startsWith("mediaserver:") == true }, streamAddonId, streamAddonName, streamIsCached)
}
