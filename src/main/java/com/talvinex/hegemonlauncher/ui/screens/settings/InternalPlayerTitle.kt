/*
 * Draws the internal player settings heading as a lazy list item, in the theme's h5 style and the
 * palette's primary text color.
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
fun LazyItemScope.InternalPlayerTitle() {
    Text(
        text = stringResource(R.string.internal_player_settings_title),
        style = MaterialTheme.typography.h5,
        color = Pal.textPrimary,
        modifier = Modifier.padding(bottom = 8.dp),
    )
}
