/*
 * Fills the category dropdown button with a text label followed by an arrow icon. With no category
 * selected, the label is the localized prompt string; otherwise it is the category's label.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R

@Composable
internal fun RowScope.CategoryButtonContent(
    categoryLabels: Map<String, String>,
    selectedCategory: MutableState<String>,
) {
    // Falls back to the raw key when no label is known.
    val label = if (selectedCategory.value.isEmpty()) {
        stringResource(R.string.filter_select_category)
    } else {
        categoryLabels[selectedCategory.value] ?: selectedCategory.value
    }
    // weight(1f) needs the RowScope receiver; it makes the text take the spare width and pushes
    // the icon to the trailing edge.
    Text(
        label,
        modifier = Modifier.weight(1f),
        fontSize = 14.sp,
        textAlign = TextAlign.Start,
    )
    Icon(Icons.Filled.ArrowDropDown, contentDescription = "Dropdown")
}
