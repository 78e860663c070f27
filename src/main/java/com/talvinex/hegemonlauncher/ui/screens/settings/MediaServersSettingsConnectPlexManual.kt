/*
 * Adds a Plex server from a manually entered URL and token, then passes the registry's result to
 * handleAddResult with both input states and MsScreen.PlexManual as the screen argument.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.addPlexManual

internal suspend fun connectPlexManual(
    registry: MediaServerRegistry,
    plexUrlState: MutableState<String>,
    plexTokenState: MutableState<String>,
    context: Context,
    screenState: MutableState<MsScreen>,
) {
    val r = registry.addPlexManual(plexUrlState.value, plexTokenState.value)
    handleAddResult(context, plexUrlState, plexTokenState, screenState, r, MsScreen.PlexManual)
}
