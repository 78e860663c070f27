/*
 * Draws the localized save label in the primary text color within a row, leaving any click
 * handling to whatever contains it.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun RowScope.SaveTextButton() {
    Text(
        text = stringResource(R.string.save),
        color = Pal.textPrimary,
        fontSize = 16.sp,
    )
}
