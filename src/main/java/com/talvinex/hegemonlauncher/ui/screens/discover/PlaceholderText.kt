/*
 * Placeholder content for a text field, showing the enter_placeholder resource filled with the
 * lowercased display name in Pal.toneH.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Renders a placeholder message for a search field. */
class PlaceholderText(
    private val displayName: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Kotlin's lowercase() ignores the device locale, so "Genre" always becomes "genre".
        Text(
            text = stringResource(R.string.enter_placeholder, displayName.lowercase()),
            color = Pal.toneH,
        )
    }
}
