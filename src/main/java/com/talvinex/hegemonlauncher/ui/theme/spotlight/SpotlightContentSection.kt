package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/** Renders the expanded detail content; focus may be requested only once the transition has settled while expanded. */
private fun SpotlightContentSection(
    movie: Movie,
    movieDetails: MovieDetail?,
    viewModel: MovieDetailViewModel,
    traktViewModel: TraktViewModel,
    isExpanded: Boolean,
    onCollapseRequest: () -> Unit,
    onPlayClick: () -> Unit,
    onTrailerClick: () -> Unit,
    onPersonSelected: (Int) -> Unit,
    onMovieSelected: (Int) -> Unit,
    onPlayEpisode: (Int, Int, Int, Int, String?, Long) -> Unit,
    transition: Transition<Boolean>
): @Composable () -> Unit = {
    ExpandedMovieDetailLayout(
        movie = movie,
        detail = movieDetails,
        viewModel = viewModel,
        traktViewModel = traktViewModel,
        isExpanded = isExpanded,
        onCollapseRequest = onCollapseRequest,
        onPlayClick = onPlayClick,
        onTrailerClick = onTrailerClick,
        onPersonSelected = onPersonSelected,
        onMovieSelected = onMovieSelected,
        onPlayEpisode = onPlayEpisode,
        heavySectionsReady = transition.currentState == transition.targetState && isExpanded
    )
}
