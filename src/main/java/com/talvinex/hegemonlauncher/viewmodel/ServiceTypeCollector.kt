/*
 * Turns each stored service-type string into a ServiceType constant and puts it in the spotlight
 * settings. A null, empty or unrecognized string becomes TMDB in both the settings and the data
 * store.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/** Applies the stored service type; empty or unknown values are reset to TMDB in the store. */
internal class ServiceTypeCollector(private val vm: SpotlightViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        AppLogger.d("SpotlightVM", "ServiceType received: $value")
        val serviceType = try {
            if (!value.isNullOrEmpty()) {
                // valueOf needs the exact constant name, case included, so "TMDB" parses but
                // "tmdb" throws and reaches the catch.
                val st = SpotlightViewModel.ServiceType.valueOf(value)
                AppLogger.d("SpotlightVM", "Parsed service type: $st")
                st
            } else {
                vm.settingsDataStore.setSpotlightServiceType("TMDB")
                SpotlightViewModel.ServiceType.TMDB
            }
        } catch (e: Exception) {
            AppLogger.d("SpotlightVM", "Invalid service type, resetting to TMDB")
            vm.settingsDataStore.setSpotlightServiceType("TMDB")
            SpotlightViewModel.ServiceType.TMDB
        }
        AppLogger.d("SpotlightVM", "Service: ${vm._spotlightSettings.value.serviceType}")
        vm._spotlightSettings.value = vm._spotlightSettings.value.copy(serviceType = serviceType)
        AppLogger.d("SpotlightVM", "ServiceType updated: $serviceType -> ${vm._spotlightSettings.value.serviceType}")
    }
}
