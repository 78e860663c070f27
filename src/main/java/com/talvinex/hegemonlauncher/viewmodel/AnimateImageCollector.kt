/*
 * Each Boolean emitted here replaces only the animateImage field of the view model's spotlight
 * settings, then the resulting settings are logged.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/** Applies stored animate-image flags to the spotlight settings. */
internal class AnimateImageCollector(private val vm: SpotlightViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // copy keeps the other settings fields, so this collector changes only its own field.
        vm._spotlightSettings.value = vm._spotlightSettings.value.copy(animateImage = value)
        AppLogger.d("SpotlightVM", "AnimateImage updated: ${vm._spotlightSettings.value}")
    }
}
