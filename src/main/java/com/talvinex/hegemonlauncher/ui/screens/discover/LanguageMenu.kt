/*
 * Builds the language dropdown's entries. Each click handler writes the shared selected-language
 * state and then closes the menu by setting the expanded flag to false. The button and the entries
 * read that same state, so one click updates both the colours and the label.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R

// Menu content: an entry clearing the language filter, then one entry per (code, name) pair.
internal class LanguageMenu(private val sortedLanguages: List<Pair<String, String>>, private val selectedLanguage: MutableState<String>, private val languageExpanded: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // An empty string means no language filter, and the button then shows its placeholder.
        DropdownMenuItem({ selectedLanguage.value = ""; languageExpanded.value = false }) { Text(stringResource(R.string.all)) }
        sortedLanguages.forEach { (code, name) ->
            DropdownMenuItem({ selectedLanguage.value = code; languageExpanded.value = false }) {
                LanguageItem(name, code, selectedLanguage)(this)
            }
        }
    }
}
