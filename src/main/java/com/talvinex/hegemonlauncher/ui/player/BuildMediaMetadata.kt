package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.globalscrobble.MediaMetadata
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction

/**
 * Scrobble metadata for the built-in player: movies carry no season or episode, [trackableId] is
 * the tmdb id without its "tv_" prefix, and no notification is shown for the app's own playback.
 */
internal fun buildMediaMetadata(
    isMovie: Boolean,
    mediaTitle: String?,
    seriesSeason: Int,
    seriesEpisode: Int,
    duration: Int,
    progress: Int,
    trackableId: String?,
    state: String,
    isPlaying: Boolean,
    action: ScrobbleAction,
): MediaMetadata = MediaMetadata(
    title = mediaTitle.orEmpty(),
    seasonNumber = if (isMovie) null else seriesSeason,
    episodeNumber = if (isMovie) null else seriesEpisode,
    duration = duration,
    progress = progress,
    sourceApp = "Hegemon",
    rawData = "state=$state playing=$isPlaying",
    showNotification = false,
    tmdbId = trackableId,
    scrobbleAction = action,
    packageName = "com.talvinex.hegemonlauncher",
    extractionMethod = "internal_player",
)
