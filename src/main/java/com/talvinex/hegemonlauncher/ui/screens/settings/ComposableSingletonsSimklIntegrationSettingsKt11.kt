/*
 * Provides a RowScope label showing the app's own cancel string in Pal.textPrimary, built once and
 * reused.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object ComposableSingletonsSimklIntegrationSettingsKt11 {
    /**
     * This uses R.string.cancel from the app, unlike the list manager's label, which uses
     * android.R.string.cancel.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel), color = Pal.textPrimary)
    }
}
