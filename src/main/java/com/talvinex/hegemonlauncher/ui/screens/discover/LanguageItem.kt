/*
 * Draws the text of one language menu entry from the shared selected-language state, so every
 * entry changes colour when the selection changes. The match is an exact string comparison of
 * codes.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.Pal

// Menu entry text, highlighted when its code is the selected language.
internal class LanguageItem(private val name: String, private val code: String, private val selectedLanguage: MutableState<String>) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(name, color = if (selectedLanguage.value == code) Pal.accent else Pal.textPrimary)
    }
}
