/*
 * Renders the language filter button's label and arrow from the shared selected-language state, so
 * the label updates whenever a menu entry writes a new code. languageCodes and languageNames are
 * parallel arrays and must share the same order and length for a code's index to find its name.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R

// Button content: the selected language's display name (or its code if unknown, or a placeholder).
internal class LanguageButton(private val languageCodes: Array<String>, private val languageNames: Array<String>, private val selectedLanguage: MutableState<String>) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Weight 1f makes the text fill the row's spare width, which keeps the arrow at the end.
        Text(
            if (selectedLanguage.value.isEmpty()) stringResource(R.string.select_language) else {
                val index = languageCodes.indexOf(selectedLanguage.value)
                // indexOf gives -1 for a code missing from languageCodes, so the raw code is shown
                // instead.
                if (index >= 0) languageNames[index] else selectedLanguage.value
            },
            modifier = with(scope) { Modifier.weight(1f) },
            fontSize = 14.sp,
            textAlign = TextAlign.Start
        )
        Icon(Icons.Filled.ArrowDropDown, "Dropdown")
    }
}
