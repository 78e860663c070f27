/*
 * Builds the spotlight carousel's action bar and connects its four actions to carousel state that
 * the caller shares. invoke aligns SpotlightActionBar inside a full-size Box and mirrors the bar's
 * focus into showingSelectedContent. Previous and next set slideDirection, hide the text, raise
 * isAnimating and then step currentSlideIndex with wraparound. Play and select look up the movie
 * at that index. The slide count comes from currentMovies, while play and select index into
 * movies.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities

internal class SpotlightCarouselActionBarContent(
    private val actionBarAlignment: Alignment,
    private val actionBar: SpotlightCapabilities,
    private val currentMovies: State<List<Movie>>,
    private val movies: List<Movie>,
    private val onPlayMovie: (Movie, MovieDetail?) -> Unit,
    private val onMovieSelected: (Movie, MovieDetail?) -> Unit,
    private val showingSelectedContent: MutableState<Boolean>,
    private val currentSlideIndex: MutableState<Int>,
    private val isAnimating: MutableState<Boolean>,
    private val slideDirection: MutableState<Int>,
    private val textVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxSize()) {
            // Bottom padding is 56dp in cinematic state and 16dp otherwise. hasFocus is true while
            // the bar or any child holds focus, so moving between the bar's buttons keeps
            // showingSelectedContent true.
            val modifier: Modifier = Modifier
                .align(actionBarAlignment)
                .padding(horizontal = 24.dp)
                .padding(bottom = (if (HomeLayoutMode.cinematicState) 56 else 16).dp)
                .onFocusChanged { showingSelectedContent.value = it.hasFocus }

            // Does nothing with fewer than two slides or while an animation is running, so
            // repeated presses cannot stack transitions. This class never clears isAnimating.
            val onPreviousSlide: () -> Unit = {
                val count = currentMovies.value.size
                if (count > 1 && !isAnimating.value) {
                    // Direction and text visibility are set before the index changes, so they are
                    // already in place when the new index is seen.
                    slideDirection.value = -1
                    textVisible.value = false
                    isAnimating.value = true
                    // Adding count before the modulo keeps the result non-negative, because
                    // Kotlin's % can return a negative value: index 0 of 5 gives (0 - 1 + 5) % 5 =
                    // 4.
                    currentSlideIndex.value = (currentSlideIndex.value - 1 + count) % count
                }
            }

            val onNextSlide: () -> Unit = {
                val count = currentMovies.value.size
                if (count > 1 && !isAnimating.value) {
                    slideDirection.value = 1
                    textVisible.value = false
                    isAnimating.value = true
                    // Wraps forward: index 4 of 5 gives (4 + 1) % 5 = 0.
                    currentSlideIndex.value = (currentSlideIndex.value + 1) % count
                }
            }

            // getOrNull skips the call when the index is outside movies. Detail is always passed
            // as null.
            val onPlayFromActionBar: () -> Unit = {
                movies.getOrNull(currentSlideIndex.value)?.let { movie -> onPlayMovie(movie, null) }
            }
            val onSelectFromActionBar: () -> Unit = {
                movies.getOrNull(currentSlideIndex.value)?.let { movie -> onMovieSelected(movie, null) }
            }

            SpotlightActionBar(
                actionBar,
                onPreviousSlide,
                onNextSlide,
                onPlayFromActionBar,
                onSelectFromActionBar,
                modifier,
            )
        }
    }
}
