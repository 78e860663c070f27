/*
 * Lays out the progress-sync toggle above its description. The toggle reads the State it is given
 * and sends changes only through viewModel.setProgressSyncEnabled, so the checkmark moves once the
 * view model's state changes. Its focus id sits in the settings area between the watch-status and
 * scrobble toggles.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel

@Composable
internal fun ProgressSyncCardContent(
    viewModel: WeTrakrViewModel,
    isProgressSyncEnabled: State<Boolean>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // Title at top
        val progressSyncTitleText = stringResource(R.string.wetrakr_progress_sync)
        // The toggle's label reuses the section title string instead of a separate label.
        val progressSyncToggleLabel = progressSyncTitleText
        // Navigation targets are focus ids, not positions. DOWN leads to wetrakr_scrobble_toggle,
        // whose UP points back here, so renaming this id means updating its neighbours as well.
        TVFocusSettingToggle(
            checked = isProgressSyncEnabled.value,
            onCheckedChange = { viewModel.setProgressSyncEnabled(it) },
            title = progressSyncToggleLabel,
            focusId = "wetrakr_progress_sync_toggle",
            focusArea = "wetrakr_settings_area",
            navigationTargets = mapOf(
                NavigationDirection.UP to "wetrakr_watch_status_toggle",
                NavigationDirection.DOWN to "wetrakr_scrobble_toggle"
            )
        )

        // Description below
        Spacer(modifier = Modifier.Companion.height(12.dp))

        // The description is inset 8dp more than the toggle and uses the secondary text color at
        // 80% alpha.
        Text(
            text = stringResource(R.string.wetrakr_progress_sync_description),
            style = MaterialTheme.typography.bodySmall,
            color = Pal.textSecondary.copy(alpha = 0.8f),
            modifier = Modifier.Companion.padding(horizontal = 8.dp)
        )
    }
}
