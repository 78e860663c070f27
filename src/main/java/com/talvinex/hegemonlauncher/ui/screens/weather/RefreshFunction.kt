/*
 * Turns refreshWeather on the held view model into a no-argument callback that refreshes on every
 * invocation.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel

internal class RefreshFunction(
    private val receiver: WeatherViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.refreshWeather()
    }
}
