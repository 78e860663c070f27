package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Interface that all spotlight themes must implement.
 */
interface SpotlightTheme {
    /**
     * Every display flag, view model and callback is passed on each call; a theme may ignore the
     * flags it has no place for.
     */
    @Composable
    fun renderSpotlight(
        movie: Movie,
        movieDetail: MovieDetail?,
        showLogo: Boolean,
        showOverview: Boolean,
        showCast: Boolean,
        showGenres: Boolean,
        showRating: Boolean,
        showServiceIcons: Boolean,
        showRowName: Boolean,
        seasonCount: Int,
        rowName: String,
        traktViewModel: TraktViewModel?,
        isExpanded: Boolean,
        onExpandRequest: () -> Unit,
        onCollapseRequest: () -> Unit,
        movieDetailViewModel: MovieDetailViewModel?,
        onPlayClick: () -> Unit,
        onTrailerClick: () -> Unit,
        onPersonSelected: (Int) -> Unit,
        onMovieSelected: (Int) -> Unit,
        onPlayEpisode: (Int, Int, Int, Int, String?, Long) -> Unit,
    )
}
