/*
 * Renders the localized reset-SLM confirm string as a centered, full-width label in the palette's
 * accent color.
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
internal fun RowScope.ResetSlmConfirmLabel() {
    // fillMaxWidth lets TextAlign.Center center the label across the whole row instead of within
    // the text's own bounds.
    Text(
        text = stringResource(R.string.reset_slm_confirm_button),
        modifier = Modifier.fillMaxWidth(),
        color = Pal.accent,
        textAlign = TextAlign.Center,
    )
}
