package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Label of the Trakt sync debug overlay's close button. */
internal object ComposableSingletonsTraktSyncDebugOverlay {
    /**
     * Kept in an object, so one lambda instance is reused on every recomposition.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text("✕ Close", color = Pal.textColor)
    }
}
