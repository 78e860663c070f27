/*
 * Builds the heading item for the Simkl integration list: the title in headlineMedium, then a
 * divider, then 16 dp of space. The title's 16 dp bottom padding and the spacer after the divider
 * give equal gaps above and below the divider line.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.glass.tintColor
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object ComposableSingletonsSimklIntegrationSettingsKt1 {
    /**
     * The divider colour is Pal.dividerColor passed through tintColor, rather than the raw palette
     * value.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.simkl_integration),
            modifier = Modifier.padding(bottom = 16.dp),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.headlineMedium
        )
        Divider(color = tintColor(Pal.dividerColor))
        Spacer(Modifier.height(16.dp))
    }
}
