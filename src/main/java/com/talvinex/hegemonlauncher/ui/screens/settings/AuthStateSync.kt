/*
 * Turns off Trakt progress sync when a Trakt login appears while Simkl syncs progress, comparing
 * the current auth flag with the one saved by the previous call.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

private fun authStateSync(
    simklViewModel: SimklViewModel?,
    viewModel: TraktViewModel,
    isAuthenticated: State<Boolean>,
    wasTraktAuthenticated: MutableState<Boolean>,
    progressSyncEnabled: MutableState<Boolean>,
) {
    // On a fresh Trakt login, Trakt progress sync is switched off while Simkl already syncs progress.
    if (unwrapBoolean(isAuthenticated) && !wasTraktAuthenticated.value)
        // A null Simkl view model or a null state counts as not enabled.
        if (simklViewModel?.isProgressSyncEnabled()?.value == true) {
        progressSyncEnabled.value = false
        TraktProgressPreferences.setSyncEnabled(viewModel.getContext(), false)
    }
    // Saved on every call, so after a logout the next login again counts as fresh.
    wasTraktAuthenticated.value = unwrapBoolean(isAuthenticated)
}
