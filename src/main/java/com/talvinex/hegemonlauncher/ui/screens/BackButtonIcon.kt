/*
 * Draws the auto-mirrored back arrow with a localized content description, and uses the focused
 * colour only while the shared focus id is "back_button".
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun BackButtonIcon(currentFocusId: MutableState<String>) {
    // Reading the MutableState during composition makes the icon recompose whenever focus moves,
    // so the tint follows focus.
    val isFocused = currentFocusId.value == "back_button"
    val backIcon = Icons.AutoMirrored.Filled.ArrowBack
    val backLabel = stringResource(R.string.back)
    Icon(
        imageVector = backIcon,
        contentDescription = backLabel,
        modifier = Modifier.size(32.dp),
        tint = if (isFocused) Pal.textFocused else Pal.textDim
    )
}
