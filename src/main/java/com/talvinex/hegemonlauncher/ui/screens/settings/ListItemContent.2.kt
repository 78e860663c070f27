/*
 * Lays out one list entry as a column: the name on one line, a one-line summary of owner, item
 * count and likes, and an optional description of up to two lines. Missing fields fall back to the
 * caller's texts or to zero, so the caller supplies every user-facing word.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.service.traktservice.TraktList
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun ListItemContent(
    list: TraktList,
    unnamedListText: String,
    byText: String,
    unknownUserText: String,
    itemsText: String
) {
    Column {
        // Only a null name uses the fallback, so an empty name is shown as an empty line.
        val name = list.name ?: unnamedListText
        Text(
            text = name,
            color = Pal.textPrimary,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
        val user = list.user?.username ?: unknownUserText
        val likes = list.likes ?: 0
        val description = list.description
        // For example, with itemCount null and likes 12 the summary reads "<byText> <user> | 0
        // <itemsText> | ⭐ 12".
        Text(
            text = "$byText $user | ${list.itemCount ?: 0} $itemsText | \u2b50 $likes",
            color = Pal.textSecondary,
            maxLines = 1,
            style = MaterialTheme.typography.caption
        )
        // A null, empty or whitespace-only description adds no third line, so the entry stays two
        // lines tall.
        if (description != null && description.isNotBlank()) {
            Text(
                text = description,
                modifier = Modifier.padding(top = 4.dp),
                color = Pal.textTertiary,
                maxLines = 2,
                style = MaterialTheme.typography.caption
            )
        }
    }
}
