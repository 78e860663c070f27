package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie

/** Maps a movie to its genre label for the current discovery criteria. */
internal fun alternateGenreLabelMapper(
    viewModel: DiscoverViewModel,
    currentCriteria: MutableState<DiscoveryCriteria>
): (Movie) -> String = { movie -> genresOf(viewModel, currentCriteria, movie) }
