/*
 * Draws the localized save string in the palette's primary text color for use as a label.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * The RowScope receiver restricts callers to Row-scoped content, for example a button's content
 * lambda.
 */
@Composable
internal fun RowScope.SaveButtonLabelPlain() {
    Text(stringResource(R.string.save), color = Pal.textPrimary)
}
