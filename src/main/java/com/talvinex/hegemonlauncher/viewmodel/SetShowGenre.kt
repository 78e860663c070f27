/*
 * Writes the genre visibility flag to settingsDataStore from a viewModelScope coroutine.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun SpotlightViewModel.setShowGenre(show: Boolean) {
    viewModelScope.launch { settingsDataStore.setSpotlightShowGenre(show) }
}
