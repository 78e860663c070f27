/*
 * Shows a secondary-colored placeholder that prompts the user to enter a value for the named
 * criterion.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun SecondaryCriterionValueInputHint(displayName: String) {
    // Lowercases with Locale.ROOT so the prompt does not change with the device language; "Year"
    // becomes "Enter year...".
    Text(
        text = "Enter ${displayName.lowercase(java.util.Locale.ROOT)}...",
        color = Pal.textSecondary,
    )
}
