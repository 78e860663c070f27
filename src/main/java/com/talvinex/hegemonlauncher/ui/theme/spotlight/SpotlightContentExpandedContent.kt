/*
 * Composable lambda that passes the captured movie, details, both view models, isExpanded and
 * every callback to ExpandedMovieDetailLayout. If composer.Y returns false, it calls composer.b0
 * instead. The layout's extra Boolean is true only when transition.c() equals transition.d.value
 * and isExpanded is also true. Both branches return z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import e0.q_2
import n9.z_2
import u.m0_2

internal class SpotlightContentExpandedContent(
    private val movie: Movie,
    private val movieDetails: MovieDetail,
    private val viewModel: MovieDetailViewModel,
    private val traktViewModel: TraktViewModel,
    private val isExpanded: Boolean,
    private val onCollapseRequest: B9.a_2,
    private val onPlayClick: B9.a_2,
    private val onTrailerClick: B9.a_2,
    private val onPersonSelected: B9.c_2,
    private val onMovieSelected: B9.c_2,
    private val onPlayEpisode: B9.i_2,
    private val transition: m0_2,
) : B9.e_2 {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as q_2
        // changedArg must be a Number, or this cast throws.
        val changed = (changedArg as Number).toInt()
        // Example: changed = 2 gives (2 and 3) == 2, so Y gets 0 and false. changed = 3 gives 1
        // and true.
        if (composer.Y(changed and 1, (changed and 3) != 2)) {
            // Content counts as settled once the transition has reached its target while expanded
            ExpandedMovieDetailLayout(
                movie, movieDetails, viewModel, traktViewModel,
                isExpanded, onCollapseRequest, onPlayClick,
                onTrailerClick, onPersonSelected,
                onMovieSelected, onPlayEpisode,
                (transition.c() as Boolean) == (transition.d.value as Boolean) && isExpanded,
                composer, 0, 0)
        }
        else {
            composer.b0()
        }
        return z_2.a
    }
}
