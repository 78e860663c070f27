/*
 * Registers the Plex servers picked from an account and reports the outcome in one message screen
 * that leads back to the account view.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRowSync
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource

internal suspend fun connectPlexSelected(
    registry: MediaServerRegistry,
    pick: MsScreen.PlexPick,
    chosen: List<PlexServerResource>,
    context: Context,
    back: MsScreen.PlexAccount,
    screenState: MutableState<MsScreen>,
) {
    val results = registry.addPlexServers(pick.account, chosen)
    // This runs before the results are checked, so the rows refresh even when part of the batch
    // failed.
    MediaServerRowSync.refreshInBackground(context)
    // Surface the first failure, if any; otherwise a single success message.
    val firstFailure = results.firstNotNullOfOrNull { it.second as? MediaServerRegistry.AddResult.Failed }
    val msg = if (firstFailure == null) {
        context.getString(
            R.string.mediaservers_added,
            results.joinToString(", ") { r ->
                val add = r.second as MediaServerRegistry.AddResult.Added
                add.server.name
            },
        )
    } else {
        errorMessage(context, firstFailure.reason, firstFailure.detail, "Jellyfin")
    }
    screenState.value = MsScreen.Message(msg, back)
}
