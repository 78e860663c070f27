/*
 * Lays out the genre grid view as a lazy grid whose column count comes from the box's maxWidth.
 * Unlike the dropdown, each cell also receives focusId and chipIndex. Cells are drawn through
 * GenreGridViewItemContent into ChipGridItem, and the same column count reaches every cell.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("FunctionName")
internal class GenreGridViewBoxContent(
    private val genreKeys: List<String>,
    private val genreDisplayNames: List<String>,
    private val selectedGenre: String?,
    private val onGenreSelected: (String?) -> Unit,
    private val focusId: String?,
    private val chipIndex: Int?,
) {
    @Composable
    fun Content(scope: BoxWithConstraintsScope) {
        // The gap is added to the width because n columns leave n - 1 gaps. For maxWidth 640.dp,
        // 648 / 128 is 5.06, giving 5 columns.
        val gridSpacing = 8.dp
        // As many columns of at least 120.dp as fit the width, never fewer than one
        val columns = ((scope.maxWidth + gridSpacing) / (120.dp + gridSpacing)).toInt().coerceAtLeast(1)

        LazyVerticalGrid(
            columns =
                GridCells.Fixed(
                    count = columns,
                ),
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(gridSpacing),
            verticalArrangement = Arrangement.spacedBy(gridSpacing),
        ) {
            // The cell count follows genreKeys, and genreDisplayNames is indexed in step with it.
            // contentType returns null for each cell.
            items(
                count = genreKeys.size,
                contentType = GenreGridViewContentType(items = genreKeys),
            ) { index ->
                GenreGridViewItemContent(
                    items = genreKeys,
                    genreDisplayNames = genreDisplayNames,
                    selectedGenre = selectedGenre,
                    onGenreSelected = onGenreSelected,
                    genreKeys = genreKeys,
                    columnsCount = columns,
                    focusId = focusId,
                    chipIndex = chipIndex,
                ).Content(this, index)
            }
        }
    }
}
