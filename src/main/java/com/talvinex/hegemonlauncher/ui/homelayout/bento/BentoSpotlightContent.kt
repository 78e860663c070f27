/*
 * Fills the CONTINUE tile. When the spotlight movie list is empty it shows a centred placeholder
 * message in a faded secondary colour. Otherwise it shows a spotlightCarousel wired to the
 * spotlight and Trakt view models and to the selection, play and navigation-registration
 * callbacks. Whether the tile is expanded decides if the carousel reduces its backdrop. The
 * options decide whether slide indicators appear.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.spotlightCarousel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import com.talvinex.hegemonlauncher.ui.withPaletteSecondaryAlpha
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

internal class BentoSpotlightContent(
    private val spotlightExpanded: Boolean,
    private val opts: BentoOptions,
    private val spotlightViewModel: SpotlightViewModel,
    private val traktViewModel: TraktViewModel,
    private val onMovieSelected: (TmdbMovie, PlayableEpisodeMetadata?) -> Unit,
    private val onRegisterSpotlightNavigation: (MovieNavigationHandler) -> Unit,
    private val onPlayMovie: (TmdbMovie, PlayableEpisodeMetadata?) -> Unit,
    private val isTabVisible: Boolean,
    private val spotlightMovies: State<List<TmdbMovie>>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading spotlightMovies.value makes this branch recompose whenever the list changes.
        if (spotlightMovies.value.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.bento_empty_continue), color = withPaletteSecondaryAlpha(Pal, 0.6f), fontSize = 14.sp)
            }
        } else {
            // Blur is always off, and the backdrop is reduced unless the tile is expanded. A plain
            // click forwards the movie with null episode metadata, and expansion is driven by the
            // shared SpotlightExpansionState trigger.
            spotlightCarousel(
                modifier = Modifier.fillMaxSize(),
                movies = spotlightMovies.value,
                enableBlurBackdrop = false,
                shouldExpandTrigger = SpotlightExpansionState.shouldExpandSpotlight,
                spotlightViewModel = spotlightViewModel,
                traktViewModel = traktViewModel,
                onMovieSelected = onMovieSelected,
                onRegisterNavigation = onRegisterSpotlightNavigation,
                onPlay = onPlayMovie,
                onMovieClick = { movie -> onMovieSelected(movie, null) },
                isActive = isTabVisible,
                reduceBackdrop = !spotlightExpanded,
                showIndicators = opts.slides
            )
        }
    }
}
