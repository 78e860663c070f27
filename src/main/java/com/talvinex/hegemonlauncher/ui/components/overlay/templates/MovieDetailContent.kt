/*
 * Renders the expanded movie detail layout for one movie and connects each of its callbacks to a
 * handler object built from the movie, context and shared state. Every handler is wrapped in
 * remember, so it is rebuilt only when the values it captures change.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import launcher.callback.ActionHandler
import com.talvinex.hegemonlauncher.cache.CallbackAdapter
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.theme.spotlight.ExpandedMovieDetailLayout
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import app.glue.DispatchTask
import app.tasks.SwitchTask

/**
 * Direct [ExpandedMovieDetailLayout] render for movie-detail contexts.
 * Does not go through [com.talvinex.hegemonlauncher.ui.glass.GlassScreen].
 */
private class MovieDetailContent(
    private val movie: Movie,
    private val viewModel: MovieDetailViewModel,
    private val traktViewModel: TraktViewModel?,
    private val onDismiss: () -> Unit,
    private val context: Context,
    private val movieDetailState: State<MovieDetail?>,
    private val showTrailerState: MutableState<Boolean>,
    private val onMovieSelected: (Movie) -> Unit,
) : @Composable () -> Unit {
    /**
     * Passed to every handler below, so they all share one tag.
     */
    private val tag = "MovieDetailOverlay"

    @Composable
    override fun invoke() {
        // movieDetailState.value is read during composition, so the layout recomposes once the
        // detail arrives and gets null until then.
        ExpandedMovieDetailLayout(
            movie = movie,
            movieDetail = movieDetailState.value,
            viewModel = viewModel,
            traktViewModel = traktViewModel,
            showBackdropTransparency = true,
            onClose = remember(onDismiss) { { onDismiss() } },
            onToggleWatchlist = remember(movie, context, movieDetailState) {
                // Takes the detail state along with the movie; the 5 is passed through as given.
                DispatchTask(
                    tag, movie, context, movieDetailState, 5,
                )
            },
            onToggleTrailer = remember(movie, showTrailerState) { SwitchTask(tag, movie, showTrailerState) },
            onOpenLink = remember(context) { ActionHandler(context, tag) },
            onPersonClick = remember(onMovieSelected) { CallbackAdapter(onMovieSelected, tag) },
            onPlay = remember(context, movieDetailState, movie) {
                // Keyed on the State object rather than its value, so the same launcher is kept
                // while the detail loads.
                PlaybackLauncher(tag, context, movie, movieDetailState)
            },
        )
    }
}
