/*
 * Lets the view model's selectLocation serve as a GeocodeLocation callback, passing each invoked
 * result straight through unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import com.talvinex.hegemonlauncher.api.GeocodeLocation
import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel

internal class SelectLocationFunction(
    private val receiver: WeatherViewModel
) : (GeocodeLocation) -> Unit {
    override fun invoke(p1: GeocodeLocation) {
        receiver.selectLocation(p1)
    }
}
