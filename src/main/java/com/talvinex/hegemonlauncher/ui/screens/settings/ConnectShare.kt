/*
 * Submits the add-share form to the registry and sets the next screen from the result. On success
 * the form is cleared and a confirmation names the new connection, then returns to Home. On
 * failure the fields are kept and an error text is shown, then returns to the Add screen for a
 * retry.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.mediaserver.common.Net

/**
 * Each error text arrives already resolved, and errorMessage picks one of them for a failed add.
 */
internal suspend fun connectShare(
    registry: ShareRegistry,
    context: Context,
    host: MutableState<String>,
    shareName: MutableState<String>,
    user: MutableState<String>,
    pass: MutableState<String>,
    screenState: MutableState<ShScreen>,
    txtErrShare: String,
    txtErrCredentials: String,
    txtErrTimeout: String,
    txtErrInvalid: String,
    txtErrStorage: String,
    txtErrUnreachable: String,
) {
    // The registry reads the form values as they are at call time.
    when (val r = registry.add(
        host.value,
        shareName.value,
        user.value,
        pass.value,
    )) {
        is Net.Ok -> {
            // Clear the form once connected.
            host.value = ""
            // Clearing happens only on success, so after an error the Add form still holds what
            // was typed.
            user.value = ""; pass.value = ""
            shareName.value = ""
            // The label joins the connection's name and share name, so "nas" and "Movies" give
            // "nas/Movies".
            val conn = r.value
            screenState.value = ShScreen.Message(
                context.getString(
                    R.string.mediaservers_added,
                    "${conn.name}/${conn.shareName}",
                ),
                ShScreen.Home,
            )
        }
        is Net.Err -> screenState.value = ShScreen.Message(
            errorMessage(txtErrShare, txtErrCredentials, txtErrTimeout, txtErrInvalid, txtErrStorage, txtErrUnreachable, r),
            ShScreen.Add,
        )
    }
}
