/*
 * Supplies the LazyItemScope item that opens the synchronization section of the Trakt settings. It
 * lays out a 24 dp gap, a horizontal divider inset 16 dp on each side, another 24 dp gap, the
 * section header, and then a 12 dp gap before the items that follow.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.glass.tintColor
import com.talvinex.hegemonlauncher.ui.skin.Pal

// Separator and header of the synchronization section.
object ComposableSingletonsTraktIntegrationSettings7 {

    /**
     * The divider color is Pal.border at 30 percent alpha passed through tintColor, and every
     * modifier chain here starts from the same bare Modifier.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        val companion = Modifier
        Spacer(companion.height(24.dp))
        val color = tintColor(Pal.border.copy(alpha = 0.3f))
        Divider(companion.padding(horizontal = 16.dp), color = color, thickness = 1.dp)
        Spacer(companion.height(24.dp))
        SettingsHeader(stringResource(R.string.synchronization))
        Spacer(companion.height(12.dp))
    }
}
