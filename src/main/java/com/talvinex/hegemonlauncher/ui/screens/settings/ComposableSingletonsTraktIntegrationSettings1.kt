/*
 * Supplies the heading item at the top of the Trakt settings list. It draws the translated title
 * in the headline typography, then a divider, then a 16 dp spacer. Because the item is a single
 * LazyItemScope lambda held by an object, the same instance is passed each time the list builds
 * it.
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

// Title item of the Trakt settings list.
object ComposableSingletonsTraktIntegrationSettings1 {

    /**
     * The title's 16 dp bottom padding and the 16 dp spacer frame the divider, whose Pal.divider
     * color goes through tintColor instead of being used directly.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.trakt_integration),
            Modifier.padding(bottom = 16.dp),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.headlineMedium,
        )
        Divider(color = tintColor(Pal.divider))
        Spacer(Modifier.height(16.dp))
    }
}
