/*
 * Supplies one stateless RowScope composable lambda that shows the localized cancel string in the
 * palette's secondary text color, with no other styling.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object SaveDiscoveryListNameOverlayComposables {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel), color = Pal.secondaryText)
    }
}
