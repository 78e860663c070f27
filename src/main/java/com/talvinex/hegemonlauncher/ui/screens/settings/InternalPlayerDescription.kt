/*
 * Draws the explanatory paragraph of the internal player settings as a lazy list item, in body1
 * style and the palette's secondary text color.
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
fun LazyItemScope.InternalPlayerDescription() {
    Text(
        text = stringResource(R.string.internal_player_settings_desc),
        style = MaterialTheme.typography.body1,
        color = Pal.textSecondary,
        modifier = Modifier.padding(bottom = 24.dp),
    )
}
