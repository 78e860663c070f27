/*
 * Draws the localized cancel label as plain text; the RowScope receiver means it can only be
 * called from row content, and it has no click handling of its own.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R

@Composable
fun RowScope.CancelTextButton() {
    Text(stringResource(R.string.cancel))
}
