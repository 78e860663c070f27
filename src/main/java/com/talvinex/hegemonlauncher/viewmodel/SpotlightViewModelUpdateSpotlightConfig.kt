/*
 * Persists a new Spotlight configuration through the application, then publishes it in memory.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig
import com.talvinex.hegemonlauncher.util.AppLogger

/** Update Spotlight configuration. */
suspend fun SpotlightViewModel.updateSpotlightConfig(newConfig: SpotlightConfig) {
    AppLogger.d("SpotlightViewModel", "updateSpotlightConfig: enabled=${newConfig.enabledSources.size}, maxItems=${newConfig.maxItems}")
    // Saved first, so if save throws, _spotlightConfig keeps the old config.
    newConfig.save(application)
    _spotlightConfig.value = newConfig
}
