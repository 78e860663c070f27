/*
 * Supplies a RowScope label that shows the literal text Done in the default style, without a
 * string resource or a Pal color.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsTraktIntegrationSettings5 {

    val content: @Composable RowScope.() -> Unit = {
        Text("Done")
    }
}
