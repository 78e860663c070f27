/*
 * Renders a full-screen debug overlay for one Trakt sync run: statistics cards built from a single
 * TraktSyncDebugData, three collapsible lists of watched episodes, movies and shows, an optional
 * error card, and a close button. The top-level composable owns three expansion flags, and each
 * flag decides both whether a section's rows are emitted and which focus ids the neighbouring
 * headers and the close button point at. Rows work out their own UP and DOWN ids from their index
 * and the list size, so the ids they register must match the ids the headers build from those same
 * lists.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Arrow shown on a section header while its list is collapsed; the getter reads Icons.Default on
 * each access instead of caching the vector.
 */
private val ExpandIcon: ImageVector
    get() = Icons.Default.KeyboardArrowDown
/**
 * Arrow shown on a section header while its list is expanded, which tells the user that activating
 * it will hide the rows.
 */
private val CollapseIcon: ImageVector
    get() = Icons.Default.KeyboardArrowUp


/**
 * The overlay fades in and out as visible changes, but it never hides itself: onDismiss runs on
 * both a click and a remote activation of the close button, and the caller must then set visible
 * to false. Focus moves vertically through explicit ids in "trakt_debug_area". The episodes header
 * goes UP to the close button. The close button goes UP to the last show row, or to the shows
 * header when no show rows exist, and goes DOWN to "trakt_debug_protect_hidden".
 */
@Composable
fun TraktSyncDebugOverlay(
    visible: Boolean,
    debugData: TraktSyncDebugData,
    onDismiss: () -> Unit,
) {
    val tvFocusManager = TVFocusManager.getInstance()
    // Collected as state so that every focus move recomposes this function, which lets the close
    // button's colors follow whether "trakt_debug_close" is the focused id.
    val currentFocusState by tvFocusManager.currentFocusState.collectAsState()
    // All three flags start collapsed and are remembered outside AnimatedVisibility, so they keep
    // their values across a hide and show while this composable stays in composition. Flipping one
    // both adds or removes rows and rewrites the neighbouring navigation targets in the same
    // recomposition.
    var showWatchedEpisodes by remember { mutableStateOf(false) }
    var showWatchedMovies by remember { mutableStateOf(false) }
    var showWatchedShows by remember { mutableStateOf(false) }
    
    // Fade transition for debug overlay
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
    run {
        // Dims everything behind the overlay with 80% opaque black across the whole screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.8f))
        ) {
            // Takes 90% of the width and height, centred, and stacks the scrolling content above
            // the close button, which is the last child.
            Column(
                modifier = Modifier
                    .fillMaxSize(0.9f)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Debug content
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Title
                    item {
                        // Flat title card (zero elevation), so it reads as a header rather than
                        // one of the raised statistics cards below it.
                        SkinCard(
                            modifier = Modifier.fillMaxWidth(),
                            shape = Shp.card,
                            color = Pal.surface,
                            elevation = 0.dp
                        ) {
                            Text(
                                text = "Trakt Sync Debug",
                                color = SkinHolder.current.accentColor,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(16.dp)
                            )
                        }
                    }
                    
                    // Movie and show counts of the sync run (moved from TraktSyncDebugOverlayContent.kt), first as there.
                    item {
                        // Each line is a label plus the raw counter from debugData, with no
                        // formatting or arithmetic done here.
                        StatisticsCard(
                            title = "🎬 Movies Statistics",
                            lines = listOf(
                                "Total from Trakt: ${debugData.totalMoviesFromTrakt}",
                                "Unique IDs: ${debugData.uniqueMovieIds}",
                                "Duplicates: ${debugData.duplicateMovies}",
                                "Updated in DB: ${debugData.moviesUpdatedInDb}",
                                "Created (skeleton): ${debugData.moviesCreatedInDb}"
                            )
                        )
                    }
                    item {
                        // Same five counters as the movies card, read from the show fields of
                        // debugData.
                        StatisticsCard(
                            title = "📺 Shows Statistics",
                            lines = listOf(
                                "Total from Trakt: ${debugData.totalShowsFromTrakt}",
                                "Unique IDs: ${debugData.uniqueShowIds}",
                                "Duplicates: ${debugData.duplicateShows}",
                                "Updated in DB: ${debugData.showsUpdatedInDb}",
                                "Created (skeleton): ${debugData.showsCreatedInDb}"
                            )
                        )
                    }
                    
                    // Statistics
                    item {
                        // Nullable progress values print "N/A" instead of "null%", so 42 becomes
                        // "42%". The last sync time is formatted as epoch milliseconds with the
                        // pattern shown, in the device's default locale, and a null time prints
                        // "Never". The blank entries split the card into groups.
                        StatisticsCard(
                            title = "Sync Statistics",
                            lines = listOf(
                                "TMDB ID: ${debugData.tmdbId}",
                                "Media Type: ${debugData.mediaType}",
                                "Title: ${debugData.title}",
                                "",
                                "Watched Episodes: ${debugData.watchedEpisodesCount}",
                                "Watched Movies: ${debugData.watchedMoviesCount}",
                                "Watched Shows: ${debugData.watchedShowsCount}",
                                "",
                                "Calculated Progress: ${debugData.calculatedProgress}%",
                                "Episode Player Progress: ${if (debugData.episodePlayerProgress != null) "${debugData.episodePlayerProgress}%" else "N/A"}",
                                "Trakt Playback Progress: ${if (debugData.traktPlaybackProgress != null) "${debugData.traktPlaybackProgress}%" else "N/A"}",
                                "Will Mark as Watched: ${if (debugData.willMarkAsWatched) "YES" else "NO"}",
                                "",
                                "Last Sync: ${debugData.lastSyncTime?.let { 
                                    SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault()).format(Date(it))
                                } ?: "Never"}"
                            )
                        )
                    }

                    // Watched Episodes section
                    item {
                        // Its DOWN target changes with expansion. The first episode id only exists
                        // while the list is expanded and non-empty, so otherwise DOWN skips to the
                        // movies dropdown.
                        ExpandableSection(
                            title = "Watched Episodes (${debugData.watchedEpisodes.size})",
                            isExpanded = showWatchedEpisodes,
                            onToggle = { showWatchedEpisodes = !showWatchedEpisodes },
                            elementId = "trakt_debug_episodes_dropdown",
                            areaId = "trakt_debug_area",
                            upTarget = "trakt_debug_close",
                            downTarget = if (showWatchedEpisodes && debugData.watchedEpisodes.isNotEmpty()) "trakt_debug_episode_0" else "trakt_debug_movies_dropdown",
                            onFocus = { /* Handled by TV focus system */ }
                        )
                    }
                    
                    // Show watched episodes if expanded
                    if (showWatchedEpisodes) {
                        // The index from itemsIndexed becomes the id suffix, so rows are
                        // "trakt_debug_episode_0" through size - 1, which are exactly the ids that
                        // the episodes and movies headers target.
                        itemsIndexed(debugData.watchedEpisodes) { index, episode ->
                            FocusableEpisodeDebugItem(
                                episode = episode,
                                index = index,
                                areaId = "trakt_debug_area",
                                totalItems = debugData.watchedEpisodes.size,
                                onFocus = { /* Handled by TV focus system */ }
                            )
                        }
                    }
                    
                    // Watched Movies section
                    item {
                        // UP must land on whatever sits just above. With 3 episodes expanded that
                        // is "trakt_debug_episode_2" (size - 1); otherwise it is the episodes header.
                        ExpandableSection(
                            title = "Watched Movies (${debugData.watchedMovies.size})",
                            isExpanded = showWatchedMovies,
                            onToggle = { showWatchedMovies = !showWatchedMovies },
                            elementId = "trakt_debug_movies_dropdown",
                            areaId = "trakt_debug_area",
                            upTarget = if (showWatchedEpisodes && debugData.watchedEpisodes.isNotEmpty()) "trakt_debug_episode_${debugData.watchedEpisodes.size - 1}" else "trakt_debug_episodes_dropdown",
                            downTarget = if (showWatchedMovies && debugData.watchedMovies.isNotEmpty()) "trakt_debug_movie_0" else "trakt_debug_shows_dropdown",
                            onFocus = { /* Handled by TV focus system */ }
                        )
                    }
                    
                    // Show watched movies if expanded
                    if (showWatchedMovies) {
                        // Movie rows are numbered from 0 like the episode rows; the movies header
                        // targets "_0" and the shows header targets "_size - 1".
                        itemsIndexed(debugData.watchedMovies) { index, movie ->
                            FocusableMovieDebugItem(
                                movie = movie,
                                index = index,
                                areaId = "trakt_debug_area",
                                totalItems = debugData.watchedMovies.size,
                                onFocus = { /* Handled by TV focus system */ }
                            )
                        }
                    }
                    
                    // Watched Shows section
                    item {
                        // DOWN goes into the first show when shows are expanded and non-empty;
                        // otherwise it jumps straight to the close button, the next focusable
                        // element below.
                        ExpandableSection(
                            title = "Watched Shows (${debugData.watchedShows.size})",
                            isExpanded = showWatchedShows,
                            onToggle = { showWatchedShows = !showWatchedShows },
                            elementId = "trakt_debug_shows_dropdown",
                            areaId = "trakt_debug_area",
                            upTarget = when {
                                // With movies expanded and 4 movies, UP resolves to
                                // "trakt_debug_movie_3"; an expanded but empty list falls through
                                // to the movies header, because no movie rows exist.
                                showWatchedMovies && debugData.watchedMovies.isNotEmpty() -> "trakt_debug_movie_${debugData.watchedMovies.size - 1}"
                                else -> "trakt_debug_movies_dropdown"
                            },
                            downTarget = if (showWatchedShows && debugData.watchedShows.isNotEmpty()) "trakt_debug_show_0" else "trakt_debug_close",
                            onFocus = { /* Handled by TV focus system */ }
                        )
                    }
                    
                    // Show watched shows if expanded
                    if (showWatchedShows) {
                        // Show rows use the same numbering scheme, and the close button's UP
                        // target relies on the last one being "_size - 1".
                        itemsIndexed(debugData.watchedShows) { index, show ->
                            FocusableShowDebugItem(
                                show = show,
                                index = index,
                                areaId = "trakt_debug_area",
                                totalItems = debugData.watchedShows.size,
                                onFocus = { /* Handled by TV focus system */ }
                            )
                        }
                    }
                    
                    // Error section
                    if (debugData.errorMessage != null) {
                        // Added only when an error message is present, drawn on a translucent red
                        // card after all the lists. It has no tvFocusable id, so remote navigation
                        // never lands on it.
                        item {
                            SkinCard(
                                modifier = Modifier.fillMaxWidth(),
                                shape = Shp.card,
                                color = Color.Red.copy(alpha = 0.2f),
                                elevation = 0.dp
                            ) {
                                Column(modifier = Modifier.padding(16.dp)) {
                                    Text(
                                        text = "Error:",
                                        color = Color.Red,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // orEmpty gives Text a non-null String even though the null
                                    // check sits outside this lazily run item block.
                                    Text(
                                        text = debugData.errorMessage.orEmpty(),
                                        color = Color.Red
                                    )
                                }
                            }
                        }
                    }
                }
                
                // Close button
                Button(
                    onClick = onDismiss,
                    modifier = Modifier
                        .padding(16.dp)
                        .tvFocusable(
                            focusId = "trakt_debug_close",
                            areaId = "trakt_debug_area",
                            navigationRules = mapOf(
                                NavigationDirection.UP to if (showWatchedShows && debugData.watchedShows.isNotEmpty()) "trakt_debug_show_${debugData.watchedShows.size - 1}" else "trakt_debug_shows_dropdown",
                                NavigationDirection.DOWN to "trakt_debug_protect_hidden"
                            ),
                            onActivate = onDismiss
                        ),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (currentFocusState == "trakt_debug_close") Color.Cyan else Pal.textSecondary,
                        contentColor = if (currentFocusState == "trakt_debug_close") Color.Black else Color.White
                    )
                ) {
                    // Label of the close button; its container turns cyan with black text while
                    // its id is focused, and uses the secondary text color with white text
                    // otherwise.
                    Text("Close Debug")
                }
            }
        }
    }
    }
}

/**
 * Draws a bold title and then one monospace line per entry, so counters of equal length line up;
 * an empty list leaves only the title. Unlike the title card it passes no elevation, so SkinCard's
 * default applies.
 */
@Composable
private fun StatisticsCard(
    title: String,
    lines: List<String>
) {
    SkinCard(
        modifier = Modifier.fillMaxWidth(),
        shape = Shp.card,
        color = Pal.surfaceVariant
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = title,
                color = Pal.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            lines.forEach { line ->
                Text(
                    text = line,
                    color = Pal.textPrimary,
                    fontFamily = FontFamily.Monospace,
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Header of one collapsible list. Remote activation and a pointer click both call onToggle; the
 * caller flips its flag, and the next recomposition passes new isExpanded, upTarget and downTarget
 * values. The focus id is registered in "trakt_debug_area" with exactly one UP and one DOWN rule,
 * so any other direction is left to the focus system.
 */
@Composable
private fun ExpandableSection(
    title: String,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    elementId: String,
    areaId: String,
    upTarget: String,
    downTarget: String,
    onFocus: (Boolean) -> Unit
) {
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { onFocus(it.isFocused) }
            .tvFocusable(
                focusId = elementId,
                areaId = "trakt_debug_area",
                navigationRules = mapOf(
                    NavigationDirection.UP to upTarget,
                    NavigationDirection.DOWN to downTarget
                ),
                onActivate = onToggle
            )
            .clickable { onToggle() },
        shape = Shp.card,
        color = Pal.surface
    ) {
        // SpaceBetween keeps the title at the left edge and pushes the arrow to the right edge of
        // the card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = Pal.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The icon and its content description switch together, so the spoken label always
            // matches the arrow shown.
            Icon(
                imageVector = if (isExpanded) CollapseIcon else ExpandIcon,
                contentDescription = if (isExpanded) "Collapse" else "Expand",
                tint = Pal.textPrimary
            )
        }
    }
}

/**
 * One focusable row per watched episode. Neighbours are derived from index: index 0 goes UP to its
 * section header, and the last index goes DOWN to the movies header. With a single item, index 0
 * does both.
 */
@Composable
private fun FocusableEpisodeDebugItem(
    episode: TraktEpisodeDebugItem,
    index: Int,
    areaId: String,
    totalItems: Int,
    onFocus: (Boolean) -> Unit
) {
    // This id must follow the "trakt_debug_episode_<index>" pattern that the episodes and movies
    // headers build from the list size.
    val elementId = "trakt_debug_episode_$index"
    // With totalItems 3, only index 2 is last. If totalItems differs from the real list size, no
    // row is treated as last and DOWN from the final row targets an id that has no row.
    val isLastItem = index == totalItems - 1
    // Index 1 of 3 goes UP to "trakt_debug_episode_0" and DOWN to "trakt_debug_episode_2"; index 2
    // goes DOWN to the movies header.
    val upTarget = if (index == 0) "trakt_debug_episodes_dropdown" else "trakt_debug_episode_${index - 1}"
    val downTarget = if (isLastItem) "trakt_debug_movies_dropdown" else "trakt_debug_episode_${index + 1}"
    
    // Indented 16 dp so it nests under its header. Activation does nothing here, so these rows are
    // only stops for focus while scrolling.
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp)
            .onFocusChanged { onFocus(it.isFocused) }
            .tvFocusable(
                focusId = elementId,
                areaId = "trakt_debug_area",
                navigationRules = mapOf(
                    NavigationDirection.UP to upTarget,
                    NavigationDirection.DOWN to downTarget
                ),
                onActivate = { /* TV focus system handles activation */ }
            ),
        shape = Shp.itemCard,
        color = Pal.cardBackground
    ) {
        Column(
            modifier = Modifier.padding(12.dp)
        ) {
            Text(
                text = episode.showTitle,
                color = SkinHolder.current.accentColor,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Numbers shorter than two digits are zero-padded, so season 1 episode 5 prints
            // "S01E05"; numbers of three or more digits are kept whole.
            Text(
                text = "S${episode.seasonNumber.toString().padStart(2, '0')}E${episode.episodeNumber.toString().padStart(2, '0')} - ${episode.episodeTitle}",
                color = Pal.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // A missing TMDB id prints "N/A" rather than "null".
                Text(
                    text = "TMDB: ${episode.tmdbId ?: "N/A"}",
                    color = Pal.textSecondary,
                    fontSize = 10.sp
                )
                // Only the date part of the watched timestamp
                Text(
                    text = "Watched: ${episode.watchedAt.take(10)}",
                    color = Pal.textSecondary,
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * One focusable row per watched movie. Index 0 goes UP to the movies header and the last index
 * goes DOWN to the shows header; with a single movie, index 0 does both. Activation does nothing,
 * and every field is printed as it is, including nulls, if the types allow them.
 */
@Composable
private fun FocusableMovieDebugItem(
    movie: TraktMovieDebugItem,
    index: Int,
    areaId: String,
    totalItems: Int,
    onFocus: (Boolean) -> Unit
) {
    val elementId = "trakt_debug_movie_$index"
    val isLastItem = index == totalItems - 1
    // Index 2 of 5 goes UP to "trakt_debug_movie_1" and DOWN to "trakt_debug_movie_3".
    val upTarget = if (index == 0) "trakt_debug_movies_dropdown" else "trakt_debug_movie_${index - 1}"
    val downTarget = if (isLastItem) "trakt_debug_shows_dropdown" else "trakt_debug_movie_${index + 1}"
    
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp)
            .onFocusChanged { onFocus(it.isFocused) }
            .tvFocusable(
                focusId = elementId,
                areaId = "trakt_debug_area",
                navigationRules = mapOf(
                    NavigationDirection.UP to upTarget,
                    NavigationDirection.DOWN to downTarget
                ),
                onActivate = { /* TV focus system handles activation */ }
            ),
        shape = Shp.itemCard,
        color = Pal.cardBackground
    ) {
        Column(
            modifier = Modifier.padding(12.dp)
        ) {
            // The title has no line limit, so a long title wraps instead of being cut, unlike the
            // episode rows.
            Text(
                text = movie.title,
                color = SkinHolder.current.accentColor,
                fontWeight = FontWeight.Bold
            )
            Row {
                Text(
                    text = "IMDb: ${movie.imdbId}",
                    color = Pal.textPrimary,
                    fontSize = 12.sp
                )
                Text(
                    text = "Year: ${movie.year}",
                    color = Pal.textSecondary,
                    fontSize = 10.sp
                )
            }
            Row {
                Text(
                    text = "Rating: ${movie.rating}",
                    color = Pal.textSecondary,
                    fontSize = 10.sp
                )
                // The boolean is printed as "true" or "false" and also colors the text green when
                // true and gray when false.
                Text(
                    text = "Watched: ${movie.watched}",
                    color = if (movie.watched) Color.Green else Color.Gray,
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * One focusable row per watched show. Index 0 goes UP to the shows header. The last index goes
 * DOWN to the episodes header at the top of the lists, not to the close button that the collapsed
 * shows header goes DOWN to.
 */
@Composable
private fun FocusableShowDebugItem(
    show: TraktShowDebugItem,
    index: Int,
    areaId: String,
    totalItems: Int,
    onFocus: (Boolean) -> Unit
) {
    val elementId = "trakt_debug_show_$index"
    val isLastItem = index == totalItems - 1
    val upTarget = if (index == 0) "trakt_debug_shows_dropdown" else "trakt_debug_show_${index - 1}"
    // With 2 shows, index 1 is last and goes DOWN to "trakt_debug_episodes_dropdown"; index 0 goes
    // DOWN to "trakt_debug_show_1".
    val downTarget = if (isLastItem) "trakt_debug_episodes_dropdown" else "trakt_debug_show_${index + 1}"
    
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp)
            .onFocusChanged { onFocus(it.isFocused) }
            .tvFocusable(
                focusId = elementId,
                areaId = "trakt_debug_area",
                navigationRules = mapOf(
                    NavigationDirection.UP to upTarget,
                    NavigationDirection.DOWN to downTarget
                ),
                onActivate = { /* TV focus system handles activation */ }
            ),
        shape = Shp.itemCard,
        color = Pal.cardBackground
    ) {
        Column(
            modifier = Modifier.padding(12.dp)
        ) {
            // The show title is drawn in the skin's accent color, which marks it as the row's
            // heading, as in the movie rows.
            Text(
                text = show.title,
                color = SkinHolder.current.accentColor,
                fontWeight = FontWeight.Bold
            )
            // Network and status share one row with no spacing set between them, so long values
            // run together or wrap.
            Row {
                Text(
                    text = "Network: ${show.network}",
                    color = Pal.textPrimary,
                    fontSize = 12.sp
                )
                Text(
                    text = "Status: ${show.status}",
                    color = Pal.textSecondary,
                    fontSize = 10.sp
                )
            }
            Row {
                Text(
                    text = "Year: ${show.year}",
                    color = Pal.textSecondary,
                    fontSize = 10.sp
                )
            }
        }
    }
}
