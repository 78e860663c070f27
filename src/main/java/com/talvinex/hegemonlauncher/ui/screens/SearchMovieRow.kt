package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import kotlinx.collections.immutable.ImmutableList

/** Focus id of the first card of the search row [rowIndex] with row id [rowId], e.g. "search_anime_row_2_item_0". */
internal fun rowLabel(rowIndex: Int, rowId: String): String = "${rowId}_${rowIndex}_item_0"

/**
 * One search result row as the row items describe it: [testTag] is the row id, [focusedIndex] its
 * index among the five search rows (movies 0, tv shows 1, anime 2, people 3, servers 4), and
 * [rawFocusBefore] / [rawFocusAfter] the focus targets above and below it.
 */
@Composable
internal fun MovieRow(
    title: String,
    movies: ImmutableList<Movie>,
    onMovieClick: (Movie) -> Unit,
    onCollapseLastTrailingToLeft: () -> Unit,
    focusedIndex: Int,
    dismissFocusDirection: Int,
    isInitialRow: Boolean,
    needsScroll: Boolean,
    testTag: String,
    cardType: CardType,
    cardSize: CardSize,
    rawFocusBefore: String,
    rawFocusAfter: String,
) = com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow(
    title = title,
    movies = movies,
    onMovieClick = onMovieClick,
    rowIndex = focusedIndex,
    rowCount = 5,
    rowId = testTag,
    cardType = cardType,
    cardSize = cardSize,
    previousRowFocusId = rawFocusBefore,
    nextRowFocusId = rawFocusAfter,
)
