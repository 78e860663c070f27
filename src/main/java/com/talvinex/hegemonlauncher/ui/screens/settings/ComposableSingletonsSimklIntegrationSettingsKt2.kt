/*
 * Provides a RowScope label showing the connect_with_browser string in Pal.textPrimary, built once
 * and reused.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object ComposableSingletonsSimklIntegrationSettingsKt2 {
    /**
     * The colour is set directly here, so it ignores any content colour supplied by the
     * surrounding container.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.connect_with_browser), color = Pal.textPrimary)
    }
}
