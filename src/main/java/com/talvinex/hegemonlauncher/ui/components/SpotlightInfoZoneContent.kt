/*
 * Renders the spotlight info area for the current movie by placing the selected theme's spotlight
 * inside an info zone box. Display flags, state values and callbacks are forwarded to the theme,
 * and user actions come back through the given lambdas. The expand action also pauses
 * auto-cycling.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.theme.spotlight.SpotlightTheme
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

@Composable
internal fun AnimatedVisibilityScope.SpotlightInfoZoneContent(
    currentMovie: Movie,
    detailsToShow: MovieDetail?,
    infoZone: SpotlightInfoZone,
    actionBar: SpotlightCapabilities,
    showLogo: Boolean,
    showPlot: Boolean,
    showCast: Boolean,
    showGenre: Boolean,
    showRating: Boolean,
    showSource: Boolean,
    showList: Boolean,
    traktViewModel: TraktViewModel,
    autoCycleJob: SpotlightAutoCycleJob,
    shouldExpandSpotlight: androidx.compose.runtime.MutableState<Boolean>,
    handleCollapseRequest: () -> Unit,
    movieDetailViewModel: MovieDetailViewModel,
    onPlayMovie: (Movie, MovieDetail?) -> Unit,
    onShowTrailer: (Movie, MovieDetail?) -> Unit,
    onPersonSelected: (Int) -> Unit,
    onSimilarMovieSelected: (Int) -> Unit,
    onPlayEpisode: (Int, Int, Int, Int, String?, Long) -> Unit,
    selectedTheme: SpotlightTheme,
    totalSeasons: State<Int>,
    isExpanded: androidx.compose.runtime.MutableState<Boolean>,
) {
    // Keying on the title and detail backdrop makes Compose discard and rebuild the remembered
    // state inside this block whenever either value changes.
    key(currentMovie.title, detailsToShow?.backdropPath) {
        val tagline = detailsToShow?.tagline?.takeIf { it.isNotBlank() }
        val overview = currentMovie.overview?.takeIf { it.isNotBlank() }
        // The row name falls back from a non-blank tagline to a non-blank overview and then to an
        // empty string. For example, tagline " " with overview "A heist" gives "A heist".
        val effectiveRowName = tagline ?: overview ?: ""

        // The box reserves 124 dp for the action bar when any action is available, otherwise 40
        // dp.
        spotlightInfoZoneBox(
            infoZone = infoZone,
            actionBarHeightDp = if (actionBar.hasAnyAction) 124 else 40,
        ) {
            // The theme gets a copy with its logo path cleared and null poster and backdrop paths
            // replaced by empty strings. The play and trailer callbacks still receive the
            // unmodified currentMovie.
            selectedTheme.renderSpotlight(
                currentMovie.copy(
                    logoPath = "",
                    posterPath = currentMovie.posterPath ?: "",
                    backdropPath = currentMovie.backdropPath ?: "",
                ),
                detailsToShow,
                showLogo,
                showPlot, showCast, showGenre, showRating,
                showSource,
                showList && !HomeLayoutMode.isEnabled(),
                totalSeasons.value,
                effectiveRowName,
                traktViewModel,
                isExpanded.value,
                {
                    // Expanding pauses the cycle job and then sets both flags to true. Collapsing
                    // is handled entirely by handleCollapseRequest.
                    autoCycleJob.pauseCycle()
                    shouldExpandSpotlight.value = true
                    isExpanded.value = true
                },
                handleCollapseRequest,
                movieDetailViewModel,
                { onPlayMovie(currentMovie, detailsToShow) },
                { onShowTrailer(currentMovie, detailsToShow) },
                { onPersonSelected(it) },
                { onSimilarMovieSelected(it) },
                { showId, seasonNumber, episodeNumber, episodeId, episodeTitle, resumePositionMs ->
                    onPlayEpisode(
                        showId,
                        seasonNumber,
                        episodeNumber,
                        episodeId,
                        episodeTitle,
                        resumePositionMs,
                    )
                }
            )
        }
    }
}
