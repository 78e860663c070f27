/*
 * Shows the localized cancel string as a full-width, centered label in the primary text color.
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
internal fun RowScope.CancelButtonLabelSizedAlt() {
    // Filling the width matters: TextAlign.Center only centers within the Text's own bounds, so
    // without fillMaxWidth the label would sit at the row's start.
    Text(
        text = stringResource(R.string.cancel),
        modifier = Modifier.fillMaxWidth(),
        color = Pal.textPrimary,
        textAlign = TextAlign.Center,
    )
}
