/*
 * Provides a lazy-list item that shows a spinning progress indicator while content is loading. The
 * item is built once and reused wherever it is placed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object ComposableSingletonsSimklIntegrationSettingsKt3 {
    // Loading indicator centered across the full row width
    val content: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier.fillMaxWidth(1.0f),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is passed, so the indicator spins without end until the item is
            // removed; it is drawn in Pal.textPrimary.
            CircularProgressIndicator(color = Pal.textPrimary)
        }
    }
}
