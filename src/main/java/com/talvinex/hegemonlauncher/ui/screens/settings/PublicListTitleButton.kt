/*
 * Builds the label of the public list picker button from the first available source: the selected
 * list's name, the name embedded in a public reference, or a loading or select prompt.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.traktservice.TraktList

// Content of the button that opens the public list browser.
@Composable
fun RowScope.PublicListTitleButtonContent(
    publicListRef: MutableState<String>,
    publicBrowseLists: MutableState<List<TraktList>>
) {
    val selectedPublicList = getSelectedPublicList()
    var selectedListName = selectedPublicList?.name
    if (selectedListName == null) {
        val ref = publicListRef.value
        // Only refs with the "public:" prefix are parsed, and the prefix's colon is always found,
        // so the fallback argument never applies; "public:A:B" becomes "A:B".
        val publicRef = if (ref.startsWith("public:")) ref else null
        selectedListName = publicRef?.substringAfter(":", publicRef)
    }
    if (selectedListName == null) {
        // With no name at all, an empty browse list shows the loading text, and otherwise the
        // button shows a prompt to pick a list.
        selectedListName = if (publicBrowseLists.value.isEmpty()) {
            stringResource(R.string.public_lists_loading)
        } else {
            stringResource(R.string.public_lists_select_list)
        }
    }
    Text(
        text = selectedListName,
        modifier = Modifier.weight(1f).padding(vertical = 4.dp),
        textAlign = TextAlign.Start
    )
    Icon(Icons.Default.ArrowDropDown, contentDescription = "Dropdown")
}
