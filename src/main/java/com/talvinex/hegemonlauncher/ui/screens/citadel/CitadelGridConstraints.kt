/*
 * Lays out a movie list as a vertically scrolling grid of poster cards whose column count follows
 * the available width, and keeps the focused line vertically centred. The class is itself a
 * composable lambda on BoxWithConstraintsScope, so it reads that scope's maximum width and height
 * to size columns and the centring gap. Shared MutableState objects carry focus and paging:
 * focusedLine drives one effect that scrolls the LazyColumn and another that writes requestStart
 * when focus nears the end while more items remain. Each card gets explicit up and down focus keys
 * and a selection callback built around CitadelFilterGridLambda.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.os.SystemClock
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowItem
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.noAutoScrollBringIntoViewSpec
import kotlin.math.abs

/**
 * The caller owns the MutableState fields; this class reads focusedLine, loading, nextStart and
 * total and writes focusedLine and requestStart, so the caller is expected to react when
 * requestStart changes. onMovieClick and originals only pass through to each card's selection
 * callback.
 */
private class CitadelGridConstraints(
    val focusedLine: MutableState<Int?>,
    val library: RemoteLibrary,
    val listState: LazyListState,
    val loading: MutableState<Boolean>,
    val nextStart: MutableState<Int>,
    val total: MutableState<Int>,
    val requestStart: MutableState<Int>,
    val onMovieClick: (Movie, String) -> Unit,
    val originals: HashMap<String, Movie>,
    val leftId: String?,
    private val movies: List<Movie>,
    private val cardWidthDp: Int,
    private val cardHeightDp: Dp,
) : @Composable BoxWithConstraintsScope.() -> Unit {

    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        val boxWithConstraintsScope = scope
        val gridPadding = getGridStartPadding()
        val cardUnit = cardWidthDp.dp + getGridGap()
        // The column count is floor((width − start padding) / (card width + gap)), clamped to
        // 3..9. For example, a width of 1000dp, padding of 40dp, a card of 100dp and a gap of 20dp
        // give 960/120 = 8 columns. A narrow box still gets 3 columns, even if they overflow.
        val columns = ((boxWithConstraintsScope.maxWidth - gridPadding) / cardUnit)
            .toInt()
            .coerceIn(3, 9)
        // The lines are keyed on columns and movies, so a width change or a new page re-chunks
        // them. The last line may hold fewer cards than columns.
        val lines by remember(columns, movies) { derivedStateOf { movies.chunked(columns) } }
        val lineHeight = cardHeightDp + getGridLineSpacing()
        val containerHeight = boxWithConstraintsScope.maxHeight
        // This is half the container height left over after one line, never negative. It is also
        // the list's bottom padding, so that the last line can scroll up to the centre.
        val centeringGap = ((containerHeight - lineHeight) / 2).coerceAtLeast(0.dp)
        val density = LocalDensity.current
        // Sets focus on the first line only when the caller has not already set one.
        LaunchedEffect(Unit) {
            if (focusedLine.value == null) focusedLine.value = 0
        }
        val topGap = getGridTopGap()
        // This is the pixel offset at which a line counts as centred. For example, a centring gap
        // of 300dp and a top gap of 40dp give a target of 260dp, converted to pixels.
        val centeringOffsetPx = with(density) { (centeringGap - topGap).toPx() }
        // Holds the time of the previous line change and resets when the library id changes.
        val lastLineChangeAt = remember(library.id) { mutableStateOf(0L) }
        // Keeps the focused line vertically centred; quick successive moves scroll faster.
        LaunchedEffect(focusedLine.value) {
            val line = focusedLine.value ?: return@LaunchedEffect
            val now = SystemClock.uptimeMillis()
            // Moves less than 250 ms apart count as fast and animate in 110 ms instead of 200 ms.
            val fast = now - lastLineChangeAt.value < 250
            lastLineChangeAt.value = now
            val visible = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == line }
            // A line that is not laid out has no offset to measure, so the list jumps to it
            // without animation and does not centre it on this pass.
            if (visible == null) {
                listState.scrollToItem(line)
                return@LaunchedEffect
            }
            val target = visible.offset - centeringOffsetPx
            // Differences of one pixel or less are ignored. For example, a line at offset 500px
            // with a 260px target scrolls by 240px.
            if (abs(target) > 1f) {
                listState.animateScrollBy(
                    target,
                    tween(
                        durationMillis = if (fast) 110 else 200,
                        easing = if (fast) u.A_2.c else u.A_2.a,
                    ),
                )
            }
        }
        // Requests the next page once focus gets within three lines of the end.
        LaunchedEffect(focusedLine.value, lines.size, loading.value, total.value, nextStart.value) {
            val line = focusedLine.value ?: return@LaunchedEffect
            if (!loading.value && nextStart.value < total.value && line >= lines.size - 3) {
                requestStart.value = nextStart.value
            }
        }
        // Turns off the default bring-into-view scrolling, so that focus changes do not compete
        // with the centring effect above.
        CompositionLocalProvider(LocalBringIntoViewSpec provides noAutoScrollBringIntoViewSpec) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    top = getGridTopGap(),
                    bottom = centeringGap,
                ),
            ) {
                items(lines.size) { lineIndex ->
                    val row = lines.getOrNull(lineIndex) ?: return@items
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = getGridStartPadding(),
                                bottom = getGridLineSpacing(),
                            ),
                        horizontalArrangement = Arrangement.spacedBy(getGridGap()),
                    ) {
                        row.forEachIndexed { positionInLine, movie ->
                            val lineCount = lines.size
                            val selectMovie = remember(onMovieClick, originals, lineIndex, positionInLine) {
                                CitadelFilterGridLambda(onMovieClick, originals, lineIndex, positionInLine)
                            }
                            // On the top line, Up goes to header key 0. On other lines it goes to
                            // the same position in the line above, clamped to that line's last
                            // index; for example, position 5 above a 3-card line lands on index 2.
                            val upKey = if (lineIndex == 0) {
                                headerFocusKey(0)
                            } else {
                                gridItemFocusKey(
                                    lineIndex - 1,
                                    minOf(positionInLine, lines[lineIndex - 1].lastIndex),
                                )
                            }
                            // The last line gets an empty Down key.
                            val downKey = if (lineIndex == lines.lastIndex) {
                                ""
                            } else {
                                gridItemFocusKey(
                                    lineIndex + 1,
                                    minOf(positionInLine, lines[lineIndex + 1].lastIndex),
                                )
                            }
                            // forward selects this card's movie, while selectAction ignores its
                            // Int argument and selects whatever movie it receives. Both are
                            // remembered, so recomposition passes MovieRowItem the same lambda
                            // instances.
                            val forward = remember(selectMovie, movie) {
                                {
                                    selectMovie(movie)
                                }
                            }
                            val selectAction = remember(selectMovie) {
                                { target: Movie, _: Int ->
                                    selectMovie(target)
                                }
                            }
                            // Only the first card in each line gets leftId as its Left target; the
                            // other cards pass null.
                            MovieRowItem(
                                movie = movie,
                                cardType = CardType.POSTER,
                                cardSize = getGridCardSize(),
                                onClick = forward,
                                onMovieSelected = selectAction,
                                rowKey = "citadel_grid",
                                rowIndex = lineIndex,
                                itemIndexInRow = positionInLine,
                                rowMaxItems = row.size,
                                totalRows = lineCount,
                                up = upKey,
                                down = downKey,
                                isGridItem = true,
                                left = if (positionInLine == 0) leftId else null,
                                presentationType = PresentationType.NORMAL,
                            )
                        }
                    }
                }
            }
        }
    }
}
