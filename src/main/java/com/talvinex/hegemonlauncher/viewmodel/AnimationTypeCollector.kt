/*
 * Each string emitted here replaces only the animationType field of the view model's spotlight
 * settings, then the resulting settings are logged.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/** Applies stored animation type values to the spotlight settings. */
internal class AnimationTypeCollector(private val vm: SpotlightViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // copy keeps the other settings fields, so this collector changes only its own field.
        vm._spotlightSettings.value = vm._spotlightSettings.value.copy(animationType = value)
        AppLogger.d("SpotlightVM", "AnimationType updated: ${vm._spotlightSettings.value}")
    }
}
