/*
 * Writes the list visibility flag to settingsDataStore from a viewModelScope coroutine.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun SpotlightViewModel.setShowList(show: Boolean) {
    viewModelScope.launch { settingsDataStore.setSpotlightShowList(show) }
}
