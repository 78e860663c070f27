/*
 * Tries the view model's default-app launch while the overlay is visible and providers are loaded,
 * using launched as a guard so later calls skip it once a launch has succeeded.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel

// Provider launch logic of StreamingOverlayWithBlur
internal suspend fun streamingOverlayWithBlurLaunchCheck(
    isVisible: Boolean,
    launched: MutableState<Boolean>,
    streamingVm: StreamingProvidersViewModel,
    onProviderLaunched: () -> Unit,
    providers: State<List<WatchProvider>>,
    providerDecisionPending: MutableState<Boolean>
) {
    if (isVisible && !launched.value && providers.value.isNotEmpty()) {
        val providerLaunched = streamingVm.launchDefaultStreamingAppIfSelected()
        // launched is set only on success, but providerDecisionPending is cleared in both
        // outcomes.
        if (providerLaunched) {
            launched.value = true
            onProviderLaunched()
        }
        providerDecisionPending.value = false
    }
}
