/*
 * Builds the settings screen for the WeTrakr integration. It collects each view-model flow as
 * Compose state and passes all of them to WeTrakrIntegrationSettingsContent, which fills a lazy
 * column. When first composed for a view model, it asks that view model to revalidate the account.
 * A focus-keyed effect scrolls the list to whichever known row gains focus, but only while signed
 * in. IssueItem turns a diagnostics issue into a timestamped, localized line, and formatTimestamp
 * builds the timestamp text.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrDiagnostics
import com.talvinex.hegemonlauncher.ui.currentFocusIdAsState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import java.util.Date

@Composable
fun WeTrakrIntegrationSettings(
    viewModel: WeTrakrViewModel,
    modifier: Modifier
) {
    val listState = rememberLazyListState()
    // The State holders, not their current values, are passed down, so each value is read where
    // the content reads it.
    val isAuthenticated = viewModel.isAuthenticated.collectAsState()
    val userLabel = viewModel.userLabel.collectAsState()
    val issue = viewModel.issue.collectAsState()
    val verificationUrl = viewModel.verificationUrl.collectAsState()
    val userCode = viewModel.userCode.collectAsState()
    val expiresIn = viewModel.expiresIn.collectAsState()
    val qrCodeBitmap = viewModel.qrCodeBitmap.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val error = viewModel.error.collectAsState()
    val isResyncInProgress = viewModel.isResyncInProgress.collectAsState()
    val syncStatus = viewModel.lastResyncCount.collectAsState()
    val syncMessage = viewModel.syncMessage.collectAsState()
    val isCalendarSyncEnabled = viewModel.isCalendarSyncEnabled.collectAsState()
    val isSyncWatchStatusEnabled = viewModel.isSyncWatchStatusEnabled.collectAsState()
    val isProgressSyncEnabled = viewModel.isProgressSyncEnabled.collectAsState()
    val isGlobalScrobbleEnabled = viewModel.isGlobalScrobbleEnabled.collectAsState()
    val focusState = TVFocusManager.currentFocusIdAsState()

    // Keyed on the view model, so this runs once per view-model instance rather than on every
    // recomposition.
    LaunchedEffect(viewModel) {
        viewModel.revalidateAccount()
    }

    // Keeps the focused row in view (the list is lazy: rows below the fold are not there to take the focus). The
    // signed-in list is title, header, account, the issue if any, then a divider before each section.
    LaunchedEffect(focusState.value) {
        // An id that is not in this list gives -1 and causes no scroll.
        val i = listOf("wetrakr_logout_button", "wetrakr_resync_button", "wetrakr_calendar_toggle", "wetrakr_watch_status_toggle",
            "wetrakr_progress_sync_toggle", "wetrakr_scrobble_toggle", "wetrakr_rating_manual_toggle").indexOf(focusState.value)
        // Example: with no issue, the resync row (i=1) scrolls to 2+0+2=4, or to 5 when an issue
        // row is present. The scrobble row (i=5) scrolls to 12, and the logout row always scrolls
        // to the top.
        if (i >= 0 && isAuthenticated.value) listState.animateScrollToItem(if (i == 0) 0 else 2 + (if (issue.value != null) 1 else 0) + 2 * i)
    }

    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            WeTrakrIntegrationSettingsContent(
                viewModel, isAuthenticated, focusState, userLabel, issue, isResyncInProgress,
                syncMessage, syncStatus, isCalendarSyncEnabled, isSyncWatchStatusEnabled,
                isProgressSyncEnabled, isGlobalScrobbleEnabled, verificationUrl, userCode,
                qrCodeBitmap, expiresIn, error, isLoading
            )
        }
    }
}

@Composable
fun IssueItem(issue: WeTrakrDiagnostics.Issue) {
    val ctx = LocalContext.current
    // Remembered without keys, so both formats are built once for this item and are not rebuilt
    // while it stays composed.
    val time = remember { DateFormat.getTimeFormat(ctx) }
    val date = remember { DateFormat.getMediumDateFormat(ctx) }
    val text = when (issue.kind) {
        WeTrakrDiagnostics.Kind.REJECTED -> stringResource(R.string.wetrakr_issue_rejected, issue.code)
        WeTrakrDiagnostics.Kind.QUOTA -> stringResource(
            R.string.wetrakr_issue_quota,
            if (issue.untilMs > 0) formatTimestamp(date, time, issue.untilMs) else "—"
        )
        // Only the REFRESH source gets the plain network message; every other source gets the
        // account variant.
        WeTrakrDiagnostics.Kind.NETWORK ->
            if (issue.source == WeTrakrDiagnostics.Source.REFRESH) stringResource(R.string.wetrakr_issue_network)
            else stringResource(R.string.wetrakr_issue_network_account)
        WeTrakrDiagnostics.Kind.SERVER -> stringResource(R.string.wetrakr_issue_server, issue.code)
        WeTrakrDiagnostics.Kind.INCOMPLETE -> stringResource(R.string.wetrakr_issue_incomplete)
    }
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalAlignment = Alignment.Start) {
        Text(
            text = "${formatTimestamp(date, time, issue.atMs)} — $text",
            color = Pal.textPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
        // Detail that is empty or only whitespace hides the second line.
        if (!issue.detail.isBlank()) {
            Text(
                text = issue.detail,
                color = Pal.textPrimary.copy(alpha = 0.8f),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
    }
}

/**
 * Turns the epoch-millisecond value into the caller's date text and time text, joined by one
 * space, so locale and the 12- or 24-hour style follow the formats passed in.
 */
fun formatTimestamp(dateFormat: java.text.DateFormat, timeFormat: java.text.DateFormat, ms: Long): String =
    "${dateFormat.format(Date(ms))} ${timeFormat.format(Date(ms))}"
