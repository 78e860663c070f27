/*
 * Lets the view model's switchToLocation serve as a Location callback, passing each invoked
 * location straight through unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import com.talvinex.hegemonlauncher.model.weather.Location
import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel

internal class SwitchLocationFunction(
    private val receiver: WeatherViewModel
) : (Location) -> Unit {
    override fun invoke(p1: Location) {
        receiver.switchToLocation(p1)
    }
}
