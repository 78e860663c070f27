/*
 * Stores the spotlight cycle time asynchronously, in a coroutine tied to viewModelScope.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun SpotlightViewModel.setCycleTime(time: Long) {
    viewModelScope.launch { settingsDataStore.setSpotlightCycleTime(time) }
}
