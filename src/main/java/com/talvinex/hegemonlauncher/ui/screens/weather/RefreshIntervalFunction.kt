/*
 * Forwards each Int it receives unchanged to setRefreshIntervalMinutes, so the setter can serve as
 * an (Int) -> Unit callback.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel

internal class RefreshIntervalFunction(
    private val receiver: WeatherViewModel
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        receiver.setRefreshIntervalMinutes(p1)
    }
}
