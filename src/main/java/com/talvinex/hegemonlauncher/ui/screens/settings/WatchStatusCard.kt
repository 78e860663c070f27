/*
 * Draws the watch-status sync setting as a lazy-list item: a full-width card, inset 4dp on each
 * side, that holds WatchStatusCardContent and passes the view model and watch-status state to it
 * unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel

@Composable
internal fun LazyItemScope.WatchStatusCard(
    viewModel: WeTrakrViewModel,
    isSyncWatchStatusEnabled: State<Boolean>
) {
    // The card surface is the palette card color at 30% alpha, passed through surfaceColor, with
    // the large skin shape.
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp),
        shape = Shp.lg,
        surfaceColor = surfaceColor(Pal.surfaceCard.copy(alpha = 0.3f)),
        border = unlessFlat()
    ) {
        WatchStatusCardContent(
            viewModel = viewModel,
            isSyncWatchStatusEnabled = isSyncWatchStatusEnabled
        )
    }
}
