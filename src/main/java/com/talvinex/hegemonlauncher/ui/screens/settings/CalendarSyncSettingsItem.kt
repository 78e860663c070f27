/*
 * Renders the calendar sync card of the Trakt settings list: a focusable toggle and a description
 * line on a translucent skinned card. The checked value is read from the caller-owned
 * isCalendarSyncEnabled and is never written here, so the toggle only shows a change when
 * something else updates that state. Presses go to TraktViewModel.toggleCalendarSync. In the
 * trakt_settings_area focus chain, this toggle sits between trakt_sync_toggle above and
 * trakt_watch_status_toggle below.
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
fun LazyItemScope.CalendarSyncSettingsItem(
  viewModel: TraktViewModel,
  isCalendarSyncEnabled: MutableState<Boolean>,
) {
  SkinCard(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
    shapeId = Shp.card,
    fill = surfaceColor(Pal.surface.copy(alpha = 0.3f)),
    shadow = unlessFlat(),
  ) {
    Column(modifier = Modifier.padding(16.dp)) {
      // The UP and DOWN targets are focus ids of the neighbouring cards, which point back at
      // trakt_calendar_toggle. Renaming this focusId means updating GlobalScrobbleSettingsItem and
      // WatchStatusSettingsItem too.
      TVFocusSettingToggle(
        title = stringResource(R.string.trakt_calendar_sync),
        checked = isCalendarSyncEnabled.value,
        onToggle = viewModel::toggleCalendarSync,
        focusId = "trakt_calendar_toggle",
        areaId = "trakt_settings_area",
        navigation = mapOf(
          NavigationDirection.UP to "trakt_sync_toggle", NavigationDirection.DOWN to "trakt_watch_status_toggle"
        ),
      )
      Spacer(modifier = Modifier.height(12.dp))
      Text(
        text = stringResource(R.string.trakt_calendar_description),
        modifier = Modifier.padding(horizontal = 8.dp),
        color = Pal.textSecondary.copy(alpha = 0.8f),
        style = MaterialTheme.typography.bodyLarge,
      )
    }
  }
}
