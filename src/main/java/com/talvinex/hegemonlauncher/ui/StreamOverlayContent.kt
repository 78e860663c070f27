/*
 * Draws the stream overlay that MainActivity's overlay state selects: nothing while loading, a
 * stream picker during selection, and PlayerUI (plus an episode list for series) while playing.
 * Every input is a Compose State, so reading its value inside invoke makes this content recompose
 * when MainActivity replaces it. The playing branch runs in a fixed order. It first resolves and
 * publishes a matching watch-party handle, then waits for the duration state to be filled. Only
 * then does it configure a PlayerViewModel from the current ViewModelStoreOwner and hand it to
 * PlayerUI, along with remembered callback objects that call back into the activity.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper
import com.talvinex.hegemonlauncher.ui.player.EpisodeListOverlay
import com.talvinex.hegemonlauncher.ui.player.EpisodeNavigationHelper
import com.talvinex.hegemonlauncher.ui.player.PlayerUI
import com.talvinex.hegemonlauncher.ui.player.PlayerViewModel
import com.talvinex.hegemonlauncher.ui.player.SeasonWithEpisodes
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.screens.player.StreamSelectionOverlay

internal class StreamOverlayContent(
    private val overlayState: State<MainActivity.StreamOverlayState?>,
    private val streamData: State<MainActivity.StreamSelectionData?>,
    private val activity: MainActivity,
    private val streamUrl: State<String?>,
    private val selectedStreamState: State<MainActivity.SelectedStreamState?>,
) {

    @Composable
    operator fun invoke() {
        // A null overlay state, and a SELECTION or PLAYING state whose stream data is still null,
        // both render nothing.
        when (overlayState.value) {
            MainActivity.StreamOverlayState.LOADING -> {
                // Nothing is rendered here while loading.
            }
            MainActivity.StreamOverlayState.SELECTION -> {
                val data = streamData.value
                if (data != null) {
                    // Keyed on data, so picking a different title builds a fresh play handler
                    // instead of reusing one bound to the old selection.
                    val onPlay = remember(activity, data) { StreamSelectionHandler(activity, data) }
                    // Keyed only on activity, so the same dismiss action object survives changes
                    // to the stream data.
                    val onDismiss = remember(activity) { MainActivityActions(activity, 26) }
                    val imdbId = data.imdbId
                    val episodeImdbId = data.episodeImdbId
                    val movieId = data.tmdbId
                    val title = data.title
                    val season = data.season
                    val isMovie = data.isMovie
                    val episode = data.episode
                    val backdropUrl = data.backdropUrl
                    val logoUrl = data.logoUrl
                    val episodeTitle = data.episodeTitle
                    StreamSelectionOverlay(
                        imdbId,
                        episodeImdbId,
                        movieId,
                        title,
                        isMovie,
                        season,
                        episode,
                        backdropUrl,
                        logoUrl,
                        episodeTitle,
                        data.overview,
                        data.year,
                        data.rating,
                        data.runtime,
                        data.genres,
                        data.preferredSource,
                        { stream, streams -> onPlay(stream, streams) },
                        { onDismiss() },
                    )
                }
            }
            MainActivity.StreamOverlayState.PLAYING -> {
                val data = streamData.value
                if (data != null) {
                    val movieId = data.tmdbId
                    val season = data.season
                    val episode = data.episode
                    // Recomputed only when tmdbId, season or episode change. A pending party is
                    // kept only if its movieId equals tmdbId; for series, season and episode must
                    // match too. For example, a handle for season 2 episode 5 while data holds
                    // season 2 episode 6 yields null, while movies ignore season and episode.
                    val watchPartyHandle = remember(movieId, season, episode) {
                        val handle = activity.pendingWatchParty
                        if (handle != null && handle.movieId == data.tmdbId) {
                            if (!data.isMovie) {
                                if (handle.season != data.season) return@remember null
                                if (handle.episode != data.episode) return@remember null
                            }
                            handle
                        } else {
                            null
                        }
                    }
                    // Runs after every successful composition, so MainActivity always holds the
                    // handle for the item being played, including null when nothing matched.
                    SideEffect { MainActivity.setActiveParty(activity, watchPartyHandle) }
                    val resolvedStreamUrl = streamUrl.value
                    if (resolvedStreamUrl != null) {
                        // Keyed on tmdbId, so switching titles resets the duration to null and
                        // shows the blank box again until it is refilled.
                        val totalDuration = remember(data.tmdbId) { mutableStateOf<Double?>(null) }
                        // The state object itself is handed to loadSavedProgressPercent; this
                        // coroutine restarts only when tmdbId changes.
                        LaunchedEffect(data.tmdbId) { loadSavedProgressPercent(activity, data, totalDuration) }
                        // While no duration is known, an empty full-size Box is drawn and the rest
                        // of the player setup is skipped for this composition.
                        if (totalDuration.value == null) {
                            Box(Modifier.fillMaxSize())
                            return
                        }
                        val owner = LocalViewModelStoreOwner.current
                            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        // Owners with a default factory supply their own creation extras; any
                        // other owner falls back to CreationExtras.Empty.
                        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                        // Scoped to the resolved owner, so recompositions get the same
                        // PlayerViewModel instance as long as that owner lives.
                        val playerViewModel: PlayerViewModel = viewModel(PlayerViewModel::class, owner, null, null, extras)
                        // Reassigned on every recomposition. With no matching handle it becomes
                        // null. Otherwise the copy records the addon id with its prefix stripped,
                        // and a versionKey parsed from the stream URL only when that stripped id
                        // is non-null.
                        playerViewModel.watchParty = (
                            watchPartyHandle?.copy(
                                playingFromServerUid = StreamItemMapper.stripAddonPrefix(selectedStreamState.value?.addonId),
                                versionKey = if (StreamItemMapper.stripAddonPrefix(selectedStreamState.value?.addonId) != null) StreamItemMapper.parseMediaSourceId(resolvedStreamUrl) else null,
                            )
                        )
                        val handleUiAction = remember(activity, playerViewModel) { MainActivityUiHandler(activity, playerViewModel) }
                        // Keyed on Unit, so the handler runs once when this branch enters
                        // composition, and the result it returns is disposed when the branch
                        // leaves.
                        DisposableEffect(Unit) { handleUiAction(this) as DisposableEffectResult }
                        // Remembered without keys and shared: StreamStartAction receives the state
                        // object, and EpisodeListOverlay below reads its current value.
                        val episodeSiblings = remember { mutableStateOf(emptyList<SeasonWithEpisodes>()) }
                        // Remembered without keys, so one helper serves every episode played while
                        // this branch stays composed.
                        val episodeHelper = remember { EpisodeNavigationHelper(activity) }
                        // Each collectAsState subscribes to an activity flow, so toggling that
                        // flag recomposes the player with the new overlay visibility.
                        val showSubtitleOverlay = activity.showSubtitleOverlay.collectAsState()
                        val showAudioOverlay = activity.showAudioOverlay.collectAsState()
                        val showSubtitleSpeedControl = activity.showSubtitleSyncOverlay.collectAsState()
                        val showSubtitleSyncOverlay = activity.showEpisodeList.collectAsState()
                        val showEpisodeListOverlay = activity.showInfoOverlay.collectAsState()
                        // Missing values get fallbacks here: isCached becomes false, year and
                        // backdrop become empty strings, and duration becomes 0.0, although the
                        // early return above means it is non-null by this point. Callbacks are
                        // remembered so their identity stays stable across recompositions. The
                        // .let wrappers adapt each handler to a function type returning Unit.
                        PlayerUI(
                            playerViewModel,
                            resolvedStreamUrl,
                            selectedStreamState.value?.addonId,
                            selectedStreamState.value?.addonName,
                            selectedStreamState.value?.isCached ?: false,
                            data.title,
                            data.title,
                            data.year ?: "",
                            data.backdropUrl ?: "",
                            data.backdropUrl,
                            data.logoUrl,
                            data.overview,
                            data.rating,
                            data.runtime,
                            data.genres,
                            totalDuration.value ?: 0.0,
                            data.isMovie,
                            data.imdbId,
                            data.episodeImdbId,
                            data.tmdbId,
                            data.season,
                            data.episode,
                            data.episodeTitle,
                            remember(activity) { MainActivityActions(activity, 27) },
                            remember(data, activity, episodeHelper) { StreamSelectionAction(data, activity, episodeHelper) },
                            remember(data, activity) { MainActivityUiHandler(data, activity, 1) }.let { h -> { movieId: String -> h(Movie(id = movieId, title = data.title)); Unit } },
                            remember(data, activity, episodeHelper) { StreamStartAction(data, activity, episodeHelper, episodeSiblings) },
                            remember(activity) { MainActivityActions(activity, 25) },
                            showSubtitleOverlay.value,
                            remember(activity) { MainActivityEventHandler(9, activity) }.let { h -> { b: Boolean -> h(b); Unit } },
                            showAudioOverlay.value,
                            remember(activity) { MainActivityEventHandler(10, activity) }.let { h -> { b: Boolean -> h(b); Unit } },
                            showSubtitleSpeedControl.value,
                            remember(activity) { MainActivityEventHandler(11, activity) }.let { h -> { b: Boolean -> h(b); Unit } },
                            showSubtitleSyncOverlay.value,
                            showEpisodeListOverlay.value,
                            remember(activity) { MainActivityEventHandler(12, activity) }.let { h -> { b: Boolean -> h(b); Unit } },
                        )
                        // The episode list overlay exists only for series; movies get just the
                        // player.
                        if (!data.isMovie) {
                            val showEpisodeListOverlay = activity.showEpisodeList.collectAsState()
                            // Choosing an episode forwards its season number, episode number and
                            // Episode object to StreamTitleHandler, which is rebuilt whenever the
                            // stream data changes.
                            EpisodeListOverlay(
                                data.title,
                                data.logoUrl,
                                data.season,
                                data.episode,
                                episodeSiblings.value,
                                showEpisodeListOverlay.value,
                                remember(activity, data) { StreamTitleHandler(activity, data) }.let { h -> { s: Int, e: Int, ep: Episode -> h(s, e, ep); Unit } },
                                remember(activity) { MainActivityActions(activity, 1) },
                            )
                        }
                    }
                }
            }
            // No overlay requested, so nothing is drawn.
            null -> {}
        }
    }
}
