package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.rating.RatingService
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrDiagnostics
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel

// Builds the items of the WeTrakr settings list.
fun LazyListScope.WeTrakrIntegrationSettingsContent(
    viewModel: WeTrakrViewModel,
    scrobbleEnabled: MutableState<Boolean>,
    scrobbleToggle: MutableState<Boolean>,
    accountState: MutableState<String>,
    issueState: MutableState<WeTrakrDiagnostics.Issue?>,
    resyncInProgress: MutableState<Boolean>,
    lastResyncCount: MutableState<Int?>,
    syncMessage: MutableState<String?>,
    calendarSyncEnabled: MutableState<Boolean>,
    progressSyncEnabled: MutableState<Boolean>,
    watchedShowIds: MutableState<Set<Int>>,
    watchedMovieIds: MutableState<Set<Int>>,
    verificationUrl: MutableState<String?>,
    userCode: MutableState<String?>,
    qrCodeBitmap: MutableState<ByteArray?>,
    isLoading: MutableState<Boolean>,
    userName: MutableState<String?>,
    accountRetryPending: MutableState<Boolean>,
) {
    item {
        Text(
            text = "WeTrakr Integration",
            style = MaterialTheme.typography.titleLarge
        )
    }

    // Without a client id only this hint follows the title; the account, sync and login items are
    // never added.
    if (!viewModel.hasClientId()) {
        item {
            Text(
                text = "Set wetrakr.clientId in local.properties to enable WeTrakr integration.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    } else if (scrobbleEnabled.value) {
        // The switch writes scrobbleEnabled, so turning it off makes the next composition take the
        // connect/login branch below.
        item { WeTrakrScrobbleToggle(enabled = scrobbleToggle.value, onToggle = { scrobbleEnabled.value = it }) }

        item { WeTrakrAccount(viewModel = viewModel, accountState = accountState.value) }

        // A null issue adds no item, so the list only grows when a diagnostic is present.
        issueState.value?.let { item { WeTrakrIssueBanner(it) } }

        item { HorizontalDivider() }

        item {
            WeTrakrSyncSection(
                resyncInProgress = resyncInProgress.value,
                viewModel = viewModel,
                lastResyncCount = lastResyncCount.value,
                syncMessage = syncMessage.value
            )
        }

        item { HorizontalDivider() }

        item { WeTrakrCalendarSection(viewModel = viewModel, calendarSyncEnabled = calendarSyncEnabled.value) }

        item { HorizontalDivider() }

        item { WeTrakrProgressSection(viewModel = viewModel, progressSyncEnabled = progressSyncEnabled.value) }

        item { HorizontalDivider() }

        item { WeTrakrWatchedShowsSection(viewModel = viewModel, watchedShowIds = watchedShowIds.value) }

        item { HorizontalDivider() }

        item { WeTrakrWatchedMoviesSection(viewModel = viewModel, watchedMovieIds = watchedMovieIds.value) }

        ratingSettingsItems(
            service = RatingService.WETRAKR,
            settingsKeyPrefix = "wetrakr_settings_area",
            enableToggleKey = "wetrakr_scrobble_toggle"
        )

    } else {
        // Copied to locals because MutableState.value cannot be smart-cast after the null check.
        val verificationUrlValue = verificationUrl.value
        val userCodeValue = userCode.value
        // The login prompt needs both the URL and the user code; if either is still null, the
        // connect section shows instead.
        if (verificationUrlValue != null && userCodeValue != null) {
            item { WeTrakrLoginPrompt(verificationUrl = verificationUrlValue, viewModel = viewModel, qrCodeBitmap = qrCodeBitmap.value, userCode = userCodeValue, isLoading = isLoading.value) }
        } else {
            // While disconnected the issue is shown as a card rather than the banner used in the
            // connected list.
            issueState.value?.let { item { WeTrakrIssueCard(it) } }
            item { WeTrakrConnectSection(viewModel = viewModel) }
            if (userName.value != null) {
                item { WeTrakrUserSection(userName = userName.value) }
            }
            if (accountRetryPending.value) {
                item { Text(text = "Verifying account details...", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
        }
    }
}
