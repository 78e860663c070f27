package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.rating.RatingService
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrPreferences
import com.talvinex.hegemonlauncher.ui.components.overlay.TraktSyncDebugData
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

/** The scrolling list of a settings page. */
@Composable
fun SettingsScaffold(
    modifier: Modifier,
    state: LazyListState,
    contentPadding: PaddingValues,
    verticalArrangement: Arrangement.Vertical,
    content: LazyListScope.() -> Unit
) {
    LazyColumn(modifier = modifier, state = state, contentPadding = contentPadding, verticalArrangement = verticalArrangement, content = content)
}

/** The device-code sign-in: the code to enter, and the address to enter it at (null once signed in). */
internal val TraktViewModel.deviceAuthInfo: StateFlow<String?> get() = authManager.userCode
internal val TraktViewModel.deviceAuthStatus: StateFlow<String?> get() = authManager.authUrl

/** The Trakt page's rows: sync status, the sync option switches (stored by the view models) and the sync debug overlay. */
fun LazyListScope.traktSettingsItems(
    isAuthenticated: Boolean,
    currentFocusId: String?,
    viewModel: TraktViewModel,
    syncDebugData: TraktSyncDebugData,
    resyncInProgress: Boolean,
    deviceAuthStatus: String?,
    deviceAuthInfo: String?,
    simklViewModel: SimklViewModel?,
    progressSyncEnabledState: MutableState<Boolean>,
    globalScrobble: Boolean,
    calendarSyncEnabled: Boolean,
    watchStatusSyncEnabled: Boolean,
    syncMessage: Pair<String, Boolean>?,
    progressSync: Int?,
    syncWatchStatus: Boolean,
    calendarSync: Long,
    uriHandler: UriHandler,
    error: String?,
    aggregation: Boolean
) {
    val area = "trakt_settings_area"
    if (!isAuthenticated) {
        // Device-code sign-in: OK asks Trakt for a code, shown with its address until the poll signs the user in.
        item {
            // What signing in does, the device-code button and the sign-in button (the compiled DeviceAuthButtons).
            DeviceAuthButtons(viewModel)
            if (deviceAuthInfo != null && deviceAuthStatus != null) Text("Visit $deviceAuthStatus and enter $deviceAuthInfo", color = Pal.textPrimary)
            LaunchedEffect(Unit) {
                delay(100L)
                TVFocusManager.getInstance().requestFocus("trakt_device_auth_button")
            }
        }
        return
    }
    val ids = listOf("trakt_logout_button", "trakt_resync_button", "trakt_progress_sync_toggle", "trakt_sync_toggle", "trakt_calendar_toggle", "trakt_watch_status_toggle", "trakt_sync_debug_button")
    // The rating rows follow the debug button; they lead UP back to the watch-status switch. Logout leads UP to the dialog's buttons.
    fun nav(id: String) = ids.indexOf(id).let { i ->
        listOfNotNull((ids.getOrNull(i - 1) ?: "trakt_dialog_logout_button").let { NavigationDirection.UP to it }, (ids.getOrNull(i + 1) ?: "trakt_rating_manual_toggle").let { NavigationDirection.DOWN to it }).toMap()
    }
    item {
        val status = when {
            resyncInProgress -> "Syncing…"
            error != null -> error
            syncMessage != null -> syncMessage.first
            progressSync != null -> "Synced items: $progressSync"
            else -> "Connected"
        }
        Text(text = status, color = Pal.textSecondary)
        // Once per sign-in: the row comes back into the list as the list scrolls up, and must not take the focus then.
        var focused by rememberSaveable { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            if (focused) return@LaunchedEffect
            delay(100L)
            focused = true
            TVFocusManager.getInstance().requestFocus(ids[2])
        }
    }
    item {
        // The signed-in user's name beside the logout button ("Unknown User": the profile is not loaded yet).
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            val username by viewModel.authManager.username.collectAsState()
            Text(
                text = if (username == "Unknown User") stringResource(R.string.user_label, stringResource(R.string.trakt_loading_placeholder))
                else stringResource(R.string.user_label, username ?: ""),
                modifier = Modifier.weight(1f),
                color = Pal.textPrimary,
                style = MaterialTheme.typography.titleSmall
            )
            TextButton(
                onClick = { viewModel.authManager.logout() },
                modifier = Modifier.tvFocusable(ids[0], area, navigationRules = nav(ids[0]), onActivate = { viewModel.authManager.logout() })
            ) { Text("Logout") }
        }
    }
    // The spacers keep each switch at the list index TraktIntegrationSettings scrolls to for its id (logout 1, resync 3,
    // progress 4, scrobble 5, calendar 7, watch status 9).
    item { Spacer(Modifier.height(16.dp)) }
    item {
        TextButton(
            onClick = { viewModel.forceResync() },
            enabled = !resyncInProgress,
            modifier = Modifier.tvFocusable(ids[1], area, navigationRules = nav(ids[1]), onActivate = { viewModel.forceResync() })
        ) { Text("Resync") }
    }
    // Each switch with its description below it (in the same item, so the indices above hold).
    item {
        TVFocusSettingToggle("Sync watch progress", progressSyncEnabledState.value, { enabled ->
            TraktProgressPreferences.setSyncEnabled(viewModel.appContext, enabled)
            // One service syncs progress: Trakt's on turns SIMKL's and WeTrakr's off.
            if (enabled) {
                simklViewModel?.setProgressSyncEnabled(false)
                WeTrakrPreferences.setProgressSyncEnabled(viewModel.appContext, false)
            }
            progressSyncEnabledState.value = enabled
        }, ids[2], area, nav(ids[2]))
        SwitchDescription(R.string.trakt_progress_sync_description)
    }
    item {
        TVFocusSettingToggle("Scrobble other apps", globalScrobble, viewModel::setGlobalScrobbleEnabled, ids[3], area, nav(ids[3]))
        SwitchDescription(R.string.auto_sync_description)
    }
    item { Spacer(Modifier.height(16.dp)) }
    item {
        TVFocusSettingToggle("Calendar sync", calendarSyncEnabled, viewModel::setCalendarSyncEnabled, ids[4], area, nav(ids[4]))
        SwitchDescription(R.string.trakt_calendar_description)
    }
    item { Spacer(Modifier.height(16.dp)) }
    item {
        TVFocusSettingToggle("Sync watch status", watchStatusSyncEnabled, viewModel::setSyncWatchStatusEnabled, ids[5], area, nav(ids[5]))
        SwitchDescription(R.string.trakt_sync_watch_status_description)
    }
    item {
        TextButton(
            onClick = { viewModel.showSyncDebugOverlay() },
            modifier = Modifier.tvFocusable(ids[6], area, navigationRules = nav(ids[6]), onActivate = { viewModel.showSyncDebugOverlay() })
        ) { Text("Sync debug") }
        // The overlay takes the focus while it shows and gives it back to this button when closed.
        val showing by viewModel.showDebugOverlay.collectAsState()
        LaunchedEffect(showing) {
            delay(100L)
            if (showing) TVFocusManager.getInstance().requestFocus("trakt_debug_close")
            else if (currentFocusId?.startsWith("trakt_debug") == true) TVFocusManager.getInstance().requestFocus(ids[6])
        }
    }
    ratingSettingsItems(RatingService.TRAKT, area, ids[5], "trakt_dialog_close_button")
}

/** The settings switch in the form the rating rows (ratingSettingsItems) call it. */
@Composable
fun TVFocusSettingToggle(
    label: String,
    checked: Boolean,
    focusId: String,
    focusGroupId: String,
    customFocusLinks: Map<NavigationDirection, String>,
    onCheckedChange: (Boolean) -> Unit,
) = TVFocusSettingToggle(label, checked, onCheckedChange, focusId, focusGroupId, customFocusLinks)

/** The description under a Trakt switch. */
@Composable
private fun SwitchDescription(textId: Int) {
    Text(
        text = stringResource(textId),
        modifier = Modifier.padding(horizontal = 8.dp),
        color = Pal.textSecondary.copy(alpha = 0.8f),
        style = MaterialTheme.typography.bodyLarge,
    )
}
