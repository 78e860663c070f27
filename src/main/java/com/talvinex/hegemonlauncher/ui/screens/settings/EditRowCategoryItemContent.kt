/*
 * Draws one category dropdown entry as text, tinted with the accent colour when its value equals
 * the current selection and with the primary text colour otherwise.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun RowScope.EditRowCategoryItemContent(
    label: String,
    value: String,
    weTrakrCategory: State<String>,
) {
    Text(
        text = label,
        color = if (value == weTrakrCategory.value) Pal.accent else Pal.textPrimary,
    )
}
