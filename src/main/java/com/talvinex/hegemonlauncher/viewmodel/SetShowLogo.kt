/*
 * Saves the logo visibility flag in a viewModelScope coroutine, then logs the new value.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch

fun SpotlightViewModel.setShowLogo(show: Boolean) {
    viewModelScope.launch { 
        settingsDataStore.setSpotlightShowLogo(show)
        // Runs only after the suspending setter returns, so a failed write skips this log.
        AppLogger.spotlight("SpotlightViewModel", "setShowLogo=$show")
    }
}
