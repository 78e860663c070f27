/*
 * Renders one settings menu entry for a list position and wires its focus neighbors from the
 * surrounding page list; selecting the entry writes its page id into selectedMenuIndex.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

internal class AppSettingsMenuItemContent(
    private val pages: List<Int>,
    private val menuItems: List<String>,
    private val cat: Int?,
    private val catCount: Int,
    private val coroutineScope: CoroutineScope,
    private val contentRows: State<List<*>>,
    private val selectedMenuIndex: MutableState<Int>,
    private val openCategory: MutableState<Int?>,
    private val previewCategory: MutableState<Int>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val pageId = pages[index]
        // Only the home screen page (id 2) has a right neighbor: the first content row when rows
        // exist, otherwise the add-row node.
        val nodeId = if (pageId == 2) {
            if (contentRows.value.isNotEmpty()) "home_settings_row_0" else "home_settings_add_row"
        } else {
            null
        }
        SettingsMenuItem(
            text = menuItems[pageId],
            selected = pageId == selectedMenuIndex.value,
            onSelect = remember(pageId) { { selectedMenuIndex.value = pageId } },
            index = pageId,
            totalItems = menuItems.size,
            leftNeighbor = if (index == 0) {
                // The first entry points left at the last category key when no category is open,
                // for example categoryKey(3) with four categories, and at the back button
                // otherwise. Later entries point at the previous entry, and the last entry has no
                // down neighbor.
                if (cat == null) SettingsMenuModel.categoryKey(catCount - 1) else "app_settings_back_button"
            } else {
                "app_settings_menu_item_${pages[index - 1]}"
            },
            rightNeighbor = nodeId,
            downNeighbor = pages.getOrNull(index + 1)?.let { "app_settings_menu_item_$it" },
            showActiveMarker = true,
            // Set only while a category is open.
            onSelectAction = if (cat != null) remember(coroutineScope) { SettingsActionRunner(openCategory, selectedMenuIndex, previewCategory, coroutineScope) } else null,
        )
    }
}
