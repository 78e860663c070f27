/*
 * Consumes a pending page request from SettingsMenuNav: it opens the category found for that page,
 * selects the page and focuses its menu item through focusWhenReady.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun requestedPage(
    requestedPage: Int?,
    openCategory: MutableState<Int?>,
    selectedMenuIndex: MutableState<Int>,
    coroutineScope: CoroutineScope
) {
        requestedPage?.let { pageIndex ->
            SettingsMenuNav.setRequestedPage(null)
            SettingsMenuModel.indexOfCategory(pageIndex)?.let { categoryIndex ->
                openCategory.value = categoryIndex.toInt()
                selectedMenuIndex.value = pageIndex
                // Page 3 gives "app_settings_menu_item_3".
                val focusId = "app_settings_menu_item_$pageIndex"
                coroutineScope.launch {
                    focusWhenReady(focusId)
                }
            }
        }
}
