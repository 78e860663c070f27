/*
 * Picks a spotlight theme and hands it the selected movie, its optional details, the display flags
 * and wrapped callbacks. invoke reads totalSeasons and isExpanded during composition, so a change
 * to either recomposes it. The list flag is further gated by HomeLayoutMode. Collapsing pauses
 * autoCycleJob and clears both shouldExpandSpotlight and isExpanded, and the caller's
 * handleCollapseRequest is passed as a separate argument. The theme depends on infoZone and the
 * cinematic state.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.theme.spotlight.CinematicSpotlightTheme
import com.talvinex.hegemonlauncher.ui.theme.spotlight.NoTheme
import com.talvinex.hegemonlauncher.ui.theme.spotlight.SpotlightTheme
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

internal class SpotlightCarouselDetailsContent(
    private val selectedMovie: Movie,
    private val detailsToShow: MovieDetail?,
    private val showLogo: Boolean,
    private val showPlot: Boolean,
    private val showCast: Boolean,
    private val showGenre: Boolean,
    private val showRating: Boolean,
    private val showSource: Boolean,
    private val showList: Boolean,
    private val effectiveRowNameForSelected: String,
    private val traktViewModel: TraktViewModel?,
    private val autoCycleJob: SpotlightAutoCycleJob,
    private val shouldExpandSpotlight: MutableState<Boolean>,
    private val handleCollapseRequest: () -> Unit,
    private val movieDetailViewModel: MovieDetailViewModel?,
    private val onPlayMovie: (Movie, MovieDetail?) -> Unit,
    private val onShowTrailer: (Movie, MovieDetail?) -> Unit,
    private val onPersonSelected: (Int) -> Unit,
    private val onSimilarMovieSelected: (Int) -> Unit,
    private val onPlayEpisode: (Int, Int, Int, Int, String?, Long) -> Unit,
    private val infoZone: SpotlightInfoZone?,
    private val totalSeasons: State<Int>,
    private val isExpanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The list shows only when showList is true and the layout mode is not hiding lists. When
        // showList is false the result is false whatever the mode.
        val effectiveShowList: Boolean = if (showList) !HomeLayoutMode.isListHidden() else false
        val localValue: Int = totalSeasons.value

        val expanded: Boolean = isExpanded.value
        // Calls pauseCycle and then clears both expansion flags. isExpanded is the flag this
        // method reads for the expanded argument.
        val onCollapse: () -> Unit = {
            autoCycleJob.pauseCycle()
            shouldExpandSpotlight.value = false
            isExpanded.value = false
        }

        // detailsToShow may be null and is forwarded as it is.
        val onPlay: () -> Unit = { onPlayMovie(selectedMovie, detailsToShow) }
        val onShowTrailerClip: () -> Unit = { onShowTrailer(selectedMovie, detailsToShow) }
        val onPerson: (Int) -> Unit = { person -> onPersonSelected(person) }
        val onSimilarMovie: (Int) -> Unit = { movie -> onSimilarMovieSelected(movie) }
        // Forwards all six episode values unchanged and in the same order.
        val onEpisode: (Int, Int, Int, Int, String?, Long) -> Unit = { a, b, c, d, e, f ->
            onPlayEpisode(a, b, c, d, e, f)
        }

        val theme: SpotlightTheme
        // && binds tighter than ||, so Bottom always gets the cinematic theme, and Top gets it
        // only in cinematic state. For example, Top with cinematicState false gets NoTheme. A null
        // infoZone, or any other zone, also gets NoTheme.
        if ((infoZone is SpotlightInfoZone.Bottom)
            || HomeLayoutMode.cinematicState && infoZone is SpotlightInfoZone.Top
        ) {
            theme = CinematicSpotlightTheme()
        } else {
            theme = NoTheme()
        }
        val spotlightTheme: SpotlightTheme = theme

        // Arguments are positional, so their order must match renderSpotlight's parameters.
        // handleCollapseRequest goes alongside onCollapse, not in place of it.
        spotlightTheme.renderSpotlight(
            selectedMovie,
            detailsToShow,
            showLogo,
            showPlot,
            showCast,
            showGenre,
            showRating,
            showSource,
            effectiveShowList,
            localValue,
            effectiveRowNameForSelected,
            traktViewModel,
            expanded,
            onCollapse,
            handleCollapseRequest,
            movieDetailViewModel,
            onPlay,
            onShowTrailerClip,
            onPerson,
            onSimilarMovie,
            onEpisode,
        )
    }
}
