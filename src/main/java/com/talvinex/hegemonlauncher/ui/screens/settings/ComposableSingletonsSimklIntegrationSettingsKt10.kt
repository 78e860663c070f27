/*
 * Holds one lazy-list item made only of 16 dp of vertical space, used as a fixed gap between
 * items.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsSimklIntegrationSettingsKt10 {
    /**
     * Only the height is set, so the item adds vertical space and nothing else.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
    }
}
