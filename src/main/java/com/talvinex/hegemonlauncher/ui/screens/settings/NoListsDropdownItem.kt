/*
 * Draws the localized no-lists message in the palette's secondary text color within a row; it is
 * static text and handles no clicks or selection.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun RowScope.NoListsDropdownItem() {
    Text(
        text = stringResource(R.string.list_manager_no_lists),
        color = Pal.textSecondary,
    )
}
