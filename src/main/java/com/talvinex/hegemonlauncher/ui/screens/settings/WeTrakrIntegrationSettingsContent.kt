/*
 * Adds the WeTrakr settings rows to a lazy list and picks one of three layouts. If no client id is
 * set, it shows a setup hint. When signed in, it shows the account and sync sections. Otherwise it
 * shows the login prompt or the connect section. Each input is a State read with .value while the
 * items are built, so those values decide the branch and which rows appear. The view model is
 * passed to each section.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import android.graphics.Bitmap
import com.talvinex.hegemonlauncher.rating.RatingService
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrDiagnostics
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel

// Builds the items of the WeTrakr settings list.
fun LazyListScope.WeTrakrIntegrationSettingsContent(
    viewModel: WeTrakrViewModel,
    isAuthenticated: State<Boolean>,
    focusState: State<String?>,
    accountState: State<String?>,
    issueState: State<WeTrakrDiagnostics.Issue?>,
    resyncInProgress: State<Boolean>,
    syncMessage: State<Pair<String, Boolean>?>,
    lastResyncCount: State<Int?>,
    calendarSyncEnabled: State<Boolean>,
    watchStatusSyncEnabled: State<Boolean>,
    progressSyncEnabled: State<Boolean>,
    globalScrobbleEnabled: State<Boolean>,
    verificationUrl: State<String?>,
    userCode: State<String?>,
    qrCodeBitmap: State<Bitmap?>,
    expiresIn: State<Int?>,
    error: State<String?>,
    isLoading: State<Boolean>,
) {
    item {
        Text(
            text = "WeTrakr Integration",
            style = MaterialTheme.typography.titleLarge
        )
    }

    // This check comes first, so without a client id no account or login rows appear, even when
    // isAuthenticated is true.
    if (!viewModel.hasClientId()) {
        item {
            Text(
                text = "Set wetrakr.clientId in local.properties to enable WeTrakr integration.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    } else if (isAuthenticated.value) {
        // Signed in: the account and sync sections; signed out takes the connect/login branch below.
        item { SettingsHeader(title = stringResource(R.string.connected_account)) }

        item { WeTrakrAccount(viewModel = viewModel, accountState = accountState.value) }

        // A null issue adds no row; only a present diagnostic issue gets a banner.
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

        item { WeTrakrWatchStatusSection(viewModel = viewModel, watchStatusSyncEnabled = watchStatusSyncEnabled.value) }

        item { HorizontalDivider() }

        // Unlike the sections above, these two cards receive the State objects themselves rather
        // than their current values.
        item { ProgressSyncCard(viewModel = viewModel, isProgressSyncEnabled = progressSyncEnabled) }

        item { HorizontalDivider() }

        item { ScrobbleCard(viewModel = viewModel, isGlobalScrobbleEnabled = globalScrobbleEnabled) }

        // Ends the signed-in list with the shared rating rows for the WeTrakr service, handing
        // over the focus group and item ids as given.
        ratingSettingsItems(
            service = RatingService.WETRAKR,
            settingsListFocusGroupId = "wetrakr_settings_area",
            firstSettingsItemId = "wetrakr_scrobble_toggle",
            nextFocusId = "wetrakr_dialog_close_button"
        )

    } else {
        // Copied into locals so the null check below smart-casts them; a State's value property
        // cannot be smart-cast.
        val verificationUrlValue = verificationUrl.value
        val userCodeValue = userCode.value
        // The prompt needs both values. If either is null, the connect section is shown instead.
        if (verificationUrlValue != null && userCodeValue != null) {
            item { WeTrakrLoginPrompt(verificationUrl = verificationUrlValue, viewModel = viewModel, qrCodeBitmap = qrCodeBitmap.value, userCode = userCodeValue, isLoading = isLoading.value) }
        } else {
            // Signed out, the issue shows as a card rather than the banner used when signed in.
            issueState.value?.let { item { WeTrakrIssueCard(it) } }
            item { WeTrakrConnectSection(viewModel = viewModel) }
            if (error.value != null) {
                // orEmpty is needed because this second read of error.value is not smart-cast to
                // non-null.
                item { Text(text = error.value.orEmpty(), color = MaterialTheme.colorScheme.error) }
            }
            // The loading text is added below the connect section, not in place of it.
            if (isLoading.value) {
                item { Text(text = "Verifying account details...", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
        }
    }
}
