/*
 * Adds the available Plex servers for an account and reports the outcome through handleAddResult,
 * with MsScreen.Home as the screen argument.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource

internal suspend fun openPick(
    registry: MediaServerRegistry,
    account: PlexAccountInfo,
    avail: List<PlexServerResource>,
    context: Context,
    plexUrlState: MutableState<String>,
    plexTokenState: MutableState<String>,
    screenState: MutableState<MsScreen>,
) {
    // Only the first pair in the registry's result list is reported; outcomes for any other
    // servers in avail are not shown.
    val single = registry.addPlexServers(account, avail).first().second
    handleAddResult(context, plexUrlState, plexTokenState, screenState, single, MsScreen.Home)
}
