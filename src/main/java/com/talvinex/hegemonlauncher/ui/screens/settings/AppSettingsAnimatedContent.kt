/*
 * Builds the settings menu list for the open category, or for a fallback page list when none is
 * open, and passes the list body to AppSettingsListContent inside a LazyColumn.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.ui.skin.SkinLayout
import kotlinx.coroutines.CoroutineScope

internal class AppSettingsAnimatedContent(
    private val lay: SkinLayout,
    private val categoryTitles: List<String>,
    private val coroutineScope: CoroutineScope,
    private val contentRows: State<List<*>>,
    private val menuItems: List<String>,
    private val previewCategory: MutableState<Int>,
    private val selectedMenuIndex: MutableState<Int>,
    private val openCategory: MutableState<Int?>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(cat: Int?) {
        // A null category falls back to the single page 8; a non-null index outside categories
        // throws.
        val pages = cat?.let { SettingsMenuModel.categories[it].pages } ?: listOf(8)
        val catCount = SettingsMenuModel.categories.size
        // The list content is rebuilt only when a remember key changes; the three MutableState
        // holders are passed in but are not keys.
        LazyColumn(
            contentPadding = PaddingValues(lay.appSettingsListPadSide, lay.appSettingsListPadSide, lay.appSettingsListPadSide, lay.appSettingsListPadBottom),
            content = remember(cat, catCount, categoryTitles, coroutineScope, pages, contentRows, menuItems) { AppSettingsListContent(cat, catCount, pages, categoryTitles, coroutineScope, previewCategory, selectedMenuIndex, openCategory, menuItems, contentRows) },
        )
    }
}
