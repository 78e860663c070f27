/*
 * Shows the rows as a vertical lazy list inside a constraints box. CitadelRowsListBox works out
 * one padding value from the box's maximum width and the focused slot size. It then swaps the
 * bring-into-view spec for everything inside and passes its inputs to CitadelRowsListColumn. The
 * column remembers a content builder keyed on most of those inputs, and gives it, the list state
 * and the padding to a LazyColumn that fills the box.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.noAutoScrollBringIntoViewSpec
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

/**
 * Runs as the content of a box with constraints; every field except focusedSlot is passed on to
 * the column unchanged.
 */
internal class CitadelRowsListBox(
    val focusedSlot: Dp,
    val listState: LazyListState,
    val rows: List<CitadelRow>,
    val totalRows: Int,
    val style: RowsStyle,
    val leftId: String,
    val upId: String,
    val onFocusedMovie: (MediaServerMovie) -> Unit,
    val lastFocusId: Array<String>,
    val onMovieClick: (MediaServerMovie, Int) -> Unit,
    val onOpenCollection: (MediaServerCollection, String) -> Unit,
    val pinnedKeys: Set<String>,
    val onTogglePin: (String, String) -> Unit,
    val rowTransitionAnimating: () -> Boolean,
    val focusedRow: MutableState<Int?>,
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
  override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, changed: Int) {
    // Half of the space left around the focused slot, never negative.
    val pad = ((scope.maxWidth - focusedSlot) / 2).coerceAtLeast(0.dp)
    // Scrollables composed inside, including the LazyColumn, use noAutoScrollBringIntoViewSpec in
    // place of the spec supplied from above.
    CompositionLocalProvider(LocalBringIntoViewSpec provides noAutoScrollBringIntoViewSpec) {
      // The column is invoked with 0 as its changed flags, so every parameter is treated as
      // uncertain and compared again, rather than taking this call's flags.
      CitadelRowsListColumn(
              pad,
              listState,
              rows,
              totalRows,
              style,
              leftId,
              upId,
              onFocusedMovie,
              lastFocusId,
              onMovieClick,
              onOpenCollection,
              pinnedKeys,
              onTogglePin,
              rowTransitionAnimating,
              focusedRow,
          )
          .invoke(composer, 0)
    }
  }
}

internal class CitadelRowsListColumn(
    val pad: Dp,
    val listState: LazyListState,
    val rows: List<CitadelRow>,
    val totalRows: Int,
    val style: RowsStyle,
    val leftId: String,
    val upId: String,
    val onFocusedMovie: (MediaServerMovie) -> Unit,
    val lastFocusId: Array<String>,
    val onMovieClick: (MediaServerMovie, Int) -> Unit,
    val onOpenCollection: (MediaServerCollection, String) -> Unit,
    val pinnedKeys: Set<String>,
    val onTogglePin: (String, String) -> Unit,
    val rowTransitionAnimating: () -> Boolean,
    val focusedRow: MutableState<Int?>,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    // A new builder is made only when a key changes, such as a new rows list or pinned set.
    // focusedRow is not a key, so the builder keeps the state object it first received until
    // another key changes. pad and listState are not keys either, because they go straight to
    // LazyColumn.
    val content =
        remember(
            rows,
            totalRows,
            style,
            leftId,
            upId,
            onFocusedMovie,
            lastFocusId,
            onMovieClick,
            onOpenCollection,
            pinnedKeys,
            onTogglePin,
            rowTransitionAnimating,
        ) {
          CitadelRowsListLambda(
              rows,
              totalRows,
              style,
              leftId,
              upId,
              onFocusedMovie,
              lastFocusId,
              onMovieClick,
              onOpenCollection,
              pinnedKeys,
              onTogglePin,
              rowTransitionAnimating,
              focusedRow,
          )
        }
    // pad is used only as top and bottom content padding; horizontal content padding is zero.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(top = pad, bottom = pad),
        content = content,
    )
  }
}
