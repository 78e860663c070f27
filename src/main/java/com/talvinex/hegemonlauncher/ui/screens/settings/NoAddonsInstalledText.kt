/*
 * Draws the localized no-add-ons message as a lazy list item, in body2 style and the palette's
 * muted color, with 32 dp of padding above and below.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun LazyItemScope.NoAddonsInstalledText() {
    // Nothing here checks how many add-ons exist, so showing this only when the list is empty is
    // left to the caller.
    Text(
        text = stringResource(R.string.no_addons_installed),
        style = MaterialTheme.typography.body2,
        color = Pal.textMuted,
        modifier = Modifier.padding(vertical = 32.dp),
    )
}
