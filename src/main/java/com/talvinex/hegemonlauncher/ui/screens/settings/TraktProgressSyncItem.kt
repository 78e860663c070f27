/*
 * Shows the progress-sync toggle followed by its explanatory text. Flipping the toggle writes the
 * same value to both the Trakt and the Simkl view model. The checked state is read only from the
 * progressSyncEnabled State the caller supplies, so the toggle reflects whatever that state holds
 * after the view models update it. In focus order it sits between the resync button above and the
 * sync toggle below.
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
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * progressSyncEnabled is only read here; changes go through the view models, never written to this
 * State directly.
 */
class TraktProgressSyncItem(
    private val viewModel: TraktViewModel,
    private val simklViewModel: SimklViewModel,
    private val progressSyncEnabled: State<Boolean>
) {

    /**
     * Takes no LazyItemScope, unlike the other Trakt items, so it can be called from any
     * composable context.
     */
    @Composable
    operator fun invoke() {
        // description is null on the toggle because the description is drawn separately as a Text
        // below a 12dp spacer.
        Column(
            modifier = Modifier.padding(16.dp),
            content = {
                TVFocusSettingToggle(
                    title = stringResource(R.string.trakt_progress_sync),
                    description = null,
                    checked = progressSyncEnabled.value,
                    onCheckedChange = remember(viewModel, simklViewModel) {
                        { enabled: Boolean ->
                            viewModel.setProgressSyncEnabled(enabled)
                            // Calls run Trakt first, then Simkl, with the same enabled value, so
                            // one press keeps both services' progress-sync settings equal.
                            simklViewModel.setProgressSyncEnabled(enabled)
                        }
                    },
                    focusKey = "trakt_progress_sync_toggle",
                    screenKey = "trakt_settings_area",
                    upItems = mapOf(
                        NavigationDirection.UP to "trakt_resync_button",
                        NavigationDirection.DOWN to "trakt_sync_toggle"
                    )
                )
                Spacer(
                    modifier = Modifier.height(12.dp)
                )
                Text(
                    text = stringResource(R.string.trakt_progress_sync_description),
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = Pal.textSecondary.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        )
    }
}
