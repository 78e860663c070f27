/*
 * Renders the Trakt auto-sync progress card: a toggle and its explanatory text on the same
 * translucent skinned card as the sibling Trakt settings items. The checked value comes from
 * isGlobalScrobbleEnabled, which this code only reads, and presses call
 * TraktViewModel.toggleGlobalScrobble. The toggle's focus id, trakt_sync_toggle, links up to
 * trakt_progress_sync_toggle and down to trakt_calendar_toggle within trakt_settings_area.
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
fun LazyItemScope.GlobalScrobbleSettingsItem(
  viewModel: TraktViewModel,
  isGlobalScrobbleEnabled: MutableState<Boolean>,
) {
  // Modifier, shape, 0.3-alpha fill and unlessFlat shadow are identical to the other Trakt cards,
  // so restyling one card means changing all of them.
  SkinCard(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
    shapeId = Shp.card,
    fill = surfaceColor(Pal.surface.copy(alpha = 0.3f)),
    shadow = unlessFlat(),
  ) {
    Column(modifier = Modifier.padding(16.dp)) {
      // CalendarSyncSettingsItem uses trakt_sync_toggle as its UP target, so renaming this id
      // breaks upward navigation from the calendar toggle.
      TVFocusSettingToggle(
        title = stringResource(R.string.auto_sync_progress_detailed),
        checked = isGlobalScrobbleEnabled.value,
        onToggle = viewModel::toggleGlobalScrobble,
        focusId = "trakt_sync_toggle",
        areaId = "trakt_settings_area",
        navigation = mapOf(
          NavigationDirection.UP to "trakt_progress_sync_toggle", NavigationDirection.DOWN to "trakt_calendar_toggle"
        ),
      )
      Spacer(modifier = Modifier.height(12.dp))
      Text(
        text = stringResource(R.string.auto_sync_description),
        modifier = Modifier.padding(horizontal = 8.dp),
        color = Pal.textSecondary.copy(alpha = 0.8f),
        style = MaterialTheme.typography.bodyLarge,
      )
    }
  }
}
