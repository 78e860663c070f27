/*
 * Draws the progress-sync setting as a lazy-list item: a full-width card, inset 4dp on each side,
 * that holds ProgressSyncCardContent and passes the view model and toggle state to it unchanged.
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
internal fun LazyItemScope.ProgressSyncCard(
    viewModel: WeTrakrViewModel,
    isProgressSyncEnabled: State<Boolean>
) {
    // The surface is the card palette color at 30% alpha, passed through surfaceColor; shape and
    // elevation come from the shared skin helpers.
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp),
        shape = Shp.lg,
        color = surfaceColor(Pal.surfaceCard.copy(alpha = 0.3f)),
        elevation = unlessFlat()
    ) {
        ProgressSyncCardContent(
            viewModel = viewModel,
            isProgressSyncEnabled = isProgressSyncEnabled
        )
    }
}
