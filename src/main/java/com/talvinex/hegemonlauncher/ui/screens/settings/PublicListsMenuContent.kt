/*
 * Fills the public list dropdown from the loaded browse lists and records the chosen list in the
 * shared reference and title state.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.traktservice.TraktList

@Composable
fun ColumnScope.PublicListsMenuContent(
    publicBrowseLists: MutableState<List<TraktList>>,
    publicListRef: MutableState<String>,
    title: MutableState<String>,
    publicBrowserExpanded: MutableState<Boolean>
) {
    // Strings are resolved here during composition because stringResource cannot be called inside
    // onClick.
    val unnamedListText = stringResource(R.string.public_lists_unnamed)
    val byText = stringResource(R.string.public_lists_by)
    val itemsText = stringResource(R.string.public_lists_items)
    val unknownUserText = stringResource(R.string.public_lists_unknown_user)
    // Until lists arrive, a single loading row with a no-op click is shown.
    if (publicBrowseLists.value.isEmpty()) {
        DropdownMenuItem(
            onClick = {}
        ) {
            Text(stringResource(R.string.public_lists_loading))
        }
    } else {
        for (list in publicBrowseLists.value) {
            DropdownMenuItem(
                onClick = {
                    val listName = list.name ?: unnamedListText
                    publicListRef.value = "public:$listName"
                    title.value = listName
                    publicBrowserExpanded.value = false
                }
            ) {
                PublicListItemContent(list, unnamedListText, byText, unknownUserText, itemsText)
            }
        }
    }
}
