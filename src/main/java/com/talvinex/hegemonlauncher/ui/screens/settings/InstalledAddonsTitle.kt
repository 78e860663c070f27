/*
 * Draws the heading for the installed add-ons section as a lazy list item, in the theme's
 * subtitle1 style with the font weight raised to semibold.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun LazyItemScope.InstalledAddonsTitle() {
    Text(
        text = stringResource(R.string.installed_addons),
        style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.SemiBold),
        color = Pal.textPrimary,
        modifier = Modifier.padding(bottom = 12.dp),
    )
}
