/*
 * Renders the calendar sync setting as a toggle row followed by a dimmed description. Turning the
 * toggle on stores the setting and also asks the view model to sync the calendar to the TV
 * channel; turning it off only stores the new value. The row belongs to the simkl_settings_area
 * focus area, between the sync toggle above and the watch status toggle below.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel

@Composable
internal fun SimklCalendarSyncContent(
    viewModel: SimklViewModel,
    isCalendarSyncEnabled: State<Boolean>,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // setCalendarSyncEnabled runs before syncCalendarToTVChannel, so the sync starts after the
        // new value is stored. The DOWN target matches the watch status row's toggleAutomationId,
        // and that row's UP target points back to simkl_calendar_toggle, so renaming either id
        // breaks D-pad movement between them.
        SimklSectionRow(
            label = stringResource(R.string.simkl_calendar_sync),
            checked = isCalendarSyncEnabled.value,
            onToggle = {
                viewModel.setCalendarSyncEnabled(it)
                if (it) viewModel.syncCalendarToTVChannel()
            },
            toggleAutomationId = "simkl_calendar_toggle",
            areaId = "simkl_settings_area",
            navigationTargets = mapOf(
                NavigationDirection.UP to "simkl_sync_toggle",
                NavigationDirection.DOWN to "simkl_watch_status_toggle",
            ),
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The description uses onSurface at 80% alpha and gets 8dp of extra side padding, so it
        // sits slightly inset under the row label.
        Text(
            text = stringResource(R.string.simkl_calendar_description),
            color = Pal.onSurface.copy(alpha = 0.8f),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(horizontal = 8.dp)
        )
    }
}
