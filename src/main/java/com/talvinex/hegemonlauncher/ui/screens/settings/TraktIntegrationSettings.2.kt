/*
 * Renders the Trakt settings screen as a scrolling list whose rows come from traktSettingsItems,
 * with a sync debug overlay drawn above it. Most values shown are collected from TraktViewModel
 * flows, while progress sync and cross sync live in local state seeded from stored preferences.
 * Focus ids reported by TVFocusManager drive scrolling: each known id maps to a fixed list index,
 * and both the live focus and waiting focus requests scroll the list there. Cross sync is switched
 * off and saved as false whenever Simkl is not authenticated.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridge
import com.talvinex.hegemonlauncher.ui.components.overlay.TraktSyncDebugOverlay
import com.talvinex.hegemonlauncher.ui.currentFocusIdAsState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.launch

@Composable
fun TraktIntegrationSettings(
    viewModel: TraktViewModel,
    simklViewModel: SimklViewModel?,
    modifier: Modifier = Modifier
) {
    val currentFocusId by TVFocusManager.currentFocusIdAsState()
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Maps a focus id to the list index of its row; the indices must match the order of rows
    // emitted by traktSettingsItems. The three auth button ids all map to index 1, and any other
    // id gives null, which means no scroll. For example, "trakt_calendar_toggle" scrolls to index
    // 7.
    fun itemIndexOf(focusId: String?) = when (focusId) {
            "trakt_logout_button", "trakt_auth_button", "trakt_device_auth_button" -> 1
            "trakt_resync_button" -> 3
            "trakt_progress_sync_toggle" -> 4
            "trakt_calendar_toggle" -> 7
            "trakt_watch_status_toggle" -> 9
            "trakt_sync_toggle" -> 5
            "cross_sync_toggle" -> 11
            else -> null
        }

    // Keep the focused setting visible by scrolling to its list index
    LaunchedEffect(currentFocusId) {
        val focusIndex = itemIndexOf(currentFocusId)
        if (focusIndex != null) {
            // Launched in the composition's scope rather than the effect's, so a later focus
            // change that restarts this effect does not cancel a scroll already running.
            coroutineScope.launch {
                listState.animateScrollToItem(index = focusIndex, scrollOffset = 0)
            }
        }
    }

    // A setting asked for while off the screen (not composed, so its focus request waits) is scrolled to as well.
    LaunchedEffect(listState) {
        // Keyed on listState, so this starts once for the screen's list and resolves waiting
        // requests with the same itemIndexOf mapping used for live focus.
        TVFocusManager.getInstance().pendingRequests.scrollToWaiting(indexOf = ::itemIndexOf) { listState.animateScrollToItem(it) }
    }

    val isAuthenticated by viewModel.isAuthenticated.collectAsState()

    val syncDebugData by viewModel.syncDebugData.collectAsState()
    val syncMessage by viewModel.syncMessage.collectAsState()
    val syncWatchStatus by viewModel.isSyncWatchStatusEnabled.collectAsState()
    val calendarSync by viewModel.calendarUpdated.collectAsState()
    val progressSync by viewModel.lastResyncCount.collectAsState()
    val aggregation by viewModel.aggregationState.collectAsState()

    val error by viewModel.error.collectAsState()

    val globalScrobble by viewModel.isGlobalScrobbleEnabled.collectAsState()
    
    val calendarSyncEnabledState = viewModel.isCalendarSyncEnabled.collectAsState()
    val watchStatusSyncEnabledState = viewModel.isSyncWatchStatusEnabled.collectAsState()
    val resyncInProgressState = viewModel.isResyncInProgress.collectAsState()

    val deviceAuthInfo by viewModel.deviceAuthInfo.collectAsState()
    val deviceAuthStatus by viewModel.deviceAuthStatus.collectAsState()

    // With no simklViewModel, Simkl counts as not authenticated through a remembered false state.
    val simklAuthenticated by simklViewModel?.isAuthenticated?.collectAsState()
        ?: remember { mutableStateOf(false) }

    // Read from TraktProgressPreferences only at first composition; it is passed on as a
    // MutableState so the rows can change it, and it is reloaded after a fresh login below.
    val progressSyncEnabledState = remember {
        mutableStateOf(TraktProgressPreferences.isSyncEnabled(viewModel.appContext))
    }
    var crossSyncEnabled by remember { mutableStateOf(false) }

    viewModel.traktAvailable.collectAsState()

    LaunchedEffect(Unit) {
        // Starts false and is replaced once by the stored default after the first composition.
        crossSyncEnabled = UnifiedSyncBridge.getDefaultCrossSyncEnabled(viewModel.appContext)
    }

    // Runs at first composition and on each change of the Simkl login state, passing that state to
    // applyCrossSyncPreference first. If Simkl is logged out while cross sync is on, both the
    // local flag and "cross_sync_enabled" in the "hegemon_sync_prefs" profile prefs are set false.
    LaunchedEffect(simklAuthenticated) {
        UnifiedSyncBridge.applyCrossSyncPreference(viewModel.appContext, simklAuthenticated)
        if (!simklAuthenticated && crossSyncEnabled) {
            crossSyncEnabled = false
            viewModel.appContext.profilePrefs("hegemon_sync_prefs")
                .edit()
                .putBoolean("cross_sync_enabled", false)
                .apply()
        }
    }

    // Starts equal to the current login state, so opening the screen already logged in does not
    // count as a fresh login.
    var wasAuthenticated by remember { mutableStateOf(isAuthenticated) }

    // Reload the progress sync preference after a fresh login
    LaunchedEffect(isAuthenticated) {
        // Only a change from logged out to logged in reloads the preference; a logout leaves it as
        // it is.
        if (isAuthenticated && !wasAuthenticated) {
            progressSyncEnabledState.value = TraktProgressPreferences.isSyncEnabled(viewModel.appContext)
        }
        // Updated after the check, so the next change is compared against this value.
        wasAuthenticated = isAuthenticated
    }

    val showDebugOverlay by viewModel.showDebugOverlay.collectAsState()
    val debugOverlayData by viewModel.debugOverlayData.collectAsState()

    val uriHandler = LocalUriHandler.current

    Box(modifier = modifier.fillMaxSize()) {
        SettingsScaffold(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            traktSettingsItems(
                isAuthenticated = isAuthenticated,
                currentFocusId = currentFocusId,
                viewModel = viewModel,
                syncDebugData = syncDebugData,
                resyncInProgress = resyncInProgressState.value,
                deviceAuthStatus = deviceAuthStatus,
                deviceAuthInfo = deviceAuthInfo,
                simklViewModel = simklViewModel,
                progressSyncEnabledState = progressSyncEnabledState,
                globalScrobble = globalScrobble,
                calendarSyncEnabled = calendarSyncEnabledState.value,
                watchStatusSyncEnabled = watchStatusSyncEnabledState.value,
                syncMessage = syncMessage,
                progressSync = progressSync,
                syncWatchStatus = syncWatchStatus,
                calendarSync = calendarSync,
                uriHandler = uriHandler,
                error = error,
                aggregation = aggregation
            )
        }
        // Placed after the scaffold inside the Box, so it draws above the list; its dismiss
        // callback calls hideSyncDebugOverlay.
        TraktSyncDebugOverlay(showDebugOverlay, debugOverlayData) { viewModel.hideSyncDebugOverlay() }
    }
}
