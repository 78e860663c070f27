/*
 * Keeps the view model's spotlight settings state in step with the settings store. The entry
 * function launches one coroutine per setting in the given scope. The inline collectors shown here
 * copy the current settings value with one field replaced and write it back. Most write on every
 * emission, showRating and showList skip a value equal to the current field, and cycle time and
 * sort order are handed to separate collector objects. All of them share the single
 * _spotlightSettings value, so each write builds on whatever the others last stored.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Starts one collector per stored setting, each keeping the view model's state in sync.
internal fun SpotlightViewModel.loadSettingsFromDataStore(scope: CoroutineScope) {
    AppLogger.d("SpotlightViewModel", "Loading settings from DataStore")
    // Each collector gets its own coroutine because collecting a settings flow only returns when
    // that flow completes, so calling the collectors in sequence would stall at the first one.
    scope.launch { collectSpotlightTheme() }
    scope.launch { collectSpotlightCycleTime() }
    scope.launch { collectSpotlightSortOrder() }
    scope.launch { collectSpotlightServiceType() }
    scope.launch { collectSpotlightAnimateImage() }
    scope.launch { collectSpotlightAnimationType() }
    scope.launch {
        settingsDataStore.showCastFlow().collect {
            // copy keeps every other field of the current settings and replaces only showCast, so
            // a false emission leaves showLogo, showPlot and the rest as they were.
            _spotlightSettings.value = _spotlightSettings.value.copy(showCast = it)
            AppLogger.d("SpotlightViewModel", "Setting updated: showCast, settings=${_spotlightSettings.value}")
        }
    }
    scope.launch {
        settingsDataStore.showLogoFlow().collect {
            _spotlightSettings.value = _spotlightSettings.value.copy(showLogo = it)
            AppLogger.d("SpotlightViewModel", "Setting updated: showLogo, settings=${_spotlightSettings.value}")
        }
    }
    scope.launch {
        settingsDataStore.showPlotFlow().collect {
            _spotlightSettings.value = _spotlightSettings.value.copy(showPlot = it)
            AppLogger.d("SpotlightViewModel", "Setting updated: showPlot, settings=${_spotlightSettings.value}")
        }
    }
    scope.launch { collectSpotlightShowGenre() }
    scope.launch { collectSpotlightShowRating() }
    scope.launch { collectSpotlightShowSource() }
    scope.launch { collectSpotlightShowList() }
}


/**
 * Unlike showRating, this writes on every emission, even when the value repeats the current one.
 */
private suspend fun SpotlightViewModel.collectSpotlightShowGenre() {
    settingsDataStore.spotlightShowGenre.collect {
        _spotlightSettings.value = _spotlightSettings.value.copy(showGenre = it)
        AppLogger.d("SpotlightViewModel", "Setting updated: showGenre=$it")
    }
}

private suspend fun SpotlightViewModel.collectSpotlightShowRating() {
    settingsDataStore.spotlightShowRating.collect {
        val currentShowRating = _spotlightSettings.value.showRating
        // Writes and logs only when the stored flag differs from the current one.
        if (currentShowRating != it) {
            _spotlightSettings.value = _spotlightSettings.value.copy(showRating = it)
            AppLogger.d("SpotlightViewModel", "Setting updated: showRating=$it")
        }
    }
}

private suspend fun SpotlightViewModel.collectSpotlightShowSource() {
    // collectLatest drops a value still being applied when a newer one arrives.
    settingsDataStore.spotlightShowSource.collectLatest { show ->
        _spotlightSettings.value = _spotlightSettings.value.copy(showSource = show)

        AppLogger.d("SpotlightViewModel", "Setting updated: showSource=$show")
    }
}

private suspend fun SpotlightViewModel.collectSpotlightShowList() {
    settingsDataStore.spotlightShowList.collectLatest { value ->
        if (_spotlightSettings.value.showList != value) {
            // Writes and logs only when the flag actually changes; a repeated value is
            // ignored.
            _spotlightSettings.value = _spotlightSettings.value.copy(showList = value)
            AppLogger.d("SpotlightViewModel", "Setting updated: showList=$value")
        }
    }
}

private suspend fun SpotlightViewModel.collectSpotlightCycleTime() {
    // The collector object receives the view model itself, so CycleTimeCollector decides how each
    // emitted cycle time updates state.
    settingsDataStore.spotlightCycleTime.collect(CycleTimeCollector(this))
}

private suspend fun SpotlightViewModel.collectSpotlightSortOrder() {
    settingsDataStore.spotlightSortOrder.collect(SortOrderCollector(this))
}
