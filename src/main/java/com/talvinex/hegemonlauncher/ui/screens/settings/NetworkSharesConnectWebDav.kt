/*
 * Registers a WebDAV share from the host, user and password held in Compose state, then shows a
 * message screen with the outcome. It follows the same flow as the DLNA connect, except that the
 * form fields are read when the call runs and are cleared only after a successful add.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.mediaserver.common.Net

internal suspend fun connectWebDav(
    registry: ShareRegistry,
    context: Context,
    host: MutableState<String>,
    user: MutableState<String>,
    pass: MutableState<String>,
    screen: MutableState<ShScreen>,
    txtErrShare: String,
    txtErrCredentials: String,
    txtErrTimeout: String,
    txtErrInvalid: String,
    txtErrStorage: String,
    txtErrUnreachable: String,
) {
    when (val add = registry.addWebDav(host.value, user.value, pass.value)) {
        is Net.Ok -> {
            // Clearing happens only on success, so after a failure the entered values stay for
            // correction.
            host.value = ""
            user.value = ""
            pass.value = ""
            val name = add.value.name
            screen.value = ShScreen.Message(
                context.getString(R.string.mediaservers_added, name),
                ShScreen.Home,
            )
        }
        is Net.Err -> {
            val msg = errorMessage(txtErrShare, txtErrCredentials, txtErrTimeout, txtErrInvalid, txtErrStorage, txtErrUnreachable, add)
            // A failure pairs the message with AddWebDav instead of Home.
            screen.value = ShScreen.Message(msg, ShScreen.AddWebDav)
        }
    }
}
