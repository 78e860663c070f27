/*
 * Forwards each Boolean it receives unchanged to the view model's setAutoRefreshEnabled, so the
 * setter can serve as a callback.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel

internal class AutoRefreshEnabledFunction(
    private val receiver: WeatherViewModel
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        receiver.setAutoRefreshEnabled(p1)
    }
}
