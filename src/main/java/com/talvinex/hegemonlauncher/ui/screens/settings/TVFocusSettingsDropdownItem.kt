/*
 * Shows an option label in the accent colour when its value equals the selected value by ==,
 * otherwise in primary text colour.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun TVFocusSettingsDropdownItem(
    label: String,
    value: Any?,
    selectedValue: Any?
) {
    val color = if (value == selectedValue) {
        Pal.accent
    } else {
        Pal.textPrimary
    }
    Text(text = label, color = color)
}
