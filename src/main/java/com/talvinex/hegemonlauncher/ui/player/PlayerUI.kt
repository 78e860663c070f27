package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * A literal rather than a string resource, so it is not localised.
 */
val backToStreamSelectionLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Back to Stream Selection",
        color = Pal.foreground,
    )
}
