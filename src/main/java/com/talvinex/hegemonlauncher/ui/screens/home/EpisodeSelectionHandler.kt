/*
 * Handles an episode pick on the home screen. It resets the streaming-providers view model and
 * writes a normalized series id, display name and year into the caller's shared Compose states. It
 * clears the subtitle state and moves focus back to the first episode item. It then hands those
 * values to the view model to load providers and opens its dialog. The reset runs before any new
 * media is set, and the dialog is shown only after loading has been requested.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel

/**
 * Implements the six-argument function type, so an instance can be passed straight in as the
 * episode-selection callback. The arguments are series id, season, episode, name, premiere date
 * and optional overview.
 */
class EpisodeSelectionHandler(
    val viewModel: StreamingProvidersViewModel,
    val seriesIdState: MutableState<String>,
    val enteredState: MutableState<Boolean>,
    val episodeNameState: MutableState<String>,
    val yearState: MutableState<String>,
    val subtitleState: MutableState<String>,
    val focusKeyState: MutableState<String>,
) :
    ( String,  Int,  Int,  String,  String,  String?) -> Unit {

    override fun invoke(
        seriesId: String,
        seasonNumber: Int,
        episodeNumber: Int,
        episodeName: String,
        premiered: String,
        overview: String?,
    ) {
        AppLogger.d(
            "HomeScreen",
             "Home: Provider search triggered for episode '$episodeName' (provider, S$seasonNumber E$episodeNumber)",
        )
        viewModel.reset()
        // Adds the prefix only once: "1399" becomes "tv_1399", while "tv_1399" is kept as is.
        seriesIdState.value =
            if (!seriesId.startsWith("tv_")) "tv_$seriesId" else seriesId
        enteredState.value = false
        // A blank name falls back to the episode number, so an empty name for episode 3 gives
        // "Episode 3".
        episodeNameState.value = episodeName.ifEmpty { "Episode $episodeNumber" }
        // Keeps at most the first four characters of the premiere string, so "YYYY-MM-DD" gives
        // "YYYY"; a shorter string is kept whole.
        yearState.value = premiered.take(4).ifEmpty { "" }
        subtitleState.value = ""
        focusKeyState.value = "episode_item_0"
        AppLogger.d(
            "HomeScreen",
             "MediaDetails initialized: ${seriesIdState.value}, ${episodeNameState.value}, ${yearState.value}",
        )
        // Reads back from the states, so the view model gets the prefixed id and fallback name;
        // imageUrl receives the subtitle state cleared just above.
        viewModel.setMediaAndLoadProviders(
            id = seriesIdState.value,
            isMovie = false,
            name = episodeNameState.value,
            year = yearState.value,
            imageUrl = subtitleState.value,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            episodeName = episodeName,
            airDate = premiered,
            overview = overview,
        )
        viewModel.showDialog()
    }
}
