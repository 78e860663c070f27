/*
 * Draws one item of a lazy list of rows. It picks the row at the item index and checks whether
 * that index is the focused row. It then works out the row's pin state and passes all of this,
 * with the shared callbacks, to CitadelRowContent, which it composes with the given composer and
 * change flags.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.ServerShelves
import kotlin.jvm.functions.Function4

internal class CitadelRowItem(
    val items: List<CitadelRow>,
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
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
    val row = items[index]
    // A null focusedRow means no row has focus, so no item is marked focused.
    val isFocused = focusedRow.value != null && focusedRow.value == index
    // Only known shelves can be pinned; other rows get no pin state.
    val knownShelf = ServerShelves.isKnownShelf(row.key)
    // The result is true or false for a known shelf, and null for any other row, which keeps "not
    // pinnable" apart from "not pinned".
    val isPinned = if (knownShelf) pinnedKeys.contains(row.key) else null
    CitadelRowContent(
        row,
        index,
        totalRows,
        isFocused,
        style,
        leftId,
        upId,
        onFocusedMovie,
        lastFocusId,
        onMovieClick,
        onOpenCollection,
        isPinned,
        onTogglePin,
        rowTransitionAnimating,
    ).invoke(composer, changed)
  }
}
