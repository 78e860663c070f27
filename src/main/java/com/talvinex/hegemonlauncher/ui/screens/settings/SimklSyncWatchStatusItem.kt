/*
 * Wraps the watch status sync content in the same full-width translucent card used by the other
 * Simkl setting items. The view model and the enabled state pass through unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel

@Composable
internal fun SimklSyncWatchStatusItem(
    viewModel: SimklViewModel,
    isSyncWatchStatusEnabled: State<Boolean>,
) {
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp),
        shape = Shp.card,
        color = glassColor(Pal.surface.copy(alpha = 0.3f)),
        elevation = unlessFlat(),
    ) {
        // The State object itself is passed, not its value, so the content reads
        // isSyncWatchStatusEnabled.value during its own composition.
        SimklSyncWatchStatusContent(viewModel = viewModel, isSyncWatchStatusEnabled = isSyncWatchStatusEnabled)
    }
}
