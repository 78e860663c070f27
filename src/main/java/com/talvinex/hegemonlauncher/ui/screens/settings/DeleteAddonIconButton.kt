/*
 * Draws the filled delete icon in the palette's danger tint, with a localized content description
 * that accessibility services can read.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete

@Composable
fun DeleteAddonIconButton() {
    // Icon does not react to clicks, so a caller must place it inside something clickable before
    // it can delete anything.
    Icon(
        imageVector = Icons.Filled.Delete,
        contentDescription = stringResource(R.string.delete_addon),
        tint = Pal.danger,
    )
}
