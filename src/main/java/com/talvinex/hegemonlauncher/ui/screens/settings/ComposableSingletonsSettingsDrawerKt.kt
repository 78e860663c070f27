/*
 * Provides one lazy-list item showing the no_notifications string in the secondary text colour. It
 * is kept in a field so that the same lambda is reused wherever it is placed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

object ComposableSingletonsSettingsDrawerKt {
    /**
     * The 16 dp padding applies on all four sides, which insets the message from the list edges
     * and from neighbouring items.
     */
    @JvmStatic
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.no_notifications),
            modifier = Modifier.padding(16.dp),
            color = Pal.textSecondary,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
