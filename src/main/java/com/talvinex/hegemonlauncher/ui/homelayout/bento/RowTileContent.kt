package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import N9.d_2

/** A bento row tile's content: a [MovieRow] over the tile's own movie list, shown as poster or
 *  landscape cards at the given card height. */
class RowTileContent(
    private val kind: BentoKind,
    private val landscape: Boolean,
    private val list: d_2<Movie>,
    private val onSelect: (Movie, Int) -> Unit,
    private val cardHeightDp: Int,
    private val viewModel: ContentRowViewModel,
    private val focused: MutableState<Boolean>,
) {
    /**
     * Focusing a card reports the movie with position 0; only a selection passes on the index
     * MovieRow supplies. Any kind other than ROW1 gets row index 2, and rowCount stays 3 for every
     * tile.
     */
    @Composable
    operator fun invoke() {
        // Row index used for focus lookup: ROW1 → 1, ROW2 → 2.
        MovieRow(
            title = "",
            movies = list,
            onItemFocused = { movie -> onSelect(movie, 0) },
            onFocusChanged = { focused.value = it },
            rowIndex = if (kind == BentoKind.ROW1) 1 else 2,
            rowCount = 3,
            cardHeightDp = cardHeightDp,
            rowGap = getRowGap().toInt(),
            tag = "bento_row",
            cardType = if (landscape) CardType.LANDSCAPE else CardType.POSTER,
            onItemSelected = onSelect,
            viewModel = viewModel,
        )
    }
}
