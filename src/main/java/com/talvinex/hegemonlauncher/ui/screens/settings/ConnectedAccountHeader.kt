/*
 * Renders the connected-account section header and runs two effects tied to authentication. Each
 * change of isAuthenticated restarts a delayed reveal that sets a local flag false, then true
 * after 150 ms. Each change of that flag then runs guardLogoutFocus, which may move focus to the
 * logout button.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader

@Composable
fun LazyItemScope.ConnectedAccountHeader(
    currentFocusId: MutableState<String?>,
    isAuthenticated: State<Boolean>,
) {
    // The flag survives recomposition but resets to false when this item leaves composition.
    val authenticatedComposed = remember { mutableStateOf(false) }
    LaunchedEffect(isAuthenticated.value) {
        revealAuthenticatedAfterDelay(authenticatedComposed)
    }
    LaunchedEffect(authenticatedComposed.value) {
        guardLogoutFocus(authenticatedComposed, currentFocusId)
    }

    SettingsHeader(stringResource(R.string.connected_account))
    Spacer(modifier = Modifier.height(8.dp))
}
