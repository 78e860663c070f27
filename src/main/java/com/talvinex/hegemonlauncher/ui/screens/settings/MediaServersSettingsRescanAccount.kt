/*
 * Rescans a Plex account for servers and shows the outcome as a message screen that returns to
 * that account's view.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.rescanAccount

internal suspend fun rescanAccount(
    registry: MediaServerRegistry,
    accountId: String,
    context: Context,
    txtNoNewServers: String,
    screenState: MutableState<MsScreen>,
) {
    val result = registry.rescanAccount(accountId)
    val msg = when {
        // A null result gives the unreachable error. An empty pending list shows the caller's
        // text. Otherwise the pending count, for example 2, fills the found string.
        result == null -> context.getString(R.string.mediaservers_err_unreachable)
        result.pending.isEmpty() -> txtNoNewServers
        else -> context.getString(
            R.string.mediaservers_rescan_found,
            result.pending.size,
        )
    }
    screenState.value = MsScreen.Message(msg, MsScreen.PlexAccount(accountId))
}
