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
    settingsDataStore.showProgressBarOverlayFlow().collect {
        mutableCardSettings.value = mutableCardSettings.value.copy(showProgressBarOverlay = it)
        AppLogger.d("SpotlightViewModel", "Setting updated: showProgressBarOverlay=$it")
    }
}

private suspend fun SpotlightViewModel.loadSettingsBlock11() {
    settingsDataStore.progressBarOverlayColorFlow().collect {
        val s = mutableCardSettings.value.progressBarOverlayColor
        // Writes and logs only when the stored color differs from the current one.
        if (s != it) {
            mutableCardSettings.value = mutableCardSettings.value.copy(progressBarOverlayColor = it)
            AppLogger.d("SpotlightViewModel", "Setting updated: progressBarOverlayColor=$it")
        }
    }
}

private suspend fun SpotlightViewModel.loadSettingsBlock12() {
    // collectLatest cancels a fetch still running for the previous list when a newer list arrives.
    continueMovieRepository.getContinueWatching().collectLatest { list ->
        continueWatchingState.value = list

        // Fetch movies if we have new continue watching items
        if (list.isNotEmpty() && (selectedCategory.value.isEmpty() || tmdbRepository.getMoviesWithFilter(selectedCategory.value).isEmpty())) {
            // Fetches only when there are continue-watching items and either no category is
            // selected or the selected one has no movies yet.
            AppLogger.d("SpotlightViewModel", "Collector triggering fetch for categories: $requiredCategories")
            fetchSelectedMovies(requiredCategories)
        }
    }
}

private suspend fun SpotlightViewModel.loadSettingsBlock13() {
    userSettingsRepository.favoritesView.collectLatest { value ->
        if (isFavoritesView.value != value) {
            // Refetches only when the favorites flag actually changes. A repeated value is
            // ignored, and a newer one cancels a fetch still in progress.
            isFavoritesView.value = value
            fetchSelectedMovies(requiredCategories)
        }
    }
}
