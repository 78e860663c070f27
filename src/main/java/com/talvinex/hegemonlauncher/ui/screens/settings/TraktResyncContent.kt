/*
 * Renders the resync button row and its description text. The whole row is the focus target
 * trakt_resync_button, and activating it calls viewModel.forceResync() unless a resync is already
 * running. The row's right side shows exactly one status, picked in priority order: a spinner
 * while in progress, then a sync message, then a count from the last resync, then a plain
 * call-to-action label. Every status comes from a caller-owned State, so any change to one of them
 * recomposes the row.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

class TraktResyncContent(
    private val isResyncInProgress: State<Boolean>,
    private val viewModel: TraktViewModel,
    private val syncMessage: State<Pair<String, Boolean>?>,
    private val lastResyncCount: State<Int?>
) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            content = {
                val items = mapOf(
                    NavigationDirection.UP to "trakt_logout_button",
                    NavigationDirection.DOWN to "trakt_progress_sync_toggle"
                )
                val onAction = remember(isResyncInProgress, viewModel) {
                    { if (!isResyncInProgress.value) viewModel.forceResync() }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .tvFocusable(
                            "trakt_resync_button",
                            "trakt_settings_area",
                            navigationRules = items,
                            onActivate = onAction
                        )
                        .trackPosition("trakt_resync_button")
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Text(
                            text = stringResource(R.string.trakt_resync),
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 10.dp),
                            color = Pal.textPrimary,
                            style = MaterialTheme.typography.titleSmall
                        )
                        if (isResyncInProgress.value) {
                            // This branch wins even if a message or count is also set, so old
                            // results stay hidden while a resync runs.
                            Row(
                                modifier = Modifier.padding(end = 10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                content = {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(20.dp),
                                        color = Pal.textPrimary,
                                        strokeWidth = 2.dp
                                    )
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text(
                                        text = stringResource(R.string.trakt_resync_in_progress),
                                        color = Pal.textSecondary,
                                        style = MaterialTheme.typography.bodyLarge
                                    )
                                }
                            )
                        } else if (syncMessage.value != null) {
                            // The else-if condition has just confirmed the value is non-null,
                            // which is what the !! depends on.
                            val message = syncMessage.value!!
                            // The Boolean in the pair is an error flag: ("Synced", false) shows in
                            // the success colour, and ("Failed", true) shows in the skin's error
                            // colour.
                            val col = if (message.second) SkinHolder.colors.error else Pal.success
                            Text(
                                text = message.first,
                                modifier = Modifier.padding(end = 10.dp),
                                color = col,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        } else if (lastResyncCount.value != null && lastResyncCount.value!! >= 0) {
                            // Reached only when there is no message and the count is non-null and
                            // at least 0: a count of 12 formats trakt_resync_success with 12, and
                            // a count of 0 still shows it, while null or -1 falls through to the
                            // default label.
                            Text(
                                text = stringResource(R.string.trakt_resync_success, lastResyncCount.value!!),
                                modifier = Modifier.padding(end = 10.dp),
                                color = Pal.success,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        } else {
                            // Idle state with nothing to report, shown in the accent colour at
                            // medium weight so it reads as an action.
                            Text(
                                text = stringResource(R.string.trakt_resync_button),
                                modifier = Modifier.padding(end = 10.dp),
                                color = SkinHolder.colors.accent,
                                fontWeight = FontWeight.Medium,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.trakt_resync_description),
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = Pal.textSecondary.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        )
    }
}
