/*
 * Lays out the app picker as a lazy six-column grid with 16 dp gaps on both axes, one cell per
 * app. The six columns must match the column count hard-coded in DockPickerItemContent's neighbour
 * map, or remote navigation would move to the wrong tiles.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.AppInfo

/**
 * Сетка окна выбора приложений для дока.
 *
 * — `GridCells.Fixed(6)` + `Arrangement.spacedBy(16.dp)` по обеим осям.
 */
class DockPickerGrid(
    private val apps: List<AppInfo>,
    private val selected: List<String>,
    private val onToggle: (AppInfo) -> Unit
) {
    @Composable
    fun Content() {
        val cells = GridCells.Fixed(6)
        val spacing = 16.dp
        LazyVerticalGrid(
            columns = cells,
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
            val content = DockPickerItemContent(apps, selected, onToggle)
            // A single content object serves every cell. Indices run from 0 to apps.size - 1, so
            // apps[index] stays in range, and an empty list gives no cells.
            items(apps.size) { index -> content.Content(index) }
        }
    }
}
