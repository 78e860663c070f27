/*
 * Shows the connected-account header and, after each change of the authentication flag, moves TV
 * focus to the logout button once a 150 ms settle delay has passed. Two effects are chained: the
 * first switches a local flag off and back on, and the second reacts to that flag.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

@Composable
private fun LazyItemScope.AuthenticatedHeader(
    currentFocusId: State<String>,
    isAuthenticated: State<Boolean>,
) {
    val authenticatedComposed = remember { mutableStateOf(false) }
    val authenticated = isAuthenticated.value
    // Keyed on the auth flag, so a new change within 150 ms cancels the pending run and restarts
    // the wait.
    LaunchedEffect(authenticated) {
        // Clearing first makes the second effect see a fresh false-to-true change even if the flag
        // was already true.
        authenticatedComposed.value = false
        delay(150)
        authenticatedComposed.value = true
    }
    // Once composed, focus moves to the logout button unless it already sits on a dialog control.
    LaunchedEffect(authenticatedComposed.value) {
        if (authenticatedComposed.value &&
            currentFocusId.value !in listOf("trakt_dialog_close_button", "trakt_sync_toggle",
            "trakt_logout_button", "trakt_resync_button", "trakt_progress_sync_toggle",
            "trakt_calendar_toggle", "trakt_watch_status_toggle")) {
            TVFocusManager.getInstance().requestFocus(0L, "trakt_logout_button")
        }
    }
    SettingsHeader(stringResource(R.string.connected_account))
    Spacer(modifier = Modifier.height(8.dp))
}
