/*
 * Lays out the global scrobble toggle above its explanation. The checked value comes from the
 * State passed in, and each change goes to viewModel.setGlobalScrobbleEnabled, so this view holds
 * no state of its own. Within the settings focus area the toggle sits between progress sync and
 * the manual rating toggle.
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
internal fun ScrobbleCardContent(
    viewModel: WeTrakrViewModel,
    isGlobalScrobbleEnabled: State<Boolean>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // Title at top
        val autoSyncProgressTitleText = stringResource(R.string.auto_sync_progress_detailed)
        // The label is the same detailed auto-sync string used as the section title.
        val autoSyncProgressToggleLabel = autoSyncProgressTitleText
        // UP returns to wetrakr_progress_sync_toggle, which points DOWN to this id. DOWN moves on
        // to wetrakr_rating_manual_toggle, so these ids must stay in step with the neighbouring
        // cards.
        TVFocusSettingToggle(
            checked = isGlobalScrobbleEnabled.value,
            onCheckedChange = { viewModel.setGlobalScrobbleEnabled(it) },
            title = autoSyncProgressToggleLabel,
            focusId = "wetrakr_scrobble_toggle",
            focusArea = "wetrakr_settings_area",
            navigationTargets = mapOf(
                NavigationDirection.UP to "wetrakr_progress_sync_toggle",
                NavigationDirection.DOWN to "wetrakr_rating_manual_toggle"
            )
        )

        // Description below
        Spacer(modifier = Modifier.Companion.height(12.dp))

        // A 12dp spacer sets the explanation apart, and it is shown in small body text dimmed to
        // 80% of the secondary color.
        Text(
            text = stringResource(R.string.wetrakr_scrobble_description),
            style = MaterialTheme.typography.bodySmall,
            color = Pal.textSecondary.copy(alpha = 0.8f),
            modifier = Modifier.Companion.padding(horizontal = 8.dp)
        )
    }
}
