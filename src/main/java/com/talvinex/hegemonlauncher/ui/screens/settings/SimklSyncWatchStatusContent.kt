/*
 * Renders the watch status sync setting as a toggle row followed by a dimmed description. Toggling
 * only stores the value through setSyncWatchStatusEnabled and starts no extra sync, unlike the
 * calendar row. In the simkl_settings_area focus area, the row sits between the calendar toggle
 * above and the manual rating toggle below.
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
internal fun SimklSyncWatchStatusContent(
    viewModel: SimklViewModel,
    isSyncWatchStatusEnabled: State<Boolean>,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The UP target matches the calendar row's toggleAutomationId, and that row's DOWN link
        // points back here. Changing this row's id means updating the calendar row's link too, or
        // pressing DOWN from the calendar toggle has no matching target.
        SimklSectionRow(
            label = stringResource(R.string.simkl_sync_watch_status),
            checked = isSyncWatchStatusEnabled.value,
            onToggle = { viewModel.setSyncWatchStatusEnabled(it) },
            toggleAutomationId = "simkl_watch_status_toggle",
            areaId = "simkl_settings_area",
            navigationTargets = mapOf(
                NavigationDirection.UP to "simkl_calendar_toggle",
                NavigationDirection.DOWN to "simkl_rating_manual_toggle",
            ),
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The description uses the same 80% alpha and 8dp inset as the calendar description, so
        // both cards look the same.
        Text(
            text = stringResource(R.string.simkl_sync_watch_status_description),
            color = Pal.onSurface.copy(alpha = 0.8f),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(horizontal = 8.dp)
        )
    }
}
