/*
 * Forwards every player screen argument, unchanged and in the same order, to PlayerUIContent. This
 * gives callers one entry point that takes the stream and title data, navigation callbacks, and
 * the shown/hidden flags and setters for each overlay.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.Composable

@Composable
internal fun PlayerUIBody(
    viewModel: PlayerViewModel,
    streamUrl: String, streamAddonId: String?, streamAddonName: String, streamIsCached: Boolean, streamTitle: String, title: String, year: String, poster: String?, backdropUrl: String?, logoUrl: String?, overview: String?, rating: Double?, runtime: Int?, genres: String?, initialProgressPercent: Double, isMovie: Boolean, imdbId: String?, episodeImdbId: String?, movieId: String, season: Int, episode: Int, episodeTitle: String?,
    onBack: () -> Unit, onNextEpisode: () -> Unit, onPlayMovie: (String) -> Unit, onShowEpisodeList: () -> Unit, onNextStream: () -> Unit,
    showSubtitleOverlay: Boolean, onShowSubtitleOverlay: (Boolean) -> Unit, showAudioOverlay: Boolean, onShowAudioOverlay: (Boolean) -> Unit, showSubtitleSyncOverlay: Boolean, onShowSubtitleSyncOverlay: (Boolean) -> Unit, showEpisodeList: Boolean, showInfoOverlay: Boolean, onShowInfoOverlay: (Boolean) -> Unit
) {
    // All arguments are positional, so their order must match PlayerUIContent's parameters
    // exactly. Many neighbours share a type (String, Boolean, Int, (Boolean) -> Unit), so a
    // reordering would still compile but would swap values, for example title and year, or season
    // and episode.
    PlayerUIContent(viewModel, streamUrl, streamAddonId, streamAddonName, streamIsCached, streamTitle, title, year, poster, backdropUrl, logoUrl, overview, rating, runtime, genres, initialProgressPercent, isMovie, imdbId, episodeImdbId, movieId, season, episode, episodeTitle, onBack, onNextEpisode, onPlayMovie, onShowEpisodeList, onNextStream, showSubtitleOverlay, onShowSubtitleOverlay, showAudioOverlay, onShowAudioOverlay, showSubtitleSyncOverlay, onShowSubtitleSyncOverlay, showEpisodeList, showInfoOverlay, onShowInfoOverlay)
}
