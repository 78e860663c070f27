package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R

/**
 * Search tab icon, tinted with the given text color.
 */
internal fun SearchTabIcon(textColor: Color): @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = stringResource(R.string.search_tab),
        tint = textColor
    )
}
