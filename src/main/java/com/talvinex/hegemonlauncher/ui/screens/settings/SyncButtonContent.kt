/*
 * Draws the inside of the sync button: a small spinner while a sync is running, otherwise a sync
 * icon that is accent-tinted when the list is linked and muted when it is not. Both flags are
 * fixed when the object is built, so a changed state needs a new instance.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal class SyncButtonContent(
    private val weTrakrSyncInProgress: Boolean,
    private val weTrakrLinked: Boolean,
) {
    /**
     * Can be called like a composable lambda. Only the icon has a content description; the spinner
     * has none.
     */
    @Composable
    operator fun invoke(button: RowScope) {
        if (weTrakrSyncInProgress) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Pal.mutedColor,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = Icons.Filled.Sync,
                contentDescription = stringResource(R.string.wetrakr_list_sync_toggle),
                tint = if (weTrakrLinked) Pal.accentColor else Pal.mutedColor,
            )
        }
    }
}
