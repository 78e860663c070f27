/*
 * Renders the Simkl integration settings as a scrolling TV list, fed by the Simkl view model's
 * flows and, when one is given, the Trakt view model's. Each focus change is looked up in a fixed
 * table of control IDs, and a match animates that row into view. Collected values go to
 * simklIntegrationContent, which builds the list items. Side effects keep the local Cross-Sync
 * flag and its stored preference off while Trakt is not authenticated, and re-run the
 * authentication sync whenever the Simkl auth flag changes.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.getFocusState
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.launch

@Composable
fun SimklIntegrationSettings(
    viewModel: SimklViewModel,
    traktViewModel: TraktViewModel?,
    modifier: Modifier
) {
    // A LazyColumn keeps its own LazyListState and only composes visible items.

    // Manage local focus state for scrolling
    val currentFocusId = TVFocusManager.getFocusState()
    // The list state is shared by the focus effect below and the LazyColumn, so the effect can
    // drive the column's scrolling.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Observe focus changes
    LaunchedEffect(currentFocusId.value) {
        if (currentFocusId.value != null) {
            // Optional: Log for debugging
        }
    }

    // Mapping IDs to approximate indices for scrolling
    LaunchedEffect(currentFocusId.value) {
        // Example: focus on "simkl_calendar_toggle" gives index 7, so item 7 is scrolled to the
        // top. The auth, device auth and logout buttons all map to index 1. Any other ID, or null,
        // scrolls nothing. If simklIntegrationContent changes its item order, these numbers have
        // to follow it.
        val id = currentFocusId.value
        val index: Int? = when (id) {
            "simkl_auth_button", "simkl_device_auth_button" -> 1
            "simkl_resync_button" -> 3
            "simkl_sync_toggle" -> 5
            "simkl_calendar_toggle" -> 7
            "simkl_watch_status_toggle" -> 9
            "simkl_cross_sync_toggle" -> 11
            "simkl_logout_button" -> 1
            else -> null
        }

        if (index != null) {
            // Scrolling suspends, so it is launched in the composition-bound scope; a later scroll
            // request takes over from one still animating.
            scope.launch {
                listState.animateScrollToItem(index, scrollOffset = 0)
            }
        }
    }

    // Each collectAsState subscribes for as long as this composable is in composition and
    // recomposes it on every emission.
    val isAuthenticated by viewModel.isAuthenticated.collectAsState()
    val userName by viewModel.userName.collectAsState()
    val verificationUrl by viewModel.verificationUrl.collectAsState()
    val userCode by viewModel.userCode.collectAsState()
    val qrCodeBitmap by viewModel.qrCodeBitmap.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    val isResyncInProgress by viewModel.isResyncInProgress.collectAsState()
    val isCalendarSyncEnabled by viewModel.isCalendarSyncEnabled.collectAsState()
    val isSyncWatchStatusEnabled by viewModel.isSyncWatchStatusEnabled.collectAsState()
    val lastResyncCount by viewModel.lastResyncCount.collectAsState()
    val syncMessage by viewModel.syncMessage.collectAsState()
    val isProgressSyncEnabled by viewModel.isProgressSyncEnabled.collectAsState()
    val isGlobalScrobbleEnabled by viewModel.isGlobalScrobbleEnabled.collectAsState()
    // Without a Trakt view model, a remembered false is used, so Trakt reads as disconnected.
    val traktAuthState = traktViewModel?.authState?.collectAsState() ?: remember { mutableStateOf(false) }
    val isTraktAuthenticated by traktAuthState

    // Cross-Sync transient state
    var isCrossSyncEnabled by remember { mutableStateOf(false) }
    // Uses the same fallback: with no Trakt view model, bootstrapping reads as false.
    val isCrossSyncBootstrapping by traktViewModel?.crossSyncBootstrapping?.collectAsState()
        ?: remember { mutableStateOf(false) }
    val context = LocalContext.current

    // One-time: Clear any stale Cross-Sync state
    LaunchedEffect(Unit) {
        // Runs once each time this composable enters composition and forces Cross-Sync off.
        isCrossSyncEnabled = false
    }

    // Disable Cross-Sync if Trakt is disconnected
    LaunchedEffect(isTraktAuthenticated) {
        // Keyed on the Trakt flag, so this re-runs on every connect or disconnect. Something is
        // written only when Trakt is unauthenticated while Cross-Sync is on.
        if (!isTraktAuthenticated && isCrossSyncEnabled) {
            isCrossSyncEnabled = false
            // The stored "cross_sync_enabled" flag is cleared as well; apply writes it
            // asynchronously rather than blocking composition.
            profilePrefs(context, "hegemon_sync_prefs")
                .edit()
                .putBoolean("cross_sync_enabled", false)
                .apply()
        }
    }

    // currentAuthState is seeded from this value only once; later updates to it are left to
    // syncAuthenticationState, which receives the holder.
    val authState = isAuthenticated

    // Local authentication state
    val currentAuthState = remember { mutableStateOf(authState) }

    // Listen to auth state changes
    LaunchedEffect(authState) {
        // This re-runs whenever the Simkl auth flag flips, passing both the live flag and the held
        // state.
        syncAuthenticationState(context, viewModel, isAuthenticated, currentAuthState)
    }

    // Scrollable container
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The item content comes wholly from simklIntegrationContent, built from the values
        // collected above.
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = simklIntegrationContent(
                authState = authState,
                currentFocusId = currentFocusId.value,
                viewModel = viewModel,
                simklUserName = userName,
                isResyncInProgress = isResyncInProgress,
                syncMessage = syncMessage,
                lastResyncCount = lastResyncCount,
                context = context,
                isProgressSyncEnabled = isProgressSyncEnabled,
                isGlobalScrobbleEnabled = isGlobalScrobbleEnabled,
                isCalendarSyncEnabled = isCalendarSyncEnabled,
                isSyncWatchStatusEnabled = isSyncWatchStatusEnabled,
                verificationUrl = verificationUrl,
                userCode = userCode,
                qrCodeBitmap = qrCodeBitmap,
                error = error,
                isLoading = isLoading
            )
        )
    }
}
