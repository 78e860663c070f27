package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel

internal suspend fun updateStreamingProviders(
    selectedTabIndex: Int,
    streamingViewModel: StreamingProvidersViewModel
) {
    // Leaving tab index 2 resets the providers and hides the dialog. On tab 2 nothing changes.
    if (selectedTabIndex != 2) {
        try {
            streamingViewModel.reset()
        } catch (e: Exception) {
            // A failed reset is ignored; the dialog is hidden regardless.
        }
        streamingViewModel.hideDialog()
    }
}
