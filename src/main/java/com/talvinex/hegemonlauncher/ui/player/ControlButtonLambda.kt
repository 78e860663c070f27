package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Content of a [ControlButton]: its icon at 24dp, tinted with the palette's icon colour. */
internal fun controlButtonContent(
    icon: ImageVector,
    contentDescription: String?,
): @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = icon,
        contentDescription = contentDescription,
        modifier = Modifier.size(24.dp),
        tint = Pal.iconTint,
    )
}
