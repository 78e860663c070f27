/*
 * Draws a full-screen modal with a Close button and three collapsible sections listing movies,
 * shows and anime, and keeps the focused entry scrolled into view. The current focus id and the
 * three expansion flags are State objects passed in by the caller; this class reads focus and
 * flips the flags. Every header and row writes its y offset into itemPositions under its focus id.
 * A LaunchedEffect keyed on the focus id then looks up that offset and animates the scroll. Focus
 * ids form one chain: Close, movies, shows, anime, then back to Close. Each header's DOWN target
 * and the next header's UP target switch between header and row ids depending on whether the list
 * in between is expanded and non-empty.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.ui.graphics.Color
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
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
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassElevation
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import kotlinx.coroutines.launch

/**
 * The three lists are fixed when the object is built. Focus and expansion are read from State on
 * each recomposition, so toggling a section or moving focus recomposes Content without needing a
 * new instance.
 */
class SimklSyncDebugOverlayContent(
    private val onDismiss: () -> Unit,
    private val moviesList: List<Movie>,
    private val showsList: List<Movie>,
    private val animeList: List<Movie>,
    private val currentFocusId: State<String?>,
    private val isMoviesExpanded: MutableState<Boolean>,
    private val isShowsExpanded: MutableState<Boolean>,
    private val isAnimeExpanded: MutableState<Boolean>,
) {

    /**
     * Declared as an extension on AnimatedVisibilityScope, so it can only be called with such a
     * scope as receiver, for example inside an AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // An 85% black scrim covers the whole screen and centres the card on top of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.85f))
                .clickable(enabled = false, onClick = {}),
            contentAlignment = Alignment.Center
        ) {
            // The card takes 85% of the width and 90% of the height, so a band of scrim stays
            // visible around it.
            SkinCard(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .fillMaxHeight(0.9f),
                color = Pal.surface,
                shape = Shp.large,
                elevation = glassElevation(8),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(24.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "\ud83d\udd0d Simkl Sync Debug",
                            color = Pal.textPrimary,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Close is where the focus chain starts and wraps. DOWN leads to the
                        // movies header, and the anime header or the last anime row lead back
                        // here. Both a click and focus activation call onDismiss. No UP rule is
                        // given here.
                        TextButton(
                            onClick = onDismiss,
                            modifier = Modifier.tvFocusable(
                                focusId = "simkl_debug_close",
                                areaId = "simkl_debug_area",
                                navigationRules = mapOf(NavigationDirection.DOWN to "simkl_debug_movies_dropdown"),
                                onActivate = onDismiss
                            )
                        ) {
                            Text(text = "Close")
                        }
                    }

                    Spacer(modifier = Modifier.height(16.dp))
                    Divider(color = Pal.textSecondary.copy(alpha = 0.3f))
                    Spacer(modifier = Modifier.height(16.dp))

                    // scrollState drives the scrolling column below. itemPositions survives
                    // recompositions and maps each focus id to the pixel y offset last reported by
                    // that element's onPositioned callback.
                    val scrollState = rememberScrollState()
                    val coroutineScope = rememberCoroutineScope()
                    val itemPositions = remember { mutableStateMapOf<String, Int>() }

                    // Scroll the focused entry into view, leaving 100px of context above it
                    LaunchedEffect(currentFocusId.value) {
                        val focusId = currentFocusId.value
                        // Nothing scrolls when no element has focus or the focused id has no
                        // recorded position yet. Because the effect reruns only when the focus id
                        // changes, a position that arrives later for the same id does not trigger
                        // a scroll.
                        if (focusId != null) {
                            val position = itemPositions[focusId]
                            if (position != null) {
                                // Example: a header reported at y=340 scrolls to 240. A row at
                                // y=60 would give -40, which is raised to 0 so the list scrolls to
                                // its top.
                                val targetScroll = (position - 100).coerceAtLeast(0)
                                // The animation runs in the composition's coroutine scope rather
                                // than the effect's own, so it is not cancelled when the effect
                                // restarts on the next focus change. A newer animateScrollTo on
                                // the same ScrollState takes over from it instead.
                                coroutineScope.launch { scrollState.animateScrollTo(targetScroll) }
                            }
                        }
                    }

                    // Headers and rows are direct children of this column, so the positionInParent
                    // values they report are offsets inside the scrolled content, which is the
                    // scale animateScrollTo expects. The 12dp spacing is already included in those
                    // offsets.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        val moviesCount = moviesList.size
                        // downFocusId example: with the movies section expanded and 5 entries,
                        // DOWN goes to simkl_debug_movie_0. When it is collapsed or the list is
                        // empty, DOWN skips to the shows header, since no movie row exists to
                        // receive focus.
                        ExpandableSection(
                            title = "\ud83c\udfac Movies List ($moviesCount)",
                            isExpanded = isMoviesExpanded.value,
                            onToggle = { isMoviesExpanded.value = !isMoviesExpanded.value },
                            focusId = "simkl_debug_movies_dropdown",
                            currentFocusId = currentFocusId.value,
                            upFocusId = "simkl_debug_close",
                            downFocusId = if (isMoviesExpanded.value && moviesCount > 0) "simkl_debug_movie_0" else "simkl_debug_shows_dropdown",
                            onPositioned = { y -> itemPositions["simkl_debug_movies_dropdown"] = y }
                        )
                        // Collapsed rows are not composed at all, so no focusable element carries
                        // their ids while the section is closed. The neighbouring headers' targets
                        // above are switched on the same flag to match.
                        if (isMoviesExpanded.value) {
                            // Movie rows rely on movieItem's default idPrefix and headerFocusId,
                            // which equal this section's ids. The last row's DOWN goes to the
                            // shows header.
                            moviesList.forEachIndexed { index, item ->
                                movieItem(
                                    movie = item,
                                    index = index,
                                    currentFocusId = currentFocusId.value,
                                    count = moviesCount,
                                    nextFocusId = "simkl_debug_shows_dropdown",
                                    onPositioned = { y -> itemPositions["simkl_debug_movie_$index"] = y }
                                )
                            }
                        }

                        val showsCount = showsList.size
                        // Example: movies expanded with 5 entries gives simkl_debug_movie_4, the
                        // same row whose DOWN points to the shows header, so UP and DOWN between
                        // the two are symmetric. When collapsed or empty, UP goes straight to the
                        // movies header.
                        val showsUpFocusId = if (isMoviesExpanded.value && moviesCount > 0) "simkl_debug_movie_${moviesCount - 1}" else "simkl_debug_movies_dropdown"
                        ExpandableSection(
                            title = "\ud83d\udcfa Shows List ($showsCount)",
                            isExpanded = isShowsExpanded.value,
                            onToggle = { isShowsExpanded.value = !isShowsExpanded.value },
                            focusId = "simkl_debug_shows_dropdown",
                            currentFocusId = currentFocusId.value,
                            upFocusId = showsUpFocusId,
                            downFocusId = if (isShowsExpanded.value && showsCount > 0) "simkl_debug_show_0" else "simkl_debug_anime_dropdown",
                            onPositioned = { y -> itemPositions["simkl_debug_shows_dropdown"] = y }
                        )
                        if (isShowsExpanded.value) {
                            // Show rows pass their prefix and header explicitly. The key written
                            // by onPositioned must use the same simkl_debug_show_ prefix so
                            // scroll-to-focus can find these rows.
                            showsList.forEachIndexed { index, item ->
                                movieItem(
                                    movie = item,
                                    index = index,
                                    currentFocusId = currentFocusId.value,
                                    count = showsCount,
                                    nextFocusId = "simkl_debug_anime_dropdown",
                                    idPrefix = "simkl_debug_show_",
                                    headerFocusId = "simkl_debug_shows_dropdown",
                                    onPositioned = { y -> itemPositions["simkl_debug_show_$index"] = y }
                                )
                            }
                        }

                        val animeCount = animeList.size
                        // Same rule as for shows: UP goes to the last show row only when shows are
                        // expanded and non-empty, otherwise to the shows header.
                        val animeUpFocusId = if (isShowsExpanded.value && showsCount > 0) "simkl_debug_show_${showsCount - 1}" else "simkl_debug_shows_dropdown"
                        // Down from the anime header goes to the first anime row when expanded and
                        // non-empty. Otherwise it wraps to the Close button, closing the focus
                        // loop that starts at Close.
                        ExpandableSection(
                            title = "\ud83c\udf65 Anime List ($animeCount)",
                            isExpanded = isAnimeExpanded.value,
                            onToggle = { isAnimeExpanded.value = !isAnimeExpanded.value },
                            focusId = "simkl_debug_anime_dropdown",
                            currentFocusId = currentFocusId.value,
                            upFocusId = animeUpFocusId,
                            downFocusId = if (isAnimeExpanded.value && animeCount > 0) "simkl_debug_anime_0" else "simkl_debug_close",
                            onPositioned = { y -> itemPositions["simkl_debug_anime_dropdown"] = y }
                        )
                        if (isAnimeExpanded.value) {
                            // The last anime row's DOWN goes to Close, matching the anime header's
                            // wrap when the list is collapsed, so the chain closes whichever way
                            // the section is set.
                            animeList.forEachIndexed { index, item ->
                                movieItem(
                                    movie = item,
                                    index = index,
                                    currentFocusId = currentFocusId.value,
                                    count = animeCount,
                                    nextFocusId = "simkl_debug_close",
                                    idPrefix = "simkl_debug_anime_",
                                    headerFocusId = "simkl_debug_anime_dropdown",
                                    onPositioned = { y -> itemPositions["simkl_debug_anime_$index"] = y }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
