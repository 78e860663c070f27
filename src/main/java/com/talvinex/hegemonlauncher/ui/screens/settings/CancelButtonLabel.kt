/*
 * Renders the localized cancel string as a button label in the palette's primary text color.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * The RowScope receiver means it can only be called inside Row-scoped content.
 */
@Composable
internal fun RowScope.CancelButtonLabel() {
    Text(stringResource(R.string.cancel), color = Pal.textPrimary)
}
