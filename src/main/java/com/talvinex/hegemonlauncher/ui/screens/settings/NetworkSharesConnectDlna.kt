/*
 * Adds a discovered DLNA device to the share registry and reports the result by replacing the
 * settings screen state with a message. On success the message names the added entry and is paired
 * with the home screen. On failure it is paired with the discovery screen.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.fileshare.dlna.DlnaDevice
import com.talvinex.hegemonlauncher.mediaserver.common.Net

/** DLNA: ничего не вводить, подключение добавляется сразу. */
internal suspend fun connectDlna(
    registry: ShareRegistry,
    device: DlnaDevice,
    context: Context,
    screen: MutableState<ShScreen>,
    txtErrShare: String,
    txtErrCredentials: String,
    txtErrTimeout: String,
    txtErrInvalid: String,
    txtErrStorage: String,
    txtErrUnreachable: String,
) {
    when (val add = registry.addDlna(device)) {
        is Net.Ok -> {
            val name = add.value.name
            screen.value = ShScreen.Message(
                context.getString(R.string.mediaservers_added, name),
                ShScreen.Home,
            )
        }
        is Net.Err -> {
            // The six texts arrive already resolved, so building the error message needs no
            // Context; the failure value is passed along with them.
            val msg = errorMessage(txtErrShare, txtErrCredentials, txtErrTimeout, txtErrInvalid, txtErrStorage, txtErrUnreachable, add)
            screen.value = ShScreen.Message(msg, ShScreen.Discover)
        }
    }
}
