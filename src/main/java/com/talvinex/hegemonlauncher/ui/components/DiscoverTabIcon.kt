package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R

/**
 * Discover tab icon, tinted with the given text color.
 */
internal fun DiscoverTabIcon(textColor: Color): @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Explore,
        contentDescription = stringResource(R.string.discover_tab),
        tint = textColor
    )
}
