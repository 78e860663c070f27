/*
 * Builds the pieces of the WeTrakr page as separate composables: an account line, issue items, the
 * resync block, the calendar and watch-status switches, the device-code login prompt and the
 * connect text. None keeps state; each shows values its caller passes and sends actions to
 * WeTrakrViewModel, whose setters store the switches. Focus links are fixed ids in the shared
 * AREA: the resync button leads UP to the logout button and DOWN to the calendar switch, which
 * leads on to watch status and then the progress switch. The Cancel button sits between the login
 * button and the dialog's close button.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrDiagnostics
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel

/** The sections of the WeTrakr page (WeTrakrIntegrationSettingsContent); the focus chain runs resync -> calendar -> watch status -> progress -> scrobble -> ratings. */
private const val AREA = "wetrakr_settings_area"

@Composable
fun WeTrakrAccount(viewModel: WeTrakrViewModel, accountState: String?) {
    // A null accountState falls back to the plain service name; otherwise the connected_as string
    // is formatted with it.
    Text(text = if (accountState != null) stringResource(R.string.connected_as, accountState) else "WeTrakr", color = Pal.textPrimary)
}

/**
 * Banner and card both delegate to IssueItem with the same issue, so they render alike.
 */
@Composable
fun WeTrakrIssueBanner(issue: WeTrakrDiagnostics.Issue) = IssueItem(issue)

@Composable
fun WeTrakrIssueCard(issue: WeTrakrDiagnostics.Issue) = IssueItem(issue)

/** Resync now: pulls the whole WeTrakr history again (WeTrakrViewModel.forceResync), with its outcome below. */
@Composable
fun WeTrakrSyncSection(resyncInProgress: Boolean, viewModel: WeTrakrViewModel, lastResyncCount: Int?, syncMessage: Pair<String, Boolean>?) {
    Column {
        Text(text = stringResource(R.string.wetrakr_resync), color = Pal.textPrimary, style = MaterialTheme.typography.titleMedium)
        Text(text = stringResource(R.string.wetrakr_resync_description), color = Pal.textSecondary, style = MaterialTheme.typography.bodySmall)
        // Disabled while resyncInProgress is true; onActivate repeats the onClick action so the
        // remote's OK starts the same forceResync.
        TextButton(
            onClick = { viewModel.forceResync() },
            enabled = !resyncInProgress,
            modifier = Modifier.tvFocusable("wetrakr_resync_button", AREA,
                navigationRules = mapOf(NavigationDirection.UP to "wetrakr_logout_button", NavigationDirection.DOWN to "wetrakr_calendar_toggle"),
                onActivate = { viewModel.forceResync() })
        ) { Text(stringResource(R.string.wetrakr_resync_button)) }
        when {
            // While a resync runs, the progress text replaces any message from the last run.
            resyncInProgress -> Text(stringResource(R.string.wetrakr_resync_in_progress), color = Pal.textSecondary)
            // A true second flag colours the message as an error and omits the count; on success
            // with message "Done" and count 12 it reads "Done (12)". With no resync running and no
            // message, nothing shows below the button.
            syncMessage != null -> Text(
                if (!syncMessage.second && lastResyncCount != null) "${syncMessage.first} ($lastResyncCount)" else syncMessage.first,
                color = if (syncMessage.second) MaterialTheme.colorScheme.error else Pal.textSecondary
            )
        }
    }
}

@Composable
fun WeTrakrCalendarSection(viewModel: WeTrakrViewModel, calendarSyncEnabled: Boolean) = Column {
    // The callback comes third here, the same order the Trakt switches use, not the
    // trailing-callback order of the wrapper overload.
    TVFocusSettingToggle(stringResource(R.string.wetrakr_calendar_sync), calendarSyncEnabled, viewModel::setCalendarSyncEnabled, "wetrakr_calendar_toggle", AREA,
        mapOf(NavigationDirection.UP to "wetrakr_resync_button", NavigationDirection.DOWN to "wetrakr_watch_status_toggle"))
    // The description sits in the same Column, below its switch.
    Text(stringResource(R.string.wetrakr_calendar_description), color = Pal.textSecondary, style = MaterialTheme.typography.bodySmall)
}

@Composable
fun WeTrakrWatchStatusSection(viewModel: WeTrakrViewModel, watchStatusSyncEnabled: Boolean) = Column {
    // UP returns to the calendar switch; DOWN to wetrakr_progress_sync_toggle carries the chain on
    // past these sections.
    TVFocusSettingToggle(stringResource(R.string.wetrakr_sync_watch_status), watchStatusSyncEnabled, viewModel::setSyncWatchStatusEnabled, "wetrakr_watch_status_toggle", AREA,
        mapOf(NavigationDirection.UP to "wetrakr_calendar_toggle", NavigationDirection.DOWN to "wetrakr_progress_sync_toggle"))
    Text(stringResource(R.string.wetrakr_sync_watch_status_description), color = Pal.textSecondary, style = MaterialTheme.typography.bodySmall)
}

/** While the device code is pending: its QR code (the address and code show in the dialog above) and Cancel. */
@Composable
fun WeTrakrLoginPrompt(verificationUrl: String, viewModel: WeTrakrViewModel, qrCodeBitmap: Bitmap?, userCode: String, isLoading: Boolean) = Column {
    // The QR image takes precedence over the spinner; with no bitmap and no loading, only Cancel
    // shows.
    if (qrCodeBitmap != null) {
        // The content description joins the address and the code, so both are read out for the
        // image.
        Image(bitmap = qrCodeBitmap.asImageBitmap(), contentDescription = "$verificationUrl $userCode", modifier = Modifier.size(160.dp))
    } else if (isLoading) {
        CircularProgressIndicator(color = Pal.accent)
    }
    // Stops polling, then clears the device-code state; touch and OK run the same pair in the same
    // order.
    TextButton(
        onClick = { viewModel.cancelPolling(); viewModel.clearDeviceCodeState() },
        modifier = Modifier.tvFocusable("wetrakr_cancel_button", AREA, navigationRules = mapOf(NavigationDirection.UP to "wetrakr_login_button", NavigationDirection.DOWN to "wetrakr_dialog_close_button"),
            onActivate = { viewModel.cancelPolling(); viewModel.clearDeviceCodeState() })
    ) { Text(stringResource(R.string.cancel)) }
}

@Composable
fun WeTrakrConnectSection(viewModel: WeTrakrViewModel) {
    // Only explanatory text, with no focus id, so it takes no part in the focus chain.
    Text(text = stringResource(R.string.wetrakr_auth_description), color = Pal.textSecondary, modifier = Modifier.padding(vertical = 4.dp))
}
