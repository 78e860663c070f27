/*
 * Adds one list item with the connected-account header and a spacer, and moves TV focus to the
 * logout button after each authentication change. The first effect turns a flag off and back on
 * after 150 ms. The second effect is keyed on that flag, so the focus request comes only once the
 * flag is true again.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal fun LazyListScope.AuthenticatedItem(currentFocusId: State<String>, isAuthenticated: State<Boolean>) {
    item {
        // Reset on every authentication change; turns true again after a short delay.
        var authenticatedComposed by remember { mutableStateOf(false) }
        LaunchedEffect(isAuthenticated.value) {
            authenticatedComposed = false
            delay(150)
            authenticatedComposed = true
        }
        // Moves focus to the logout button unless it already sits on the close or logout button.
        LaunchedEffect(authenticatedComposed) {
            // The focus id is read once when this effect starts and is not a key, so later focus
            // moves do not re-run it. Only a change of the flag does.
            val fid = currentFocusId.value
            if (authenticatedComposed && fid != "wetrakr_dialog_close_button" && fid != "wetrakr_logout_button") {
                TVFocusManager.getInstance().requestFocus(0L, "wetrakr_logout_button")
            }
        }

        SettingsHeader(title = stringResource(R.string.connected_account))
        Spacer(modifier = Modifier.height(8.dp))
    }
}
