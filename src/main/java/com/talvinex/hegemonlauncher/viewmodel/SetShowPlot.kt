/*
 * Writes the plot visibility flag to settingsDataStore from a viewModelScope coroutine.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun SpotlightViewModel.setShowPlot(show: Boolean) {
    viewModelScope.launch { settingsDataStore.setSpotlightShowPlot(show) }
}
