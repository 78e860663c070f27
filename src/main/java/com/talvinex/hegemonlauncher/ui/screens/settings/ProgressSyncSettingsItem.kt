/*
 * Wraps the progress sync controls in the same translucent skinned card used by the other Trakt
 * settings items and hands all inner content to ProgressSyncSettingsContent. Both view models and
 * the shared enabled state pass straight through without being read here.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Card holding the progress sync settings of the Trakt integration screen.
 */
@Composable
fun LazyItemScope.ProgressSyncSettingsItem(
  viewModel: TraktViewModel,
  simklViewModel: SimklViewModel,
  progressSyncEnabled: MutableState<Boolean>,
) {
  // Card styling is identical to the sibling Trakt cards.
  SkinCard(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
    shapeId = Shp.card,
    fill = surfaceColor(Pal.surface.copy(alpha = 0.3f)),
    shadow = unlessFlat(),
  ) {
    ProgressSyncSettingsContent(viewModel, simklViewModel, progressSyncEnabled)
  }
}
