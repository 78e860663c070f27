package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Starts one collector per stored setting, each keeping the view model's state in sync.
internal fun SpotlightViewModel.loadSettingsFromDataStore(scope: CoroutineScope) {
    AppLogger.d("SpotlightViewModel", "Loading settings from DataStore")
    // Each collector gets its own coroutine because collect suspends until its flow ends, so
    // collectors sharing one coroutine would never reach the later settings.
    scope.launch { loadSettingsBlock1() }
    scope.launch { loadSettingsBlock2() }
    scope.launch { loadSettingsBlock3() }
    scope.launch { loadSettingsBlock4() }
    scope.launch { loadSettingsBlock5() }
    scope.launch { loadSettingsBlock6() }
    scope.launch {
        settingsDataStore.showCastFlow().collect {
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
    scope.launch { loadSettingsBlock10() }
    scope.launch { loadSettingsBlock11() }
    scope.launch { loadSettingsBlock12() }
    scope.launch { loadSettingsBlock13() }
}


private suspend fun SpotlightViewModel.loadSettingsBlock10() {
    settingsDataStore.spotlightShowGenre.collect {
        _spotlightSettings.value = _spotlightSettings.value.copy(showGenre = it)
        AppLogger.d("SpotlightViewModel", "Setting updated: showGenre=$it")
    }
}

private suspend fun SpotlightViewModel.loadSettingsBlock11() {
    settingsDataStore.spotlightShowRating.collect {
        val s = _spotlightSettings.value.showRating
        // Writes and logs only when the stored flag differs from the current one.
        if (s != it) {
            _spotlightSettings.value = _spotlightSettings.value.copy(showRating = it)
            AppLogger.d("SpotlightViewModel", "Setting updated: showRating=$it")
        }
    }
}

private suspend fun SpotlightViewModel.loadSettingsBlock12() {
    // collectLatest drops a value still being applied when a newer one arrives.
    settingsDataStore.spotlightShowSource.collectLatest { show ->
        _spotlightSettings.value = _spotlightSettings.value.copy(showSource = show)

        AppLogger.d("SpotlightViewModel", "Setting updated: showSource=$show")
    }
}

private suspend fun SpotlightViewModel.loadSettingsBlock13() {
    settingsDataStore.spotlightShowList.collectLatest { value ->
        if (_spotlightSettings.value.showList != value) {
            // Writes and logs only when the flag actually changes; a repeated value is
            // ignored.
            _spotlightSettings.value = _spotlightSettings.value.copy(showList = value)
            AppLogger.d("SpotlightViewModel", "Setting updated: showList=$value")
        }
    }
}

// The first six settings, each through its own collector.
private suspend fun SpotlightViewModel.loadSettingsBlock1() = collectSpotlightTheme()

private suspend fun SpotlightViewModel.loadSettingsBlock2() {
    settingsDataStore.spotlightCycleTime.collect(CycleTimeCollector(this))
}

private suspend fun SpotlightViewModel.loadSettingsBlock3() {
    settingsDataStore.spotlightSortOrder.collect(SortOrderCollector(this))
}

private suspend fun SpotlightViewModel.loadSettingsBlock4() = collectSpotlightServiceType()

private suspend fun SpotlightViewModel.loadSettingsBlock5() = collectSpotlightAnimateImage()

private suspend fun SpotlightViewModel.loadSettingsBlock6() = collectSpotlightAnimationType()
