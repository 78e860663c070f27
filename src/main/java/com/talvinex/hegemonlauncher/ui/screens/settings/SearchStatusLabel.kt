/*
 * Shows the status text of the public list search row. A blank query gives a prompt, an empty
 * result list gives a no-results message, and otherwise the number of results is shown. The text
 * is in the secondary colour while there are no results, and the dropdown arrow appears only when
 * results exist.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.traktservice.TraktList
import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.Icons

@Composable
internal fun RowScope.SearchStatusLabel(
    publicSearchQuery: androidx.compose.runtime.MutableState<String>,
    publicSearchLists: androidx.compose.runtime.MutableState<List<TraktList>>
) {
    (if (publicSearchQuery.value.isBlank()) {
        stringResource(R.string.public_lists_enter_search_term)
    } else {
        if (publicSearchLists.value.isEmpty()) {
            stringResource(R.string.public_lists_no_results)
        } else {
            // The result size fills the count placeholder, so three lists give the count string
            // formatted with 3.
            stringResource(
                R.string.public_lists_results_count,
                publicSearchLists.value.size
            )
        }
    }).let { value ->
        val modifier = Modifier.weight(1.0f, true).padding(vertical = 4.dp)
        // The colour depends only on the result list, never on the query.
        val c = if (publicSearchLists.value.isEmpty()) Pal.textSecondary else Pal.textPrimary
        Text(
            text = value,
            modifier = modifier,
            color = c,
            textAlign = TextAlign.Start
        )
    }
    // With no results the arrow is left out entirely. The weighted text still fills the row either
    // way.
    if (publicSearchLists.value.isNotEmpty()) {
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = "Dropdown"
        )
    }
}
