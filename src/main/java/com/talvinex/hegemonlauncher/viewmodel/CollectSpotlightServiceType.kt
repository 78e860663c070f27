/*
 * Logs once, then suspends, passing each stored service-type string through ServiceTypeCollector
 * for validation until the flow ends.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun SpotlightViewModel.collectSpotlightServiceType() {
    AppLogger.d("SpotlightVM", "Collecting service type")
    settingsDataStore.spotlightServiceType.collect(ServiceTypeCollector(this@collectSpotlightServiceType))
}
