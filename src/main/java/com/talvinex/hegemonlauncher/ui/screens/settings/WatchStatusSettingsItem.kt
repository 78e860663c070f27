/*
 * Renders the watch status sync card of the Trakt settings: a toggle bound to
 * isSyncWatchStatusEnabled and a description below it, in the shared translucent card style. The
 * state is only read here, and toggling calls TraktViewModel.toggleSyncWatchStatus. In the
 * trakt_settings_area focus chain, this toggle follows trakt_calendar_toggle and leads to
 * trakt_rating_manual_toggle.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

@Composable
fun LazyItemScope.WatchStatusSettingsItem(
  viewModel: TraktViewModel,
  isSyncWatchStatusEnabled: MutableState<Boolean>,
) {
  SkinCard(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
    shapeId = Shp.card,
    fill = surfaceColor(Pal.surface.copy(alpha = 0.3f)),
    shadow = unlessFlat(),
  ) {
    Column(modifier = Modifier.padding(16.dp)) {
      // UP points back at the calendar toggle, whose DOWN entry points here. If the cards are
      // reordered, both entries must change together or vertical navigation skips or dead-ends.
      TVFocusSettingToggle(
        title = stringResource(R.string.trakt_sync_watch_status),
        checked = isSyncWatchStatusEnabled.value,
        onToggle = viewModel::toggleSyncWatchStatus,
        focusId = "trakt_watch_status_toggle",
        areaId = "trakt_settings_area",
        navigation = mapOf(
          NavigationDirection.UP to "trakt_calendar_toggle", NavigationDirection.DOWN to "trakt_rating_manual_toggle"
        ),
      )
      Spacer(modifier = Modifier.height(12.dp))
      // The 8 dp padding adds to the Column's 16 dp, so the description text is inset 24 dp
      // horizontally from the card edge while the toggle is inset 16 dp.
      Text(
        text = stringResource(R.string.trakt_sync_watch_status_description),
        modifier = Modifier.padding(horizontal = 8.dp),
        color = Pal.textSecondary.copy(alpha = 0.8f),
        style = MaterialTheme.typography.bodyLarge,
      )
    }
  }
}
