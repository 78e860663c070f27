/*
 * Shows the localized save string as a label in the palette's primary text color.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * It is declared on RowScope, so callers must be inside Row-scoped content such as a button.
 */
@Composable
internal fun RowScope.SaveButtonLabelAlt() {
    Text(stringResource(R.string.save), color = Pal.textPrimary)
}
