package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * A literal rather than a string resource, so it reads the same in every locale.
 */
val episodeListCloseLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Close",
        color = Pal.foreground,
    )
}
