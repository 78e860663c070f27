/*
 * Draws the two-line body of a public list row: the list name, then a caption with the author,
 * item count and likes.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.talvinex.hegemonlauncher.service.traktservice.TraktList
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun RowScope.PublicListItemContent(
    list: TraktList,
    unnamedListText: String,
    byText: String,
    unknownUserText: String,
    itemsText: String
) {
    Column {
        // A missing name falls back to the caller-supplied unnamed text.
        var listName = list.name
        if (listName == null) listName = unnamedListText
        Text(
            text = listName,
            color = Pal.textPrimary,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
        val user = list.user
        val userName = user?.username ?: unknownUserText
        // Missing item and like counts are shown as 0.
        val itemCount = list.itemCount ?: 0
        val likeCount = list.likes ?: 0
        // All localized pieces come from the caller, so a list with no user and null counts reads
        // "<byText> <unknownUserText> | 0 <itemsText> | ⭐ 0".
        Text(
            text = "$byText $userName | $itemCount $itemsText | ⭐ $likeCount",
            color = Pal.textSecondary,
            maxLines = 1,
            style = MaterialTheme.typography.caption
        )
    }
}
