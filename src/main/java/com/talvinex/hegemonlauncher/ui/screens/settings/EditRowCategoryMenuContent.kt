/*
 * Fills the category dropdown with one item per choice pair, labelled with the pair's first
 * element and storing its second as the selected value.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ColumnScope.EditRowCategoryMenuContent(
    weTrakrCategoryChoices: List<Pair<String, String>>,
    weTrakrCategory: MutableState<String>,
    sourceId: MutableState<String>,
    title: MutableState<String>,
    weTrakrCategoryExpanded: MutableState<Boolean>,
) {
    // A click writes the second element to both the category and the source id, then closes the
    // menu.
    weTrakrCategoryChoices.forEach { triple ->
        DropdownMenuItem(
            onClick = {
                weTrakrCategory.value = triple.second
                sourceId.value = triple.second
                if (title.value.isBlank()) {
                    // The label becomes the title only when the title is blank, so a non-blank
                    // title is kept.
                    title.value = triple.first
                }
                weTrakrCategoryExpanded.value = false
            },
            content = {
                EditRowCategoryItemContent(triple.first, triple.second, weTrakrCategory)
            },
        )
    }
}
