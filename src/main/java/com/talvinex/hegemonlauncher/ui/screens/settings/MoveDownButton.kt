package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import components.ArrowDownIcon

/**
 * Mirror of MoveUpButton. Keep tint and description wording matched so the paired controls look
 * alike.
 */
@Composable
fun RowScope.MoveDownButton() {
    Icon(
        imageVector = ArrowDownIcon,
        contentDescription = "Move down",
        tint = Pal.textPrimary,
    )
}
