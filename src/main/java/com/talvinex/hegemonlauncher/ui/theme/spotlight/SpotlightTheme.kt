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
     * Every display flag, view model and callback is passed on each call. A null callback or view
     * model means the caller offers no such action, so each theme has to accept null for all of
     * them.
     */
    @Composable
    fun renderSpotlight(
        movie: Movie,
        detail: MovieDetail?,
        showBackdrop: Boolean,
        showLogo: Boolean,
        showRating: Boolean,
        showOverview: Boolean,
        showProgress: Boolean,
        showButtons: Boolean,
        isFocused: Boolean,
        index: Int,
        rowName: String,
        traktViewModel: TraktViewModel?,
        isSelected: Boolean,
        onPlay: (() -> Unit)?,
        onInfo: (() -> Unit)?,
        movieDetailViewModel: MovieDetailViewModel?,
        onFavorite: (() -> Unit)?,
        onWatched: (() -> Unit)?,
        onSeek: ((Float) -> Unit)?,
        onSeasonSelect: ((Int?) -> Unit)?,
        onEpisodeChange: ((String, Int?, Int?, String, String, String?) -> Unit)?
    )
}
