/*
 * Emits one dropdown menu item per list in the search-result state, each drawn by ListItemContent.
 * Clicking an item stores the list's slug and display name into the caller's state and closes the
 * results menu. The four strings are resolved once per composition and shared by every item.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.traktservice.TraktList

@Composable
internal fun ListMenuItems(
    publicSearchLists: androidx.compose.runtime.MutableState<List<TraktList>>,
    publicListRef: androidx.compose.runtime.MutableState<String>,
    title: androidx.compose.runtime.MutableState<String>,
    publicSearchExpanded: androidx.compose.runtime.MutableState<Boolean>
) {
    val unnamedListText = stringResource(R.string.public_lists_unnamed)
    val byText = stringResource(R.string.public_lists_by)
    val itemsText = stringResource(R.string.public_lists_items)
    val unknownUserText = stringResource(R.string.public_lists_unknown_user)

    for (list in publicSearchLists.value) {
        // The click lambda is remembered with the list and the fallback text as keys. It is
        // rebuilt only when one of them changes, so the item gets the same callback across
        // recompositions.
        val onClick: () -> Unit = remember(list, unnamedListText) {
            {
                // Pick this list for the row and close the results menu
                publicListRef.value = list.ids.slug.orEmpty()
                // The title uses the same unnamed fallback as the displayed entry, so what is
                // picked matches what was shown.
                title.value = list.name ?: unnamedListText
                publicSearchExpanded.value = false
            }
        }
        DropdownMenuItem(onClick = onClick) {
            ListItemContent(list, unnamedListText, byText, unknownUserText, itemsText)
        }
    }
}
