package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/** Applies stored spotlight theme values; an empty value falls back to "modern". */
internal class ThemeSettingsCollector(private val vm: SpotlightViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Only the theme is replaced and other settings are carried over; an empty stored value
        // becomes "modern".
        vm._spotlightSettings.value = vm._spotlightSettings.value.copy(theme = value.ifEmpty { "modern" })
        AppLogger.d("SpotlightVM", "Theme updated: ${vm._spotlightSettings.value}")
    }
}
