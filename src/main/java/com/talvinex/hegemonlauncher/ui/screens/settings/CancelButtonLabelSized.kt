/*
 * Renders the localized cancel string as a centered, full-width label in the palette's primary
 * text color.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun RowScope.CancelButtonLabelSized() {
    // fillMaxWidth takes the row's full available width, so TextAlign.Center centers the text
    // across the row rather than within the text's own width.
    Text(
        text = stringResource(R.string.cancel),
        modifier = Modifier.fillMaxWidth(),
        color = Pal.textPrimary,
        textAlign = TextAlign.Center,
    )
}
