/*
 * Writes the cast visibility flag to settingsDataStore without blocking the caller.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun SpotlightViewModel.setShowCast(show: Boolean) {
    viewModelScope.launch { settingsDataStore.setSpotlightShowCast(show) }
}
