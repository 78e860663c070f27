/*
 * Draws one cell of the genre grid view. It takes the key and label at the given index and marks
 * the cell selected when the key equals selectedGenre. It forwards them to ChipGridItem with the
 * list size, column count, focusId and chipIndex, none of which it changes.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal class GenreGridViewItemContent(
    private val items: List<String>,
    private val genreDisplayNames: List<String>,
    private val selectedGenre: String?,
    private val onGenreSelected: (String?) -> Unit,
    private val genreKeys: List<String>,
    private val columnsCount: Int,
    private val focusId: String?,
    private val chipIndex: Int?,
) {
    @Composable
    fun Content(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val item = items[index]
        val label = genreDisplayNames[index]
        // A null selectedGenre leaves every cell unselected.
        val isSelected = item == selectedGenre
        ChipGridItem(
            genre = item,
            label = label,
            isSelected = isSelected,
            onGenreSelected = onGenreSelected,
            index = index,
            totalItems = genreKeys.size,
            itemKeys = genreKeys,
            columnsCount = columnsCount,
            focusId = focusId,
            chipIndex = chipIndex,
        )
    }
}
