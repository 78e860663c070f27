/*
 * Renders the stream-picking overlay for a title in one of four states: an auto-select loading
 * screen, an error message, an empty-list notice, or a carousel of streams. Every input arrives
 * through the constructor. The composable invoke reads the State holders, so Compose recomposes
 * when streams, error, movieDetails or selectedIndex change. Fetched movie details take precedence
 * over the constructor's plain fallback values wherever they are present. The carousel writes the
 * highlighted position back into the shared selectedIndex state and hands picks and back presses
 * to the caller's callbacks.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.player.PlayerLoadingScreen
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Holds plain values and state holders and is called as a composable through operator invoke,
 * written as StreamSelectionOverlayContent(...)() inside composition.
 */
internal class StreamSelectionOverlayContent(
    private val showAutoSelectLoadingScreen: Boolean,
    private val finalBackdrop: String,
    private val logoUrl: String,
    private val title: String,
    private val year: String,
    private val overview: String,
    private val rating: Double?,
    private val runtime: Int?,
    private val genres: String,
    private val streams: State<List<StreamItem>>,
    private val isMovie: Boolean,
    private val season: Int,
    private val episode: Int,
    private val episodeTitle: String,
    private val onStreamSelected: (StreamItem, List<StreamItem>) -> Unit,
    private val onDismiss: () -> Unit,
    private val movieDetails: MutableState<MovieDetail?>,
    private val error: State<String?>,
    private val selectedIndex: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        // The loading screen wins over every other state, including an error or an empty stream
        // list.
        if (showAutoSelectLoadingScreen) {
            // Each field prefers movieDetails when it is usable, and falls back to the constructor
            // value when details are null, a string or list is empty, or a number is zero or less.
            // For example, a details year of 0 shows the year parameter, while 2019 shows "2019".
            // Rating always comes from the constructor, and genre names are joined with ", ".
            PlayerLoadingScreen(backdropUrl = finalBackdrop, logoUrl = movieDetails.value?.logoUrl?.takeIf { it.isNotEmpty() } ?: logoUrl, title = movieDetails.value?.movie?.title ?: title, subtitle = movieDetails.value?.year?.takeIf { it > 0 }?.toString() ?: year, overview = movieDetails.value?.movie?.overview?.takeIf { it.isNotEmpty() } ?: overview, rating = rating, runtime = movieDetails.value?.runtime?.takeIf { it > 0 } ?: runtime, genre = movieDetails.value?.genres?.takeIf { it.isNotEmpty() }?.joinToString(", ") { it.name } ?: genres)
        } else {
            // Error is checked before streams, so a non-null error hides any streams that are
            // already loaded.
            if (error.value != null) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = "Error loading streams",
                            color = Pal.error,
                            style = MaterialTheme.typography.headlineSmall
                        )
                        // Reads error.value again; the empty-string fallback only satisfies the
                        // non-null text parameter.
                        Text(
                            text = error.value ?: "",
                            modifier = Modifier.padding(top = 8.dp),
                            color = Pal.textSecondary,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            } else if (streams.value.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.stream_no_streams_available),
                        color = Pal.textSecondary,
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
            } else {
                // Restarts whenever the stream list changes.
                LaunchedEffect(streams.value) {
                }
                // Unlike the loading screen, year and runtime come only from movieDetails and are
                // null until details load. The onIndexChanged lambda is remembered so it keeps the
                // same identity across recompositions.
                StreamCarousel(
                    streams = streams.value,
                    selectedIndex = selectedIndex.value,
                    title = movieDetails.value?.movie?.title ?: title,
                    year = movieDetails.value?.year?.toString(),
                    runtimeMinutes = movieDetails.value?.runtime,
                    isMovie = isMovie,
                    season = season,
                    episode = episode,
                    episodeTitle = episodeTitle,
                    onIndexChanged = remember { { index: Int -> selectedIndex.value = index } },
                    onStreamSelected = onStreamSelected,
                    onBack = onDismiss
                )
            }
        }
    }
}
