/*
 * Renders the localized save label inside a row, colored by whether the list name has any
 * non-whitespace text.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

// Dimmed while the list name is blank.
@Composable
fun RowScope.SaveButtonText(listName: MutableState<String>) {
    val text = stringResource(R.string.save)
    // trim() drops whitespace first, so a name made only of spaces counts as empty and gets
    // colorB.
    var textColor = if (listName.value.trim().length > 0) Pal.colorG else Pal.colorB
    Text(
        text = text,
        color = textColor
    )
}
