/*
 * Draws one row of the category dropdown: the category's label above a smaller description line,
 * with the label tinted in the accent colour when its key is the current selection.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun CategoryDropdownItemContent(
    categoryLabels: Map<String, String>,
    key: String,
    categoryDescriptions: Map<String, String>,
    selectedCategory: MutableState<String>,
) {
    Column {
        // Shows the raw key when no label is mapped; a missing description renders as empty text.
        Text(
            categoryLabels[key] ?: key,
            color = if (selectedCategory.value == key) Pal.accent else Pal.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        Text(
            categoryDescriptions[key] ?: "",
            color = Pal.textSecondary,
            fontSize = 11.sp,
        )
    }
}
