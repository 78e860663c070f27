/*
 * Draws the localized public-lists loading message in the palette's muted color within a row; it
 * is static text with no click handling or progress state of its own.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun RowScope.LoadingPublicListsDropdownItem() {
    Text(
        text = stringResource(R.string.public_lists_loading),
        color = Pal.textMuted,
    )
}
