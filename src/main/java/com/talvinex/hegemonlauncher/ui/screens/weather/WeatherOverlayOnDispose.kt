/*
 * When the disposable effect ends, this removes the weather overlay's focus area from the TV focus
 * manager by its fixed string id.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import e0.DisposableEffectResult

class WeatherOverlayOnDispose(private val focusManager: TVFocusManager) : DisposableEffectResult {
    override fun dispose() {
        focusManager.removeArea("weather_overlay_area")
    }
}
