/*
 * Supplies a LazyItemScope item that shows a circular progress indicator in Pal.textPrimary,
 * centered horizontally by a Box that fills the item's width.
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

// Centered loading indicator item.
object ComposableSingletonsTraktIntegrationSettings4 {

    val content: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // No progress value is passed, so the indicator is indeterminate and keeps spinning
            // for as long as it is shown.
            CircularProgressIndicator(color = Pal.textPrimary)
        }
    }
}
