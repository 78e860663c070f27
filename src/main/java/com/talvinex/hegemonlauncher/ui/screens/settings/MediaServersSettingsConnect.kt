/*
 * Adds an Emby-family server from the text in the URL, user and password fields and turns the
 * outcome into a message screen. The screen state drives the settings UI: each result replaces it
 * with a Message that carries the screen to show next.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRowSync
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper
import com.talvinex.hegemonlauncher.mediaserver.addEmbyFamily

internal suspend fun connect(
    registry: MediaServerRegistry,
    type: ServerType,
    context: Context,
    urlState: androidx.compose.runtime.MutableState<String>,
    userState: androidx.compose.runtime.MutableState<String>,
    passState: androidx.compose.runtime.MutableState<String>,
    screenState: androidx.compose.runtime.MutableState<MsScreen>,
) {
    when (val r = registry.addEmbyFamily(type, urlState.value, userState.value, passState.value)) {
        is MediaServerRegistry.AddResult.Added -> {
            // Fields are cleared only on success, so after a failure the user returns to the Add
            // form with their input still in place.
            urlState.value = ""; userState.value = ""; passState.value = ""
            MediaServerRowSync.refreshInBackground(context)
            screenState.value = MsScreen.Message(
                context.getString(R.string.mediaservers_added, r.server.name),
                MsScreen.TypeList(type),
            )
        }
        is MediaServerRegistry.AddResult.Failed ->
            screenState.value = MsScreen.Message(
                errorMessage(context, r.reason, r.detail, StreamItemMapper.serverLabel(type)),
                MsScreen.Add(type),
            )
    }
}
