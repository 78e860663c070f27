/*
 * Turns off progress sync in the view model when Simkl authentication first becomes true while
 * Trakt progress sync is enabled, then records the current state.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel

internal suspend fun syncAuthenticationState(
    context: Context,
    viewModel: SimklViewModel,
    isAuthenticated: State<Boolean>,
    wasSimklAuthenticated: MutableState<Boolean>,
) {
    // Only a false-to-true transition counts: true after false runs the check, while true after
    // true does nothing.
    if (isAuthenticated.value && !wasSimklAuthenticated.value) {
        if (TraktProgressPreferences.isSyncEnabled(context)) {
            viewModel.setProgressSyncEnabled(false)
        }
    }
    wasSimklAuthenticated.value = isAuthenticated.value
}
