/*
 * Renders the Trakt sync debug overlay: a fixed header with a close button, then a scrolling
 * column with movie and show statistics from debugData and three expandable lists of movies, shows
 * and episodes. Every focusable element gets a string focus id and explicit up/down neighbours.
 * Together they form one vertical chain from the close button through each dropdown and, when it
 * is expanded, its items, with the episodes section wrapping back to close. Elements report their
 * vertical positions into a shared map, and an effect keyed on the current focus id scrolls the
 * column to the focused element's recorded position.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.launch

/**
 * Holds no state of its own: focus comes in as State, so reading it in invoke recomposes on each
 * focus move, and the three expand flags are MutableState owned by the caller, so toggles write
 * through to the caller's state.
 */
class TraktSyncDebugOverlayContent(
    private val currentFocusId: State<String>,
    private val onDismiss: () -> Unit,
    private val debugData: TraktSyncDebugData,
    private val isMoviesExpanded: MutableState<Boolean>,
    private val isShowsExpanded: MutableState<Boolean>,
    private val isEpisodesExpanded: MutableState<Boolean>
) {
    /**
     * Declared as operator invoke so an instance can be called like a composable function, e.g.
     * content().
     */
    @Composable
    operator fun invoke() {
        // The outer column keeps the header and divider fixed; only the inner column below
        // scrolls.
        Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
    ) {
        // Header with CLOSE button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "🔍 Trakt Sync Debug",
                fontSize = 24.sp,
                color = Pal.TextPrimary,
                fontWeight = FontWeight.Bold
            )

            // Close button (first focus for TV)
            Button(
                onClick = onDismiss,
                modifier = Modifier.tvFocusable(
                    focusId = "trakt_debug_close",
                    focusAreaId = "trakt_debug_area",
                    neighbors = mapOf(NavigationDirection.DOWN to "trakt_debug_movies_dropdown"),
                    onClick = onDismiss
                )
            ) {
                Text(text = "CLOSE")
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        Divider(color = Pal.Outline.copy(alpha = 0.3f))
        Spacer(modifier = Modifier.height(16.dp))

        // Remembered so the scroll offset persists across the recompositions triggered by focus or
        // expand changes.
        val scrollState = rememberScrollState()
        // The animation is launched in this composition scope rather than the effect's own
        // coroutine, so when focus moves again and the effect restarts, the restart does not
        // cancel the running animation; the next animateScrollTo takes over the scroll instead.
        val coroutineScope = rememberCoroutineScope()
        // Vertical positions of focusable elements, keyed by focus id
        val itemPositions = remember { mutableStateMapOf<String, Float>() }

        // Keep the focused element in view
        LaunchedEffect(currentFocusId.value) {
            // Ids with no recorded position leave the scroll unchanged. This covers the close
            // button, which sits outside the scrolling column, and items not yet laid out. A
            // recorded y of 412.7 scrolls to 412 after toInt truncation.
            val position = itemPositions[currentFocusId.value] ?: return@LaunchedEffect
            coroutineScope.launch { scrollState.animateScrollTo(position.toInt()) }
        }

        // Scrolls through scrollState, with 12.dp spacing between every card, dropdown and item.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // ===== STATISTICS =====
            val movieStats = listOf(
                "Total from Trakt" to debugData.totalMoviesReceived.toString(),
                "Unique IDs" to debugData.uniqueMovieIdsCount.toString(),
                "Duplicates" to debugData.duplicateMovieIds.toString(),
                "Updated in DB" to debugData.moviesUpdated.toString(),
                "Created (skeleton)" to debugData.moviesCreated.toString()
            )
            // Each pair is a label and its value, already converted to text, shown in list order.
            StatisticsCard("🎬 Movies Statistics", movieStats)

            val showStats = listOf(
                "Total from Trakt" to debugData.totalShowsReceived.toString(),
                "Unique IDs" to debugData.uniqueShowIdsCount.toString(),
                "Duplicates" to debugData.duplicateShowIds.toString(),
                "Updated in DB" to debugData.showsUpdated.toString(),
                "Created (skeleton)" to debugData.showsCreated.toString()
            )
            StatisticsCard("📺 Shows Statistics", showStats)

            // ===== MOVIES LIST (EXPANDABLE) =====
            val movieCountNav = debugData.movies.size
            // Neighbour ids decide D-pad movement: with the list expanded and 3 movies, DOWN goes
            // to trakt_debug_movie_0; when the list is collapsed or empty, DOWN skips straight to
            // the shows dropdown.
            ExpandableSection(
                title = "🎬 Movies List ($movieCountNav)",
                isExpanded = isMoviesExpanded.value,
                onToggle = remember { { isMoviesExpanded.value = !isMoviesExpanded.value } },
                dropdownFocusId = "trakt_debug_movies_dropdown",
                currentFocusId = currentFocusId.value,
                upNeighbor = "trakt_debug_close",
                downNeighbor = if (isMoviesExpanded.value && movieCountNav > 0) "trakt_debug_movie_0" else "trakt_debug_shows_dropdown",
                onPositioned = remember { { y: Float -> itemPositions["trakt_debug_movies_dropdown"] = y } }
            )

            // Items, and therefore their focus ids and position callbacks, exist only while the
            // list is expanded; remember(index) keeps one position lambda per row index.
            if (isMoviesExpanded.value) {
                debugData.movies.forEachIndexed { index, movie ->
                    FocusableMovieDebugItem(
                        movie = movie,
                        index = index,
                        currentFocusId = currentFocusId.value,
                        totalCount = movieCountNav,
                        onPositioned = remember(index) { { y: Float -> itemPositions["trakt_debug_movie_$index"] = y } }
                    )
                }
            }

            // ===== SHOWS LIST (EXPANDABLE) =====
            val showCountNav = debugData.shows.size
            // UP targets the last movie item when movies are expanded and non-empty, e.g.
            // trakt_debug_movie_2 for 3 movies, and otherwise the movies dropdown; DOWN follows
            // the same rule as the movies section.
            ExpandableSection(
                title = "📺 Shows List ($showCountNav)",
                isExpanded = isShowsExpanded.value,
                onToggle = remember { { isShowsExpanded.value = !isShowsExpanded.value } },
                dropdownFocusId = "trakt_debug_shows_dropdown",
                currentFocusId = currentFocusId.value,
                upNeighbor = if (isMoviesExpanded.value && movieCountNav > 0) "trakt_debug_movie_${movieCountNav - 1}" else "trakt_debug_movies_dropdown",
                downNeighbor = if (isShowsExpanded.value && showCountNav > 0) "trakt_debug_show_0" else "trakt_debug_episodes_dropdown",
                onPositioned = remember { { y: Float -> itemPositions["trakt_debug_shows_dropdown"] = y } }
            )

            if (isShowsExpanded.value) {
                debugData.shows.forEachIndexed { index, show ->
                    FocusableShowDebugItem(
                        show = show,
                        index = index,
                        currentFocusId = currentFocusId.value,
                        totalCount = showCountNav,
                        onPositioned = remember(index) { { y: Float -> itemPositions["trakt_debug_show_$index"] = y } }
                    )
                }
            }

            // ===== EPISODES LIST (EXPANDABLE) =====
            val episodeCountNav = debugData.episodes.size
            // DOWN falls back to trakt_debug_close when episodes are collapsed or empty, closing
            // the focus chain back at the header.
            ExpandableSection(
                title = "📜 Episodes List ($episodeCountNav)",
                isExpanded = isEpisodesExpanded.value,
                onToggle = remember { { isEpisodesExpanded.value = !isEpisodesExpanded.value } },
                dropdownFocusId = "trakt_debug_episodes_dropdown",
                currentFocusId = currentFocusId.value,
                upNeighbor = if (isShowsExpanded.value && showCountNav > 0) "trakt_debug_show_${showCountNav - 1}" else "trakt_debug_shows_dropdown",
                downNeighbor = if (isEpisodesExpanded.value && episodeCountNav > 0) "trakt_debug_episode_0" else "trakt_debug_close",
                onPositioned = remember { { y: Float -> itemPositions["trakt_debug_episodes_dropdown"] = y } }
            )

            if (isEpisodesExpanded.value) {
                // Rows record positions under trakt_debug_episode_<index>, the id the scroll
                // effect above looks up.
                debugData.episodes.forEachIndexed { index, episode ->
                    FocusableEpisodeDebugItem(
                        episode = episode,
                        index = index,
                        currentFocusId = currentFocusId.value,
                        totalCount = episodeCountNav,
                        onPositioned = remember(index) { { y: Float -> itemPositions["trakt_debug_episode_$index"] = y } }
                    )
                }
            }

            // Trailing space below the last element of the scrolling column.
            Spacer(modifier = Modifier.height(24.dp))
        }
        }
    }
}
