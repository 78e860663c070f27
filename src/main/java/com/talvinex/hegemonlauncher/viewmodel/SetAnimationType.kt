/*
 * Saves the spotlight animation type from a viewModelScope coroutine, so the caller returns before
 * the write finishes.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun SpotlightViewModel.setAnimationType(type: String) {
    viewModelScope.launch { settingsDataStore.setSpotlightAnimationType(type) }
}
